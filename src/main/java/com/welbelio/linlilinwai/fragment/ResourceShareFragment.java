/*
 * Lists help posts of type 3 from the help service ten at a time and lets the user open, accept,
 * close or publish them. The request adds a userId filter when the type argument is "1", or an
 * estateId filter with status 2 when it is "0". initView creates the results list and wires
 * refresh, load-more and footer retry to this fragment, and initData reads the stored user, builds
 * the adapter and requests page 1. Every page reply goes through parseData. Closing a post, a
 * refresh, or a RefreshResourceEventBus event with refresh 1 resets page to 1 and reloads, and
 * replies for a page that is no longer current are dropped.
 */
package com.welbelio.linlilinwai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.AskHelpAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.NewLoveNeighborBean;
import com.welbelio.linlilinwai.bean.RefreshResourceEventBus;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.feedback.AskHelpDetailActivity;
import com.welbelio.linlilinwai.ui.feedback.PublishAskHelpActivity;
import com.welbelio.linlilinwai.ui.home.AcceptHelpActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.welbelio.linlilinwai.view.refresh.LoadMoreFooterView;
import com.welbelio.linlilinwai.view.refresh.OnLoadMoreListener;
import com.welbelio.linlilinwai.view.refresh.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceShareFragment extends BaseFragment implements View.OnClickListener, ItemClicker, LoadMoreFooterView.OnRetryListener, OnLoadMoreListener, OnRefreshListener {


    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    @Bind(R.id.tv_publish_message)
    TextView tv_publish_message;
    /**
     * Footer taken from recyclerView; it moves between NORMAL, LOADING, ERROR and THE_END.
     */
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Current 1-based page. getData's callback compares its own page with this field to drop
     * replies that no longer apply.
     */
    private int page;
    private AskHelpAdapter adapter;
    /**
     * Created in initView and handed to the adapter in initData, so initView must have run first
     * or the adapter gets null.
     */
    private List<NewLoveNeighborBean.HelpInfoListBean> results;
    /**
     * Value of the type argument. "1" and "0" choose the filters in getData, and the value is
     * passed to the adapter and the detail screen.
     */
    private String fromType;
    /**
     * userId and estateId come from the stored user in initData, not from the arguments.
     */
    private int userId;
    private int estateId;
    private UserInfo userInfo;

    @Override
    protected int layoutId() {
        return R.layout.fragment_resource_share;
    }

    @Override
    protected void initArgumentData(Bundle arguments) {

        if (arguments != null) {

            // Null when the argument is missing, and then getData adds neither filter.
            fromType = arguments.getString("type");
        }
    }

    @Override
    protected void initData() {

        // Paired with the unregister in onDestroy so that refreshEventBus receives events.
        EventBus.getDefault().register(this);
        DBUserManager dbUserManager = new DBUserManager(getActivity());
        // Reads the user row stored under AppConstant.TABLE_USER_ID; the database is closed right
        // after the read.
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        page = 1;
        userId = userInfo.getId();
        estateId = userInfo.getDefault_community();
        // The 3 is passed to the adapter as it stands; the adapter reports clicks back through
        // ItemClicker.
        adapter = new AskHelpAdapter(getActivity(), results, this, fromType, 3);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(adapter);
        // The first load starts after the adapter is attached, so parseData can notify it.
        getData(page, userId);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        results = new ArrayList<>();
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);
        // Both views stay hidden until the first reply reaches parseData, which shows them.
        tv_publish_message.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // Footer retry taps arrive in onRetry.
        loadMoreFooterView.setOnRetryListener(this);

    }

    /**
     * Opens the detail screen with the whole row bean under data and the type argument under type.
     */
    @Override
    public void myClick(View view, int position) {

        Intent intent = new Intent(getActivity(), AskHelpDetailActivity.class);
        intent.putExtra("threeType", "resource");

        intent.putExtra("type", fromType);
        intent.putExtra("data", results.get(position));
        startActivity(intent);

    }

    /**
     * Action codes from the adapter: 0 opens the accept screen with the post id and status, 1
     * opens the detail screen as myClick does, and 2 closes the post. Any other value does
     * nothing.
     */
    @Override
    public void myViewPosition(int position, int aciton) {

        Intent intent;
        switch (aciton) {

            case 0:

                intent = new Intent(getActivity(), AcceptHelpActivity.class);
                intent.putExtra("threeType", "resource");
                intent.putExtra("helpReleaseId", results.get(position).getHelpReleaseId());
                intent.putExtra("status", results.get(position).getStatus());
                startActivity(intent);

                break;

            case 1:

                intent = new Intent(getActivity(), AskHelpDetailActivity.class);
                intent.putExtra("threeType", "resource");
                intent.putExtra("type", fromType);
                intent.putExtra("data", results.get(position));
                startActivity(intent);

                break;

            case 2:

                closeHelp(position);
                break;

        }
    }

    @Override
    public void myViewPosition(View view, int position, int action) {

    }

    @Override
    @OnClick(R.id.tv_publish_message)
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_publish_message:

                Intent intent = new Intent(getActivity(), PublishAskHelpActivity.class);
                intent.putExtra("threeType", "resource");
                startActivity(intent);

                break;
        }
    }

    //close Help

    private void closeHelp(int i) {

        // Sends the close transaction for results[i] with status 6. On success parseSimpleData
        // reloads from page 1; on failure only the dialog and spinner are reset.
        showWaitDialog();
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("_requestUrl", "handleTrans.frm");
        mapData.put("ServiceName", "HelpService");
        mapData.put("TransName", "editCloseHelpInfo");
        mapData.put("startIndex", page);
        mapData.put("pageSize", 10);
        mapData.put("helpReleaseId", results.get(i).getHelpReleaseId());
        mapData.put("status", 6);

        // Tagged with the host activity, so the cancelTag in onDestroy also cancels this call.
        OkHttpUtils
                .post()
                .url("http://api.example:80/user/handleTrans.frm")
                .tag(getActivity())
                .addParams("$$RequestData$$", GsonUtil.map2Json(mapData))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (recyclerView != null) {

                            recyclerView.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        parseSimpleData(response);

                    }
                });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Cancels requests tagged with the host activity, which is the tag getData and closeHelp
        // use.
        OkHttpUtils.getInstance().cancelTag(getActivity());
    }


    /**
     * Asks again for the page that failed. onLoadMore already raised page and getData's onError
     * does not lower it, so page still names the failed page.
     */
    @Override
    public void onRetry(LoadMoreFooterView footerView) {


        getData(page, userId);
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    /**
     * Stops once the view has been unbound. Otherwise it shows the list and the publish button,
     * then applies the Return code: 0 merges rows, and anything else shows the Return text as a
     * toast.
     */
    private void parseData(String response) {

        Logger.e(response);

        dismissDialog();
        if (recyclerView == null) {
            return;
        }
        recyclerView.setRefreshing(false);
        tv_publish_message.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
        }
        tv_publish_message.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        CommonResBean resBean = GsonUtil.json2Bean(response, CommonResBean.class);
        String message = resBean.getReturn().getText();

        if (resBean.getReturn().getCode() == 0) {

            NewLoveNeighborBean loveNeighborBean = GsonUtil.json2ResponseBean(response, NewLoveNeighborBean.class);
            // Page 1 replaces the contents; later pages append.
            if (page == 1) {
                if (results.size() != 0) {
                    results.clear();
                }
            }
            results.addAll(loveNeighborBean.getHelpInfoList());

            // fewer than a full page means there is nothing more to load
            if (loveNeighborBean.getCount() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);
            } else {

                // Paging depends on getCount, not on the number of rows received; e.g. a count of
                // 25 keeps load-more on and a count of 4 ends it.
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }

            // Needed because the adapter reads results directly.
            adapter.notifyDataSetChanged();

        } else {


            ToastUtils.makeShortText(getActivity(), message);
        }

    }

    /**
     * Reads only Return.Code and Return.Text, and a missing Code counts as -1, which is a failure.
     * On success the list reloads from page 1 with load-more turned back on. Bad JSON, including a
     * missing Return object, is only logged.
     */
    private void parseSimpleData(String response) {

        Logger.e(response);
        dismissDialog();
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonobJect = jsonObject.getJSONObject("Return");
            int code = jsonobJect.optInt("Code", -1);
            String text = jsonobJect.optString("Text", "");
            if (code == 0) {

                page = 1;
                getData(page, userId);
                recyclerView.setLoadMoreEnabled(true);
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            } else {

                ToastUtils.makeShortText(getActivity(), text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * page is final so the callback can compare it with the field. For example, a page 2 reply
     * that arrives after onRefresh has set page to 1 only closes the dialog.
     */
    private void getData(final int page, int userId) {


        showWaitDialog();
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("_requestUrl", "handleTrans.frm");
        mapData.put("ServiceName", "HelpService");
        mapData.put("TransName", "queryHelpAndUserInfo");
        mapData.put("startIndex", page);
        mapData.put("pageSize", 10);
        // The userId filter is added only for type "1".
        if (fromType != null) {

            if ("1".equals(fromType)) {
                mapData.put("userId", userId);

            }

        }

        mapData.put("type", 3);

        if (fromType != null) {

            // Type "0" filters by the stored default community with status 2 instead.
            if ("0".equals(fromType)) {
                mapData.put("estateId", estateId);
                mapData.put("status", 2);
            }
        }


        OkHttpUtils
                .post()
                .url("http://api.example:80/user/handleTrans.frm")
                .tag(getActivity())
                .addParams("$$RequestData$$", GsonUtil.map2Json(mapData))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Puts the footer in ERROR so the user can retry; page is left unchanged.
                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (recyclerView != null) {

                            recyclerView.setRefreshing(false);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.ERROR);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (page != ResourceShareFragment.this.page) {
                            dismissDialog();
                            return;
                        }
                        parseData(response);
                    }
                });

    }

    /**
     * Only refresh value 1 reloads, in the same way as onRefresh.
     */
    @Subscribe
    public void refreshEventBus(RefreshResourceEventBus event) {

        if (event.getRefresh() == 1) {
            page = 1;
            getData(page, userId);
            recyclerView.setLoadMoreEnabled(true);
            loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);

        }

    }

    @Override
    public void onRefresh() {

        page = 1;
        getData(page, userId);
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
    }

    /**
     * Raises page before the request; if the request fails, onRetry asks for this same page again.
     */
    @Override
    public void onLoadMore(View loadMoreView) {

        page++;
        getData(page, userId);
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }
}
