/*
 * Lists help requests in a paged, pull-to-refresh list. Load-more, retry, refresh, the subscribed
 * event and closing an item all feed a shared `page` counter into `getData`. `getData` posts a
 * `HelpService`/`queryHelpAndUserInfo` request with 10 rows per page, filtered according to the
 * `type` argument. `parseData` fills `results` for the adapter, and replies for a page other than
 * the current `page` are discarded. Row actions open the accept or detail screens, or close the
 * help item and then reload from page 1. The publish button opens the publish screen. All requests
 * are tagged with the host activity so that `onDestroy` can cancel them.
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
import com.welbelio.linlilinwai.bean.RefreshAskHelpEventBus;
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

public class AskHelpFragment extends BaseFragment implements View.OnClickListener, ItemClicker, LoadMoreFooterView.OnRetryListener, OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    @Bind(R.id.tv_publish_message)
    TextView tv_publish_message;

    private List<NewLoveNeighborBean.HelpInfoListBean> results;
    private AskHelpAdapter adapter;

    private int page;
    /**
     * Taken from the `type` argument. With "1" the query is filtered by `userId`; with "0" it is
     * filtered by `estateId` and status 2; with any other value or null, neither filter is sent.
     * The value is also passed to the adapter and to the detail screen.
     */
    private String fromType;

    /**
     * Default community of the stored user, sent as `estateId` when `fromType` is "0".
     */
    private int estateId;
    private int userId;

    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected int layoutId() {
        return R.layout.fragment_ask_help;
    }

    @Override
    protected void initArgumentData(Bundle bundle) {
        if (bundle != null){
            fromType = bundle.getString("type");
        }
    }

    @Override
    protected void initData() {

        // The registration lasts until `onDestroy` unregisters it.
        EventBus.getDefault().register(this);

        // 获取默认小区
        DBUserManager userManager = new DBUserManager(getActivity());
        UserInfo userInfo = userManager.queryUserById(AppConstant.TABLE_USER_ID);
        userManager.closeDB();

        page = 1;

        userId = userInfo.getId();
        estateId = userInfo.getDefault_community();

        // The adapter shows `results` and reports row clicks back through this fragment's
        // `ItemClicker` methods.
        adapter = new AskHelpAdapter(getActivity(), results, this, fromType, 1);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setIAdapter(adapter);

        getData(page);


    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        results = new ArrayList<>();

        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);

        // Both views stay hidden until `parseData` handles the first reply, so the publish button
        // does not appear before the list.
        tv_publish_message.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);

        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooterView.setOnRetryListener(this);
    }

    @Override
    public void myClick(View view, int position) {

        // The detail screen receives the whole row as the `data` extra, along with `fromType`.
        Intent intent = new Intent(getActivity(), AskHelpDetailActivity.class);
        intent.putExtra("threeType", "help");
        intent.putExtra("type", fromType);
        intent.putExtra("data", results.get(position));
        startActivity(intent);

    }

    @Override
    public void myViewPosition(int position, int viewType) {

        Intent intent = null;
        switch (viewType){
            case 0:
                intent = new Intent(getActivity(), AcceptHelpActivity.class);
                intent.putExtra("helpReleaseId", results.get(position).getHelpReleaseId());
                intent.putExtra("threeType", "help");
                intent.putExtra("status", results.get(position).getStatus());
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(getActivity(), AskHelpDetailActivity.class);
                intent.putExtra("threeType", "help");
                intent.putExtra("type", fromType);
                intent.putExtra("data", results.get(position));
                startActivity(intent);
                break;
            // View type 2 closes the item on the server. On success, `parseSimpleData` reloads the
            // list from page 1.
            case 2:

                closeHelp(position);

                break;
        }

    }

    @Override
    public void myViewPosition(View view, int position, int viewType) {

    }

    @Override
    @OnClick({R.id.tv_publish_message})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_publish_message:
                Intent intent = new Intent(getActivity(), PublishAskHelpActivity.class);
                intent.putExtra("threeType", "help");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // `getData` and `closeHelp` tag their requests with the activity, so cancelling by the
        // same tag stops them. The tag is the activity, not this fragment.
        OkHttpUtils.getInstance().cancelTag(this.getActivity());
    }

    /**
     * Posts `editCloseHelpInfo` for the row's `helpReleaseId` with status 6, along with the
     * current page and page size. The reply goes to `parseSimpleData`.
     */
    private void closeHelp(int position){

        // 改变订单状态

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "HelpService");
        map.put("TransName", "editCloseHelpInfo");
        map.put("startIndex", page);
        map.put("pageSize", 10);
        map.put("helpReleaseId", results.get(position).getHelpReleaseId());
        map.put("status", 6);

        OkHttpUtils.post().url("http://pmc.backend.example:80/user/handleTrans.frm").tag(this.getActivity()).addParams("$$RequestData$$", GsonUtil.map2Json(
                map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
                // A failed close changes neither `results` nor `page`.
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

    private void getData(final int startIndex) {

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "HelpService");
        map.put("TransName", "queryHelpAndUserInfo");
        map.put("startIndex", startIndex);
        map.put("pageSize", 10);
        map.put("type", 1);
        // The "1" and "0" filters exclude each other, so at most one set of filter parameters is
        // added.
        if (fromType != null && "1".equals(fromType)){
            map.put("userId", userId);
        }
        if (fromType != null && "0".equals(fromType)){
            map.put("estateId", estateId);
            map.put("status", 2);
        }

        OkHttpUtils.post().url("http://pmc.backend.example:80/user/handleTrans.frm").tag(this.getActivity()).addParams("$$RequestData$$", GsonUtil.map2Json(
                map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
                if (recyclerView != null) {
                    recyclerView.setRefreshing(false);
                }
                // Rolls back a failed load-more and frees the footer for another try. For example,
                // if page 4 fails, `page` returns to 3. A failed page 1 only stops the spinner.
                if (startIndex > 1 && startIndex == page) {
                    page = startIndex - 1;
                    loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
                }
            }

            @Override
            public void onResponse(String response, int id) {

                // Drops stale replies. For example, if load-more asks for page 2 and a refresh
                // sets `page` to 1 before page 2 arrives, the page 2 reply is discarded, but the
                // wait dialog is still closed.
                if (startIndex != page) {
                    dismissDialog();
                    return;
                }
                parseData(response);
            }
        });

    }

    private void parseData(String response){


        Logger.e(response);
        dismissDialog();
        // If the view binding is gone, nothing more is touched.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setRefreshing(false);

        // Any parsed reply, success or not, reveals the views that `initView` hid.
        tv_publish_message.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
        String text = commonResBean.getReturn().getText();

        if (commonResBean.getReturn().getCode() == 0) {

            NewLoveNeighborBean neighborBean = GsonUtil.json2ResponseBean(response, NewLoveNeighborBean.class);

            // Page 1 replaces the old rows; any later page is appended to them.
            if (page == 1 && results.size() != 0) {
                results.clear();
            }

            results.addAll(neighborBean.getHelpInfoList());

            // Fewer than 10 rows marks the end. For example, 3 rows turn off load-more until a
            // refresh, retry or event turns it on again.
            if (neighborBean.getHelpInfoList().size() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);
            }else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }

            adapter.notifyDataSetChanged();

        }else {
            ToastUtils.makeShortText(this.getActivity(), text);
        }
    }

    /**
     * Reads `Return.Code` and `Return.Text` with `org.json` instead of the Gson beans. A missing
     * `Code` becomes -1 and counts as a failure, while a missing `Return` object throws
     * `JSONException`, which is only printed.
     */
    private void parseSimpleData(String response){

        Logger.e(response);
        dismissDialog();

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject returnx = jsonObject.getJSONObject("Return");
            int code = returnx.optInt("Code", -1);
            String text = returnx.optString("Text", "");

            if (code == 0) {

                // After a successful close, the list is reloaded from page 1 so that the changed
                // item is shown with its new state.
                page = 1;

                getData(page);

                recyclerView.setLoadMoreEnabled(true);

                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);

            }else {
                ToastUtils.makeShortText(this.getActivity(), text);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 重试
    @Override
    public void onRetry(LoadMoreFooterView view) {

        // Asks again for the current page without changing `page`, unlike load-more, which
        // advances it first.
        getData(page);

        recyclerView.setLoadMoreEnabled(true);

        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);

    }

    // 下拉刷新
    @Override
    public void onRefresh() {

        page = 1;

        getData(page);

        recyclerView.setLoadMoreEnabled(true);

        loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);

    }

    // 加载更多
    @Override
    public void onLoadMore(View loadMoreView) {

        // The page is advanced before the request; `getData`'s error path restores it if the load
        // fails.
        page += 1;

        getData(page);

        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);

    }

    @Subscribe
    public void refreshEventBus(RefreshAskHelpEventBus refreshAskHelpEventBus){

        int refresh = refreshAskHelpEventBus.getRefresh();

        // Only refresh 1 triggers a reload from page 1; any other value is ignored.
        if (refresh == 1){
            page = 1;

            getData(page);

            recyclerView.setLoadMoreEnabled(true);

            loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);

        }

    }
}
