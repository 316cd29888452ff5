/*
 * Shows the user's payment and receipt records as a paged list of 10 per page. initData reads the
 * user id from the local database, sets up the adapter over a shared list, and requests page 1.
 * Pull-to-refresh resets the page to 1 and turns load-more back on, while load-more moves to the
 * next page. The page field is shared by the request, error and parse code, so parsing uses it to
 * decide whether to replace or append and which footer to show. A failed load-more steps the page
 * back.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.PayTradesDetailAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.PayOrGetMoneyRecorderBean;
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

/**
 * 交易记录
 */
public class TradesRecorderAct extends BaseActivity implements View.OnClickListener, ItemClicker
        , OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.tv_back)ImageView tvBack;
    @Bind(R.id.tv_center)TextView tvCenter;
    @Bind(R.id.recyclerView_notice)
    CommonRecyclerView recyclerView;

    private int userId;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * 1-based page number sent as startIndex; it is changed only by initData, onRefresh,
     * onLoadMore and the error rollback.
     */
    private int page;

    /**
     * Handed to the adapter once and then changed in place by parseData before
     * notifyDataSetChanged, so the adapter always sees the current contents.
     */
    private List<PayOrGetMoneyRecorderBean.FundsListBean> list;
    private PayTradesDetailAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initData() {
        // getId is called on the result right away, so a stored user row for TABLE_USER_ID must
        // exist before this screen loads.
        DBUserManager manager = new DBUserManager(this);
        UserInfo userInfo = manager.queryUserById(AppConstant.TABLE_USER_ID);
        manager.closeDB();
        userId = userInfo.getId();

        page = 1;
        list = new ArrayList<>();
        // The activity is also the adapter's ItemClicker, but its three callbacks are empty, so
        // taps on rows do nothing.
        adapter = new PayTradesDetailAdapter(this,list,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(adapter);

        getPayOrOutRecorders(page);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("交易明细");
        loadMoreFooterView = (LoadMoreFooterView)recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);

        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.tv_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 获取支付订单、收款订单记录
     * @param page
     */
    private void getPayOrOutRecorders(int page) {
        showWaitDialog();

        Map<String,Object> maps = new HashMap<>();
        maps.put("ServiceName","PayOrderService");
        maps.put("TransName","getFundsList");
        maps.put("userId",userId);
        // startIndex gets the page number itself, e.g. page 3 sends 3, with a fixed page size of
        // 10.
        maps.put("startIndex",page);
        maps.put("pageSize",10);


        OkHttpUtils
                .post()
                .url("http://pay.wallet-service.example/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$",GsonUtil.map2Json(maps))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        // The field becomes null once the binder's unbind has run, and the reply
                        // can arrive after that.
                        if (recyclerView != null) {
                            recyclerView.setRefreshing(false);
                        }
                        // A failed load-more undoes its increment: if page 3 fails, page goes back
                        // to 2 and the next load-more asks for 3 again. A failed page 1 is left as
                        // it is.
                        if (TradesRecorderAct.this.page > 1) {
                            TradesRecorderAct.this.page--;
                            loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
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
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
            recyclerView.setVisibility(View.VISIBLE);
        }
        Logger.e(response);
        // The reply is decoded twice: first for the Return code and text, then, on success only,
        // into the record list bean.
        CommonResBean bean = GsonUtil.json2Bean(response,CommonResBean.class);
        String text = bean.getReturn().getText();
        if (bean.getReturn().getCode() == 0) {
            // Page 1 (first load or refresh) replaces the list; any later page appends to it.
            if (page == 1) {
                if (list.size() != 0) {
                    list.clear();
                }
            }
            PayOrGetMoneyRecorderBean payOrGetMoneyRecorderBean =
                    GsonUtil.json2ResponseBean(response,PayOrGetMoneyRecorderBean.class);
            List<PayOrGetMoneyRecorderBean.FundsListBean> temp = payOrGetMoneyRecorderBean.getFundsList();
            list.addAll(temp);

            // 10 matches pageSize. A full page leaves load-more on, and a short page ends it: page
            // 2 returning 4 items disables load-more and shows THE_END. An empty page 1 shows
            // EMPTY and leaves load-more enabled.
            if (this.page == 1) {
                if (temp.size() == 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.EMPTY);
                } else if (temp.size() >= 10) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);
                }
            } else {
                if (temp.size() >= 10) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // A non-zero code leaves the list, footer and page number unchanged and only shows the
            // server's text.
            ToastUtils.makeShortText(this,text);
        }
    }

    @Override
    public void myClick(View view, int position) {

    }

    @Override
    public void myViewPosition(int mViewPosition, int mFlagPosition) {

    }

    @Override
    public void myViewPosition(View view, int mViewPosition, int mFlagPosition) {

    }

    @Override
    public void onLoadMore(View view) {
        // Incremented before the request; onError decrements it again if the request fails.
        page = page + 1;
        getPayOrOutRecorders(page);
        // The request runs asynchronously, so LOADING is set before any reply can change the
        // footer again.
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    @Override
    public void onRefresh() {
        page = 1;

        getPayOrOutRecorders(page);
        // A short page may have turned load-more off earlier; the refresh turns it back on, and
        // parseData then resets it from the new page 1.
        recyclerView.setLoadMoreEnabled(true);
    }
}
