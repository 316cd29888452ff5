/*
 * Lists the shops of the user's default community in two panes: a category list and a paged shop
 * list with pull-to-refresh. initData reads the community id from the local user table, wires both
 * adapters and fetches page 1 for all categories. Each successful response fills the categories
 * once and either replaces or extends the shop list. Picking a category stores its id and starts a
 * refresh. The page and shopTypeId fields are shared state read by every request. Tapping a shop
 * opens that shop's screen with its name, id, brokerage and send_money.
 */
package com.welbelio.linlilinwai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.BusinessNearByAdapter;
import com.welbelio.linlilinwai.adapter.NearByShopCategoryAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.NewNearByShopAndSelfBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.market.CertainBusinessShopActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "周边商户": the shops of the user's community, by shop category (left) with the shops (right).
 * A shop opens CertainBusinessShopActivity.
 */
public class MarketBusinessShopFragment extends BaseFragment implements ItemClicker, OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;

    /**
     * Shop rows for the pages loaded so far, kept as the one object handed to the adapter. Page 1
     * clears it and later pages append to it.
     */
    private List<NewNearByShopAndSelfBean.ResponseBean.ShopListBean> list = new ArrayList<>();
    /**
     * Filled only while it is empty, so the first successful response fixes the category list and
     * later responses never change it.
     */
    private List<NewNearByShopAndSelfBean.ResponseBean.ShopTypesBean> categorys = new ArrayList<>();
    private BusinessNearByAdapter adapter;
    private NearByShopCategoryAdapter categoryAdapter;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * 1-based page sent as startIndex. Load more advances it before requesting, and a failed
     * load-more steps it back.
     */
    private int page = 1;
    private int estateId;
    /** The chosen category id, -1 for all. */
    private int shopTypeId = -1;

    @Override
    protected int layoutId() {
        return R.layout.fragment_business_shop;
    }

    @Override
    protected void initArgumentData(Bundle arguments) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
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
        estateId = userInfo.getDefault_community();

        adapter = new BusinessNearByAdapter(getActivity(), list, this);
        categoryAdapter = new NearByShopCategoryAdapter(getActivity(), categorys);
        listView.setAdapter(categoryAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category id is stored first because onRefresh builds the request from
                // shopTypeId. The tapped row is then highlighted and the shop list restarts from
                // page 1.
                shopTypeId = categorys.get(position).getId();
                categoryAdapter.changeSelected(position);
                onRefresh();
            }
        });
        // The first load uses page 1 and shopTypeId -1, which is the all-categories value.
        getData();
    }

    private void getData() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "ShopService");
        map.put("TransName", "findNearByShop");
        // estateId and shopTypeId are sent as strings, while startIndex and pageSize go into the
        // JSON as numbers.
        map.put("estateId", estateId + "");
        map.put("shopTypeId", shopTypeId + "");
        map.put("startIndex", page);
        map.put("pageSize", 10);
        OkHttpUtils.post().url("http://tb.service-host.example:80/ShopService/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
                if (recyclerView != null) {
                    recyclerView.setRefreshing(false);
                }
                // Only a failed load-more is undone: page goes back so the next load-more asks for
                // the same page again. Example: a request for page 3 fails, page returns to 2, and
                // the next scroll requests page 3 again.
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
        try {
            // A response without a Return object throws JSONException. The catch below only prints
            // the stack trace, so the list is left untouched.
            JSONObject jsonReturn = new JSONObject(response).getJSONObject("Return");
            // A missing Code counts as -1, so only an explicit 0 goes on to parsing. The toast
            // shows Text, or an empty string when Text is absent.
            if (jsonReturn.optInt("Code", -1) != 0) {
                ToastUtils.makeShortText(getActivity(), jsonReturn.optString("Text", ""));
                return;
            }
            NewNearByShopAndSelfBean.ResponseBean bean = GsonUtil.json2Bean(response, NewNearByShopAndSelfBean.class).getResponse();
            if (categorys.isEmpty()) {
                categorys.addAll(bean.getShopTypes());
                categoryAdapter.notifyDataSetChanged();
            }
            // Page 1 replaces the rows, so switching category shows only the new category's shops.
            if (page == 1) {
                list.clear();
            }
            list.addAll(bean.getShopList());
            // A page shorter than 10 rows ends paging: load more is switched off, and the footer
            // shows EMPTY if there are no shops at all or THE_END otherwise. Example: pages of 10
            // and then 3 rows give 13 shops and THE_END.
            if (bean.getShopList().size() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(list.isEmpty() ? LoadMoreFooterView.EMPTY : LoadMoreFooterView.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void myClick(View view, int position) {
        NewNearByShopAndSelfBean.ResponseBean.ShopListBean shop = list.get(position);
        Intent intent = new Intent(getActivity(), CertainBusinessShopActivity.class);
        intent.putExtra("title", shop.getShop_name());
        intent.putExtra("parentTypeId", -1);
        intent.putExtra("shopId", shop.getShip_id());
        intent.putExtra("brokerage", shop.getBrokerage());
        intent.putExtra("sendMoney", shop.getSend_money());
        startActivity(intent);
    }

    @Override
    public void myViewPosition(int position, int viewId) {
    }

    @Override
    public void myViewPosition(View view, int position, int viewId) {
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        page += 1;
        getData();
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
        // Re-enables load more, which a short page may have disabled, before the new results
        // arrive.
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
    }
}
