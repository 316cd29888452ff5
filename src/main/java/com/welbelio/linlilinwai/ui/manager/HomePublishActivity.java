/*
 * Shows the notices of the user's default community as a paged list with pull-to-refresh,
 * load-more and retry. initData reads the stored user and then requests page 1. Each request goes
 * through getData, whose success callback hands the raw reply to parseData, which replaces or
 * extends noticeList and sets the footer state. The refresh, load-more and retry handlers share
 * the page counter and isCanRefresh, so each request uses whatever page the last handler set.
 * Tapping a notice opens it in a web view.
 */
package com.welbelio.linlilinwai.ui.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.NoticeAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.HomePublishNoticeBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.welbelio.linlilinwai.view.refresh.LoadMoreFooterView;
import com.welbelio.linlilinwai.view.refresh.OnLoadMoreListener;
import com.welbelio.linlilinwai.view.refresh.OnRefreshListener;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 小区公告
 */

public class HomePublishActivity extends BaseActivity implements ItemClicker, LoadMoreFooterView.OnRetryListener, OnLoadMoreListener, OnRefreshListener {


    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recyclerView_notice)
    CommonRecyclerView recyclerView;

    /**
     * Taken from the stored user's default community and sent with every page request.
     */
    private int estateId;
    private List<HomePublishNoticeBean.NoticeInfoListBean> noticeList;
    private NoticeAdapter noticeAdapter;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Cleared once a later page returns fewer than ten notices, which stops load-more until a
     * pull-to-refresh sets it again.
     */
    private boolean isCanRefresh = true; // 是否可以刷新
    /**
     * Page number sent as startIndex, starting at 1; a reply for page 1 replaces the list instead
     * of extending it.
     */
    private int page;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initData() {
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        page = 1;
        estateId = userInfo.getDefault_community();
        // The adapter holds the same list object that parseData fills, so notifyDataSetChanged is
        // enough to show new rows; the list is created in initView, which must have run first.
        noticeAdapter = new NoticeAdapter(this, noticeList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(noticeAdapter);
        getData(page, estateId);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("公示公告");
        noticeList = new ArrayList<>();
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);
        // Stays hidden until parseData handles a reply; an error callback never makes it visible.
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooterView.setOnRetryListener(this);
    }

    @OnClick({R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * 获取公告数据信息
     *
     * @param startIndex 下标
     * @param estateId   小区id
     */
    private void getData(int startIndex, int estateId) {
        showWaitDialog();
        Map<String, Object> args = new HashMap<>();
        args.put("_requestUrl", "freedom.frm");
        args.put("ServiceName", "MessageService");
        args.put("TransName", "queryNoticeList");
        args.put("estateid", estateId);
        args.put("startIndex", startIndex);
        // Page size of ten, matching the threshold parseData uses to detect the last page.
        args.put("pageSize", 10);
        OkHttpUtils.post().url("http://pmc.backend.example/user/freedom.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(args)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
                if (null != recyclerView)
                    recyclerView.setRefreshing(false);
                // Only load-more or retry requests put the footer into its retry state; page is
                // not rolled back, so onRetry asks for the same page again.
                if (page > 1) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.ERROR); // 加载失败，点击重试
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
        if (null != recyclerView) {
            recyclerView.setRefreshing(false);
            recyclerView.setVisibility(View.VISIBLE);
        }
        CommonResBean resCode = GsonUtil.json2Bean(response, CommonResBean.class);
        String resCodeMsg = resCode.getReturn().getText();
        if (resCode.getReturn().getCode() == 0) {
            HomePublishNoticeBean homePublishNoticeBean = GsonUtil.json2ResponseBean(response, HomePublishNoticeBean.class);

            // 下拉刷新的时候清空集合
            if (page == 1 && noticeList.size() != 0) {
                noticeList.clear();
            }
            noticeList.addAll(homePublishNoticeBean.getNoticeInfoList());

            if (page > 1) {

                // Example: page 3 returning 4 notices ends paging, while a full page of 10 leaves
                // load-more enabled, so a last page of exactly ten needs one more short reply to
                // reach the end state.
                if (homePublishNoticeBean.getNoticeInfoList().size() < 10) {// 返回的公告条目小于10,说明都加载完了
                    isCanRefresh = false;
                    recyclerView.setRefreshing(false);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END); // 已全部加载
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL); // 隐藏底部
                }
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL); // 隐藏底部
            }
            noticeAdapter.notifyDataSetChanged();
        } else {
            // A non-zero return code only shows the server's message; the list and footer stay as
            // they were.
            ToastUtils.makeShortText(HomePublishActivity.this, resCodeMsg);
        }
    }

    @Override
    public void myClick(View v, int position) {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("id", noticeList.get(position).getId());
        intent.putExtra("category", 107);
        startActivity(intent);
    }

    @Override
    public void myViewPosition(int viewId, int position) {

    }

    @Override
    public void myViewPosition(View v, int viewId, int position) {

    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Ignored once the last page has been reached; page is advanced before the request so
        // parseData and onError see the new value.
        if (isCanRefresh) { // 是否还有下一页
            page++;
            getData(page, estateId);
            loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING); // 加载中
        }
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more and restarts from page 1, so the reply clears the old list.
        isCanRefresh = true;
        page = 1;
        getData(page, estateId);
    }

    @Override
    public void onRetry(LoadMoreFooterView loadMoreFooterView) {
        // Repeats the request for the current page, which still holds the number that failed.
        getData(page, estateId);
        this.loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING); // 加载中
    }
}
