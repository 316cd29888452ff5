/*
 * Loads the given user's paid property-fee bills for one estate, ten per page, into a
 * pull-to-refresh list with a load-more footer. onRefresh resets to page 1 and onLoadMore moves to
 * the next page; both call getData, which posts the query and hands the JSON reply to parseData.
 * The page number, the bill list and the footer are shared by these methods: page 1 replaces the
 * list, later pages append, and a page shorter than ten ends paging.
 */
package com.welbelio.linlilinwai.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.PropertyPayMoneyAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.PropertyPayMoneyBean;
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
 * 已缴费的物业费账单
 */
public class PropertyHadPayFragment extends BaseFragment implements ItemClicker, OnLoadMoreListener, OnRefreshListener {

    /**
     * Package-visible so the generated binder can assign it and set it to null in unbind, which
     * parseData checks for.
     */
    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private PropertyPayMoneyAdapter adapter;
    private int userId;
    private int estateId;
    /**
     * A 1-based page number: onRefresh sets it, onLoadMore advances it, and onError moves it back
     * after a failed load-more.
     */
    private int page;
    /**
     * The single list instance the adapter reads; it is changed in place so that
     * notifyDataSetChanged sees every change.
     */
    private List<PropertyPayMoneyBean.PropertyManageFreeBean> list = new ArrayList<>();

    @Override
    protected int layoutId() {
        // Uses the same layout as the unpaid heating-fee list; only a view with id recyclerView is
        // needed from it.
        return R.layout.fragment_property_no_pay;
    }

    @Override
    protected void initArgumentData(Bundle arguments) {
        if (arguments != null) {
            // Bundle.getInt gives 0 for a missing key, so without these arguments the query goes
            // out with userid 0 and estateid 0.
            userId = arguments.getInt("userId");
            estateId = arguments.getInt("estateId");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The footer is kept because the network callbacks and onLoadMore set its status, so it
        // must be assigned before the first load.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The adapter gets the same list object, mode 1 and this fragment as its item-click
        // handler.
        adapter = new PropertyPayMoneyAdapter(getActivity(), list, 1, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(adapter);
        // The first load goes through onRefresh, so it also sets page to 1 and enables load-more.
        onRefresh();
    }

    private void getData() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "PropertyFeeService");
        map.put("TransName", "queryFreeByUserid");
        map.put("userid", userId);
        // Type 1 asks for paid bills, matching the mode 1 given to the adapter.
        map.put("type", 1);
        map.put("estateid", estateId);
        // startIndex carries the page number itself (1, 2, 3, ...), and pageSize 10 is the same
        // size that parseData tests to detect the last page.
        map.put("startIndex", page);
        map.put("pageSize", 10);
        // The whole map, including the service and transaction names, is serialised to one JSON
        // string and sent as a single form parameter.
        OkHttpUtils.post()
                .url("http://api.example:80/user/handleTrans.frm")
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
                        // Example: if loading page 3 fails, page goes back to 2 and the footer
                        // goes back to NORMAL, so the next load-more asks for page 3 again. A
                        // failed refresh (page 1) leaves the list as it was.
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
        // Once the binder's unbind has cleared recyclerView, a late reply changes no views; the
        // wait dialog has already been dismissed above.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setRefreshing(false);
        CommonResBean resBean = GsonUtil.json2Bean(response, CommonResBean.class);
        if (resBean.getReturn().getCode() == 0) {
            // The list is cleared only after a successful reply, so a refresh that fails keeps the
            // old rows on screen.
            if (page == 1) {
                list.clear();
            }
            List<PropertyPayMoneyBean.PropertyManageFreeBean> bills = GsonUtil.json2ResponseBean(response, PropertyPayMoneyBean.class).getPropertyManageFree();
            list.addAll(bills);
            // Example: page 1 returns 10 bills, so the footer is NORMAL; page 2 returns 3 bills,
            // so the list holds 13, load-more is switched off and the footer shows THE_END. If
            // page 1 returns none, the footer shows EMPTY.
            if (bills.size() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(list.isEmpty() ? LoadMoreFooterView.EMPTY : LoadMoreFooterView.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }
            adapter.notifyDataSetChanged();
        } else {
            // On a non-zero code the server's message is shown, and the list and the page number
            // stay unchanged.
            ToastUtils.makeShortText(getActivity(), resBean.getReturn().getText());
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Turns load-more back on, since an earlier short page may have switched it off.
        recyclerView.setLoadMoreEnabled(true);
        getData();
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // The page advances before the request is sent; onError undoes this if the request fails.
        page++;
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
        getData();
    }

    @Override
    public void myClick(View view, int position) {
    }

    @Override
    public void myViewPosition(int position, int size) {
    }

    @Override
    public void myViewPosition(View view, int position, int size) {
    }
}
