/*
 * Paged list of the user's repair requests, ten per page. page is both the page counter and the
 * startIndex sent to the server. Pull-to-refresh resets it to 1, load-more increments it, and
 * retry re-requests the current value. parseData clears the list only for page 1 and sets the
 * footer state from the size of the returned page. An EventBus event, registered in initData and
 * unregistered in onDestroy, triggers a refresh from outside.
 */
package com.welbelio.linlilinwai.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.RepairRecordAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.RefreshMyRepairRecorderEventBus;
import com.welbelio.linlilinwai.bean.RepairBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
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

/**
 * 报修记录: my repair requests, paged; a row opens its detail (RepairDetailNewActivity), which
 * posts RefreshMyRepairRecorderEventBus when it changes the status.
 */
public class RepairRecordActivity extends BaseActivity implements ItemClicker, LoadMoreFooterView.OnRetryListener, OnLoadMoreListener, OnRefreshListener {

    private CommonRecyclerView recyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private List<RepairBean.ResultListBean> results = new ArrayList<>();
    private RepairRecordAdapter adapter;
    /**
     * It starts at 1, and the server receives this number itself as startIndex, not an item
     * offset.
     */
    private int page = 1;
    private int userId;

    @Override
    public int getLayoutId() {
        return R.layout.act_repair_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText("报修记录");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (CommonRecyclerView) findViewById(R.id.recyclerView);
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooterView.setOnRetryListener(this);
    }

    @Override
    public void initData() {
        // Registration here pairs with the unregister in onDestroy; without that, the bus would
        // keep delivering to a destroyed activity.
        EventBus.getDefault().register(this);
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();
        // The adapter is attached here, after userId is read, and is then shared with results,
        // which every load changes in place.
        adapter = new RepairRecordAdapter(this, results, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(adapter);
        getData(page);
    }

    /**
     * Each call shows the wait dialog and asks for one page of at most 10 items.
     */
    private void getData(int startIndex) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "RepairsService");
        map.put("TransName", "findRepairsList");
        map.put("userId", userId);
        map.put("startIndex", startIndex);
        map.put("pageSize", 10);
        OkHttpUtils.post().url("http://api.example:80/user/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
                // On failure the refresh spinner stops and the footer shows ERROR, which leads to
                // onRetry for the same page.
                recyclerView.setRefreshing(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.ERROR);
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
        recyclerView.setRefreshing(false);
        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
        if (commonResBean.getReturn().getCode() == 0) {
            RepairBean bean = GsonUtil.json2ResponseBean(response, RepairBean.class);
            // Only page 1 clears, so a refresh replaces the list and later pages append to it.
            if (page == 1) results.clear();
            results.addAll(bean.getResultList());
            // A short page marks the end. For example, 4 items on page 1 gives THE_END with
            // load-more turned off, 0 items overall gives EMPTY, and a full 10 leaves the footer
            // NORMAL for the next page.
            if (bean.getResultList().size() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(results.size() == 0 ? LoadMoreFooterView.EMPTY : LoadMoreFooterView.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.makeShortText(this, commonResBean.getReturn().getText());
            // A server error keeps the already loaded items and shows ERROR so the user can retry.
            loadMoreFooterView.setStatus(LoadMoreFooterView.ERROR);
        }
    }

    @Override
    public void myClick(View view, int position) {
        Intent intent = new Intent(this, RepairDetailNewActivity.class);
        // The detail screen gets the record id, its estate and the cached userId.
        intent.putExtra("id", results.get(position).getId());
        intent.putExtra("estateId", results.get(position).getEstateId());
        intent.putExtra("userId", userId);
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
        // page is not changed here: a failed load-more has already incremented it, so the retry
        // asks for the same page again.
        getData(page);
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // The increment happens before the request, and it stays even if the request fails; retry
        // relies on that.
        page++;
        getData(page);
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    @Override
    public void onRefresh() {
        // Load-more is turned back on because an earlier short page may have turned it off.
        page = 1;
        getData(page);
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
    }

    @Subscribe
    public void refreshEventBus(RefreshMyRepairRecorderEventBus event) {
        // Only refresh value 1 reloads; any other value is ignored.
        if (event.getRefresh() == 1) onRefresh();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancelling requests tagged with this activity stops late responses from updating views
        // after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
