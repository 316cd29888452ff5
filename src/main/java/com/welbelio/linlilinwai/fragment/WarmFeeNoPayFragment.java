/*
 * Lists one user's heating-fee bills ten per page: type 0 gives the unpaid list, and the subclass
 * sets type 1 for the paid one. onRefresh and onLoadMore set the page and call getData, which
 * posts the query and passes the reply to parseData; parseData replaces or extends the shared list
 * and sets the footer state. On the unpaid list, tapping a row packs that bill into a
 * TransToChoosePayBean and opens ChoosePayStyleAct.
 */
package com.welbelio.linlilinwai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.WarmFeePayMoneyAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.bean.WarmFeePayMoneyBean;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.welbelio.linlilinwai.view.refresh.LoadMoreFooterView;
import com.welbelio.linlilinwai.view.refresh.OnLoadMoreListener;
import com.welbelio.linlilinwai.view.refresh.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 未缴费的采暖费账单，点缴费进收银台（comeSource 8）
 */
public class WarmFeeNoPayFragment extends BaseFragment implements ItemClicker, OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private WarmFeePayMoneyAdapter adapter;
    /**
     * Protected so a subclass can set it in an instance initializer before initData runs; it
     * decides the adapter mode, the query's type field and whether myClick does anything.
     */
    protected int type = 0;// 0未缴费 1已缴费
    private int userId;
    /**
     * The page number starts at 1 on refresh; onLoadMore raises it by one, and a failed load-more
     * lowers it again.
     */
    private int page;
    private List<WarmFeePayMoneyBean.HeatingListBean> list = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.fragment_property_no_pay;
    }

    @Override
    protected void initArgumentData(Bundle arguments) {
        if (arguments != null) {
            // Only userid is read from the arguments, because the query has no estate field; a
            // missing key leaves it as 0.
            userId = arguments.getInt("userId");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The adapter is given type, so paid and unpaid rows can be drawn differently from the
        // same list.
        adapter = new WarmFeePayMoneyAdapter(getActivity(), list, type, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(adapter);
        onRefresh();
    }

    private void getData() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "WarmParkPayService");
        map.put("TransName", "queryHeatingByUserid");
        map.put("userid", userId);
        // The same type value the adapter got, so the rows fetched always match how they are
        // shown.
        map.put("type", type);
        // The page number is sent as startIndex, together with a fixed page size of 10.
        map.put("startIndex", page);
        map.put("pageSize", 10);
        OkHttpUtils.post()
                .url("http://service-c.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (recyclerView != null) {
                            recyclerView.setRefreshing(false);
                        }
                        // Only a failed load-more is undone: for example, a failure on page 2 sets
                        // page back to 1 and the footer back to NORMAL. A failed refresh just
                        // stops the spinner.
                        if (page > 1) {
                            page--;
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
        dismissDialog();
        Logger.e(response);
        // A reply that arrives after the view was unbound only closes the wait dialog.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setRefreshing(false);
        CommonResBean resBean = GsonUtil.json2Bean(response, CommonResBean.class);
        if (resBean.getReturn().getCode() == 0) {
            // The list is emptied only when page 1 succeeds, so old rows stay on screen if a
            // refresh fails.
            if (page == 1) {
                list.clear();
            }
            List<WarmFeePayMoneyBean.HeatingListBean> bills = GsonUtil.json2ResponseBean(response, WarmFeePayMoneyBean.class).getHeatingList();
            list.addAll(bills);
            // Fewer than 10 bills means this is the last page. With an empty total list the footer
            // shows EMPTY; otherwise, for example 10 + 4 = 14 rows, it shows THE_END.
            if (bills.size() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(list.isEmpty() ? LoadMoreFooterView.EMPTY : LoadMoreFooterView.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.makeShortText(getActivity(), resBean.getReturn().getText());
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Re-enables paging, which a short page may have switched off earlier.
        recyclerView.setLoadMoreEnabled(true);
        getData();
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // The footer shows LOADING until parseData or onError sets a new status.
        page++;
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
        getData();
    }

    @Override
    public void myClick(View view, int position) {
        // Rows in the paid list (type 1) open no payment screen.
        if (type != 0) {
            return;
        }
        // position comes from the adapter and indexes the same list the adapter displays.
        WarmFeePayMoneyBean.HeatingListBean bill = list.get(position);
        TransToChoosePayBean transToChoosePayBean = new TransToChoosePayBean();
        transToChoosePayBean.setComeSource(8);
        transToChoosePayBean.setId(bill.getId());
        transToChoosePayBean.setEstateId(bill.getEstateid());
        transToChoosePayBean.setRealName(bill.getRealname());
        // Formats the amount with two decimals and US symbols, so the separator is always a dot
        // whatever the device locale; for example 88 becomes "88.00".
        transToChoosePayBean.setMoney(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(bill.getPay_money()));
        // The payer is this fragment's userId from the arguments, not a field of the bill.
        transToChoosePayBean.setUserId(userId);
        Intent intent = new Intent(getContext(), ChoosePayStyleAct.class);
        intent.putExtra("trans_data", transToChoosePayBean);
        // ChoosePayStyleAct receives all of the bill data through the "trans_data" extra.
        startActivity(intent);
    }

    @Override
    public void myViewPosition(int position, int size) {
    }

    @Override
    public void myViewPosition(View view, int position, int size) {
    }
}
