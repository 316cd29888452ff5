/*
 * Lists help requests in pages of ten, with pull-to-refresh, load-more and retry, and lets the
 * user open, accept, close or publish one. initData reads the stored user, registers for EventBus
 * and fetches page 1. Every fetch goes through getData, whose reply is checked against the shared
 * page field before parseData clears or appends rows in results. Refresh, a successful close and a
 * RefreshLoveDonateEventBus with value 1 each reset page to 1 and re-enable load-more, while
 * onLoadMore advances page. Item callbacks index into results, so positions must match the
 * adapter's rows.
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
import com.welbelio.linlilinwai.bean.RefreshLoveDonateEventBus;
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

public class LoveDonateFragment extends BaseFragment implements View.OnClickListener, ItemClicker, LoadMoreFooterView.OnRetryListener, OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    @Bind(R.id.tv_publish_message)
    TextView tv_publish_message;
    private AskHelpAdapter adapter;
    /**
     * The adapter is given this same list; rows are added and cleared here and the adapter is
     * notified afterwards.
     */
    private List<NewLoveNeighborBean.HelpInfoListBean> results;
    /**
     * Set only from saved state under "type"; when it is null, getData sends neither the userId
     * nor the estateId filter.
     */
    private String fromType;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * One-based number of the most recently requested page; request callbacks compare their own
     * page against it to discard replies that no longer match.
     */
    private int page;
    private int userId;
    private int estateId;

    @Override
    protected void initArgumentData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fromType = savedInstanceState.getString("type");
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_love_donate;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        results = new ArrayList<>();
        // The footer belongs to the recycler view; it is kept here so callbacks can switch its
        // load state.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);
        tv_publish_message.setVisibility(View.GONE);
        // The list and the publish view stay hidden until the first reply reaches parseData.
        recyclerView.setVisibility(View.INVISIBLE);

        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooterView.setOnRetryListener(this);

    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);

        DBUserManager dbManager = new DBUserManager(getActivity());
        // Expects a stored user row; its id and default community feed the request filters.
        UserInfo currentUser = dbManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbManager.closeDB();
        page = 1;
        userId = currentUser.getId();
        estateId = currentUser.getDefault_community();
        adapter = new AskHelpAdapter(getActivity(), results, this, fromType, 2);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(adapter);
        getData(page, userId);
    }

    private void getData(final int pageNew, int userId) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "HelpService");
        params.put("TransName", "queryHelpAndUserInfo");
        // startIndex receives the page number, not a row offset: page 3 sends startIndex 3 with
        // pageSize 10.
        params.put("startIndex", pageNew);
        params.put("pageSize", 10);
        // A fromType of "1" filters by user, and "0" filters by estate with status 2; any other
        // value sends only type 2.
        if (fromType != null && "1".equals(fromType)) {
            params.put("userId", userId);
        }
        params.put("type", 2);
        if (fromType != null && "0".equals(fromType)) {
            params.put("estateId", estateId);
            params.put("status", 2);
        }

        OkHttpUtils.post().url("http://api.service.example:80/user/handleTrans.frm")
                .tag(getActivity())
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (recyclerView != null) {
                            recyclerView.setRefreshing(false);
                        }
                        // A failed load-more rolls page back so the next onLoadMore asks for that
                        // page again: if page 3 fails while page is still 3, page becomes 2. A
                        // page-1 failure, or a failure for a page already superseded, leaves page
                        // alone.
                        if (pageNew > 1 && pageNew == page) {
                            page = pageNew - 1;
                            loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Drops stale replies. If a refresh reset page to 1 while page 3 was in
                        // flight, the page-3 reply arrives with pageNew 3 and is ignored apart
                        // from closing the dialog.
                        if (pageNew != page) {
                            dismissDialog();
                            return;
                        }
                        parseData(response);
                    }
                });
    }

    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        // The view is null once the fragment's views are unbound; then the reply is only logged.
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
        String text = resBean.getReturn().getText();
        if (resBean.getReturn().getCode() == 0) {
            NewLoveNeighborBean bean = GsonUtil.json2ResponseBean(response, NewLoveNeighborBean.class);

            // A page-1 reply replaces the list; any later page is appended to it.
            if (page == 1 && results.size() != 0) {
                results.clear();
            }
            results.addAll(bean.getHelpInfoList());


            // A page shorter than ten marks the end: 7 rows disables load-more and shows THE_END.
            // Exactly 10 rows leaves loading on, so one more page can still be requested.
            if (bean.getHelpInfoList().size() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }

            adapter.notifyDataSetChanged();
        } else {
            // A non-zero code keeps the current rows and shows the server text.
            ToastUtils.makeShortText(getActivity(), text);
        }
    }

    @Override
    public void myClick(View view, int position) {
        Intent intent = new Intent(getActivity(), AskHelpDetailActivity.class);
        intent.putExtra("threeType", "love");
        intent.putExtra("type", fromType);
        // The row object itself goes into the intent, so its bean type has to be Serializable or
        // Parcelable for this putExtra call.
        intent.putExtra("data", results.get(position));
        startActivity(intent);
    }

    @Override
    public void myViewPosition(View view, int position, int type) {

    }

    @Override
    public void myViewPosition(int position, int type) {
        Intent intent;
        // Type 0 opens the accept screen and type 1 the detail screen for the row at position.
        // Type 2 closes that entry without opening anything, and any other type does nothing.
        switch (type) {
            case 0: //接受求助共用方法
                intent = new Intent(getActivity(), AcceptHelpActivity.class);
                intent.putExtra("threeType", "love");
                intent.putExtra("helpReleaseId", results.get(position).getHelpReleaseId());
                intent.putExtra("status", results.get(position).getStatus());
                break;
            case 1: //求助详情共用方法
                intent = new Intent(getActivity(), AskHelpDetailActivity.class);
                intent.putExtra("threeType", "love");
                intent.putExtra("type", fromType);
                intent.putExtra("data", results.get(position));
                break;
            case 2:
                closeHelp(position);
                return;
            default:
                return;
        }

        startActivity(intent);
    }

    /**
     * 关闭求助信息
     */
    private void closeHelp(int position) {

        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "HelpService");
        params.put("TransName", "editCloseHelpInfo");
        // Uses the same JSON request shape as getData, sending the current page and page size with
        // the entry id and status 6.
        params.put("startIndex", page);
        params.put("pageSize", 10);
        params.put("helpReleaseId", results.get(position).getHelpReleaseId());
        params.put("status", 6);

        OkHttpUtils.post().url("http://api.service.example:80/user/handleTrans.frm")
                .tag(getActivity())
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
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

    /**
     * Reads Return.Code straight from the JSON and treats a missing code as -1, so only an
     * explicit 0 counts as success.
     */
    private void parseSimpleData(String response) {

        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonReturn = jsonObject.getJSONObject("Return");
            int code = jsonReturn.optInt("Code", -1);
            String responseText = jsonReturn.optString("Text", "");
            if (code == 0) {
                // After a successful close the list reloads from page 1 and load-more is
                // re-enabled, since an earlier THE_END state would otherwise stay in force.
                page = 1;
                getData(page, userId);
                recyclerView.setLoadMoreEnabled(true);
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            } else {
                ToastUtils.makeShortText(getActivity(), responseText);
            }

        } catch (JSONException e) {
            // A malformed reply is only logged; the dialog was already dismissed above.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_publish_message)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish_message:
                Intent intent = new Intent(getActivity(), PublishAskHelpActivity.class);
                intent.putExtra("threeType", "love");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels pending requests tagged with the host activity, which is the tag every request
        // in this fragment uses.
        OkHttpUtils.getInstance().cancelTag(getActivity());
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {

        // Requests whatever page currently holds, without advancing it.
        getData(page, userId);
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    @Override
    public void onLoadMore(View loadMoreFooterView) {
        // The page is advanced before the request, so the reply's pageNew matches page in
        // onResponse.
        page++;
        getData(page, userId);
        this.loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    @Override
    public void onRefresh() {
        // Resetting page first also makes any in-flight later-page reply stale, so onResponse
        // drops it.
        page = 1;
        getData(page, userId);
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
    }


    @Subscribe
    public void refreshEventBus(RefreshLoveDonateEventBus refresh) {
        // Only a refresh value of 1 reloads; other values are ignored.
        if (refresh.getRefresh() == 1) {
            page = 1;
            getData(page, userId);
            recyclerView.setLoadMoreEnabled(true);
            loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
        }
    }
}
