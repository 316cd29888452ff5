/*
 * Lists the signed-in user's own house listings as a paged list with pull-to-refresh and an
 * empty-state text. The public constructor fixes sellType at 1, and MyHouseSellFragment passes 2
 * through the protected one. sellType picks the service and transaction in getData, is given to
 * the adapter, and is sent to the detail screen. initData reads the user id and calls onRefresh,
 * which resets paging and loads page 1. parseData then replaces or extends houses, toggles tvEmpty
 * and sets the footer.
 */
package com.welbelio.linlilinwai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.MyHouseManagerRentSellAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.MapListBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.houseservice.PerHouseDetailActivity;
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
 * 出租信息: the user's own listings for rent (MyHouseSellFragment: for sale). A row opens the
 * listing, marked 审核中 while it waits for review.
 */
public class MyHouseRentFragment extends BaseFragment implements ItemClicker, OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    @Bind(R.id.tvEmpty)
    TextView tvEmpty;
    private LoadMoreFooterView loadMoreFooterView;
    private MyHouseManagerRentSellAdapter adapter;
    private List<MapListBean.HouseListBean> houses = new ArrayList<>();
    /**
     * Fixed per instance by the constructor, so one fragment never switches between rent and sale.
     */
    private final int sellType; //1 租 2 售
    private int userId;
    /**
     * 1-based page sent as startIndex; only onRefresh sets it back to 1.
     */
    private int page;

    public MyHouseRentFragment() {
        this(1);
    }

    protected MyHouseRentFragment(int sellType) {
        this.sellType = sellType;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_house_list;
    }

    @Override
    protected void initArgumentData(Bundle arguments) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        // The adapter is built in initView, before any data arrives, around the same houses list
        // that parseData later fills in place.
        adapter = new MyHouseManagerRentSellAdapter(getActivity(), houses, sellType, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        DBUserManager manager = new DBUserManager(getActivity());
        UserInfo userInfo = manager.queryUserById(AppConstant.TABLE_USER_ID);
        manager.closeDB();
        userId = userInfo.getId();
        // Going through onRefresh means the first load also sets page to 1 and enables load more.
        onRefresh();
    }

    private void getData() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        // Both names switch on sellType == 1, so any other value is treated as a sale.
        map.put("ServiceName", sellType == 1 ? "RantHouseAppService" : "SellHouseAppService");
        map.put("TransName", sellType == 1 ? "queryRantHouseMessageByUserid" : "querySellHouseMessageByUserid");
        map.put("userid", userId);
        map.put("startIndex", page);
        map.put("pageSize", 10);
        OkHttpUtils.post()
                .url("http://house.example/user/freedom.frm")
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
                        // Only a failed load-more is undone, so the next load-more requests the
                        // same page again. A failed first page leaves the list as it was.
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
        Logger.e(response);
        dismissDialog();
        if (recyclerView == null) {
            return;
        }
        recyclerView.setRefreshing(false);
        CommonResBean resBean = GsonUtil.json2Bean(response, CommonResBean.class);
        if (resBean.getReturn().getCode() == 0) {
            // The list comes from the Response object of the same JSON, read through
            // json2ResponseBean after the Return code check.
            List<MapListBean.HouseListBean> pageList = GsonUtil.json2ResponseBean(response, MapListBean.class).getHouseList();
            if (page == 1) {
                houses.clear();
            }
            houses.addAll(pageList);
            adapter.notifyDataSetChanged();
            // The empty text follows the whole accumulated list, not just the last page, so it
            // shows only when no listing was ever returned.
            tvEmpty.setVisibility(houses.size() == 0 ? View.VISIBLE : View.GONE);
            // A page of fewer than 10 rows ends paging with THE_END, even when the list is empty,
            // and tvEmpty reports the empty case. Example: pages of 10 and then 7 rows give 17
            // houses and paging stops.
            if (pageList.size() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }
        } else {
            ToastUtils.makeShortText(getActivity(), resBean.getReturn().getText());
        }
    }

    @Override
    public void myClick(View view, int position) {
        Intent intent = new Intent(getActivity(), PerHouseDetailActivity.class);
        intent.putExtra("type", sellType);
        intent.putExtra("id", houses.get(position).getId());
        intent.putExtra("verify", houses.get(position).getVerify());
        startActivity(intent);
    }

    @Override
    public void myViewPosition(int position, int viewId) {
    }

    @Override
    public void myViewPosition(View view, int position, int viewId) {
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
        // Refresh leaves the footer status unchanged until parseData sets it.
        recyclerView.setLoadMoreEnabled(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Advanced before the request; onError steps it back if the request fails.
        page++;
        getData();
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }
}
