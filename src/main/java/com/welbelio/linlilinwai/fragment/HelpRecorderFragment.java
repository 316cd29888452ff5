/*
 * Shows the signed-in user's help records as a paged list with pull-to-refresh. initView wires the
 * refresh, load-more and retry listeners, and initData reads the user id from the local user
 * table, attaches the adapter to results and asks for page 1. getData posts a HelpService request
 * for one page of ten rows. parseData then either replaces results (page 1) or extends them, and
 * sets the footer state. The page field is shared by refresh, load more and retry.
 */
package com.welbelio.linlilinwai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.MyHelpEachOtherAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.MyHelpEachOtherBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.mine.MyHelpEachOtherDetailActivity;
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

/**
 * 互助记录: my help-coin records (coins paid for help, coins earned by helping), paged; a row
 * opens MyHelpEachOtherDetailActivity.
 */
public class HelpRecorderFragment extends BaseFragment implements ItemClicker, LoadMoreFooterView.OnRetryListener, OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;

    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Assigned once in initView and from then on only cleared and appended in place, never
     * reassigned. The object handed to the adapter in initData is therefore always the one that
     * gets filled.
     */
    private List<MyHelpEachOtherBean.ResponseBean.ResultListBean> results;
    private MyHelpEachOtherAdapter adapter;
    /**
     * Value of the "type" argument, or null when no arguments were given; it is only handed on to
     * the adapter.
     */
    private String fromType;
    /**
     * 1-based page number sent as startIndex. Refresh resets it to 1, load more adds one, and
     * retry resends the current value.
     */
    private int page;
    private int userId;

    @Override
    protected int layoutId() {
        return R.layout.fragment_help_recorder;
    }

    @Override
    protected void initArgumentData(Bundle arguments) {
        if (arguments != null) {
            fromType = arguments.getString("type");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        results = new ArrayList<>();
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooterView.setOnRetryListener(this);
    }

    @Override
    protected void initData() {
        DBUserManager dbUserManager = new DBUserManager(getActivity());
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();
        page = 1;
        adapter = new MyHelpEachOtherAdapter(getActivity(), results, this, fromType);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(adapter);
        getData(page);
    }

    private void getData(int startIndex) {
        showWaitDialog();
        // The request is a single JSON object naming the service and transaction plus the paging
        // values. It is sent as one form parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "HelpService");
        map.put("TransName", "queryHelpRecordList");
        map.put("userId", userId);
        map.put("startIndex", startIndex);
        // Page size is fixed at 10, and parseData treats a page shorter than 10 rows as the last
        // one, so both numbers must change together.
        map.put("pageSize", 10);
        OkHttpUtils.post().url("http://api.example:80/user/handleTrans.frm").tag(getActivity())
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
                // The binder's unbind nulls recyclerView, so a callback that arrives after the
                // view is gone skips the UI updates.
                if (recyclerView != null) {
                    recyclerView.setRefreshing(false);
                    // ERROR lets the footer offer a retry, and the retry reloads the same page
                    // number because page was left unchanged.
                    loadMoreFooterView.setStatus(LoadMoreFooterView.ERROR);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);
            }
        });
    }

    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        if (recyclerView == null) return;
        recyclerView.setRefreshing(false);
        // The envelope is first parsed for its Return code and text. The full bean is parsed from
        // the same response only when Code is 0.
        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
        if (commonResBean.getReturn().getCode() == 0) {
            MyHelpEachOtherBean bean = GsonUtil.json2Bean(response, MyHelpEachOtherBean.class);
            // Page 1 replaces the list, which covers both the first load and pull-to-refresh;
            // later pages append. Example: page 1 returns 10 rows and load more returns 4, so
            // results holds 14 and load more is switched off.
            if (page == 1) results.clear();
            results.addAll(bean.getResponse().getResultList());
            if (bean.getResponse().getResultList().size() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(results.size() == 0 ? LoadMoreFooterView.EMPTY : LoadMoreFooterView.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }
            adapter.notifyDataSetChanged();
        } else {
            // On a nonzero code only the server's text is shown, and the list and footer keep
            // their current state.
            ToastUtils.makeShortText(getActivity(), commonResBean.getReturn().getText());
        }
    }

    @Override
    public void myClick(View view, int position) {
        Intent intent = new Intent(getActivity(), MyHelpEachOtherDetailActivity.class);
        // Passes the record object itself as the "data" extra, so its type must be storable in an
        // Intent.
        intent.putExtra("data", results.get(position));
        startActivity(intent);
    }

    @Override
    public void myViewPosition(int position, int viewId) {
    }

    @Override
    public void myViewPosition(View view, int position, int viewId) {
    }

    @Override
    public void onRetry(LoadMoreFooterView view) {
        getData(page);
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // The page is advanced before the request is sent. If that request fails, retry resends
        // this advanced value.
        page++;
        getData(page);
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(page);
        // Re-enables load more, which a short page may have switched off earlier.
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request tagged with this activity, matching the tag set in getData.
        OkHttpUtils.getInstance().cancelTag(getActivity());
    }
}
