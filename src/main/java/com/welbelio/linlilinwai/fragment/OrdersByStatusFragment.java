/*
 * Base for order tabs that each show one order status as a paged list with pull-to-refresh. A
 * subclass fixes the status through the constructor, and it is sent with every request. initView
 * registers with EventBus and wires the listeners, initData reads the user id and loads page 1,
 * and parseData replaces or extends list. An order-change event with refresh 1 reloads from page 1
 * while the view is bound, and onDestroy unregisters.
 */
package com.welbelio.linlilinwai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.OrderManagerAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.NewOrderListBean;
import com.welbelio.linlilinwai.bean.RefreshOrderManagerEventBus;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.order.OrderDetailActivity;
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
 * An order tab that lists the orders of one status (the same list as AllOrdersFragment, filtered
 * by the server). The status is also the tab's index, passed to OrderDetailActivity as fromType.
 */
public abstract class OrdersByStatusFragment extends BaseFragment implements ItemClicker, OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    private final int status;
    private List<NewOrderListBean.OrderListBean> list;
    private OrderManagerAdapter adapter;
    private int page;
    private int userId;
    private LoadMoreFooterView loadMoreFooterView;

    protected OrdersByStatusFragment(int status) {
        this.status = status;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_new_order;
    }

    @Override
    protected void initArgumentData(Bundle bundle) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration lasts until onDestroy, so events can arrive after the view is unbound;
        // refreshEventBus checks recyclerView for that reason.
        EventBus.getDefault().register(this);
        list = new ArrayList<>();
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        DBUserManager userManager = new DBUserManager(getActivity());
        UserInfo userInfo = userManager.queryUserById(AppConstant.TABLE_USER_ID);
        userManager.closeDB();
        userId = userInfo.getId();
        page = 1;
        adapter = new OrderManagerAdapter(getActivity(), list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(adapter);
        // First load of ten rows. The page size passed here must agree with the short-page test in
        // parseData.
        getData(page, 10);
    }

    /**
     * startIndex is final so onError can compare it with the current page once the call returns.
     */
    private void getData(final int startIndex, int pageSize) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "OrderService");
        map.put("TransName", "queryOrderByUserId");
        map.put("startIndex", startIndex);
        map.put("pageSize", pageSize);
        // userId and status are sent as strings, while startIndex and pageSize are sent as
        // numbers.
        map.put("userId", userId + "");
        map.put("status", status + "");
        OkHttpUtils.post().url("http://tb.backend.example:80/handleTrans.frm").tag(this).addParams("$$RequestData$$", GsonUtil.map2Json(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
                // Steps page back only when the failed call was a load-more and page has not moved
                // since, so a refresh issued in the meantime is not undone. Example: page 3 fails
                // while page is still 3, so page becomes 2. If a refresh had already set page to
                // 1, nothing changes.
                if (startIndex > 1 && page == startIndex) {
                    page = startIndex - 1;
                }
                if (recyclerView != null) {
                    recyclerView.setRefreshing(false);
                }
                // The footer returns to NORMAL after any failure, including a failed first load.
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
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
        if (recyclerView == null) {
            return;
        }
        recyclerView.setRefreshing(false);
        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
        if (commonResBean.getReturn().getCode() == 0) {
            List<NewOrderListBean.OrderListBean> orderList = GsonUtil.json2ResponseBean(response, NewOrderListBean.class).getOrderList();
            if (page == 1) {
                list.clear();
            }
            list.addAll(orderList);
            // A page of fewer than 10 rows ends paging, with EMPTY when list holds nothing and
            // THE_END otherwise. Example: pages of 10 and then 2 rows give 12 orders and THE_END.
            if (orderList.size() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(list.isEmpty() ? LoadMoreFooterView.EMPTY : LoadMoreFooterView.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }
            adapter.notifyDataSetChanged();
        } else {
            // On a nonzero code only the server's text is shown, and list and footer keep their
            // state.
            ToastUtils.makeShortText(getActivity(), commonResBean.getReturn().getText());
        }
    }

    @Override
    public void myClick(View view, int position) {
    }

    @Override
    public void myViewPosition(View view, int position, int viewType) {
    }

    @Override
    public void myViewPosition(int position, int viewType) {
        // Only viewType 0 opens the order's detail; other view types reported by the adapter are
        // ignored here.
        if (viewType == 0) {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            // Order code, status, payment and total are copied from the row, so the detail screen
            // opens with those values.
            intent.putExtra("orderId", list.get(position).getOrder_code());
            intent.putExtra("status", list.get(position).getStatus());
            intent.putExtra("payment", list.get(position).getPayment());
            intent.putExtra("sumprice", list.get(position).getSum_price());
            intent.putExtra("fromType", status);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Advanced before the request; onError steps it back if this load fails.
        page += 1;
        getData(page, 10);
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(page, 10);
        // Re-enables load more, which a short page may have turned off.
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
    }

    /** A change of any order can move it into or out of this tab, so every refresh reloads. */
    @Subscribe
    public void refreshEventBus(RefreshOrderManagerEventBus refresh) {
        // A refresh value other than 1, or an unbound view, is ignored.
        if (refresh.getRefresh() == 1 && recyclerView != null) {
            onRefresh();
        }
    }
}
