/*
 * Lists rent or sale housing records for one estate in a pull-to-refresh, load-more list. initView
 * reads the estate id, sellType and a serialized filter list from the intent and turns the filters
 * into request parameters kept in transMap. initData then builds the adapter and requests page 1.
 * getListData posts the page, page size, estate id and those filters as one JSON parameter.
 * parseListData appends each page to the shared houses list, clearing it on page 1, and tapping a
 * row opens the detail screen for that house.
 */
package com.welbelio.linlilinwai.ui.houseservice;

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
import com.welbelio.linlilinwai.adapter.MapRentBuyAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.MapListBean;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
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
 * Descriptions：
 * 小区租售信息
 **/
public class PerCommunityHouseNumberActivity extends BaseActivity implements View.OnClickListener, ItemClicker, OnLoadMoreListener, OnRefreshListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;

    private LoadMoreFooterView loadMoreFooterView;

    private MapRentBuyAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified, so
     * it must not be replaced by a new list object.
     */
    private List<MapListBean.HouseListBean> houses;

    /**
     * One-based page counter; onLoadMore increments it, onRefresh resets it to 1, and a failed
     * request rolls it back.
     */
    private int page;
    private int id;
    /**
     * A value of 1 selects the rent service and transaction names in getListData; any other value,
     * including the -1 default for a missing extra, selects the sell ones.
     */
    private int sellType;

    /**
     * Filter parameters built once in initView and copied into every list request.
     */
    private Map<String, Object> transMap = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_per_community_house_number;
    }


    @Override
    public void initData() {
        page = 1;
        houses = new ArrayList<>();
        adapter = new MapRentBuyAdapter(this, sellType, houses, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(adapter);
        getListData(page, id);


    }


    private void getListData(int page, int id) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        if (sellType == 1) {
            map.put("ServiceName", "RantHouseAppService");
            map.put("TransName", "queryRantHouseMessageList");
        } else {
            map.put("ServiceName", "SellHouseAppService");
            map.put("TransName", "querySellHouseMessageList");
        }

        map.put("estateids", id + "");
        // startIndex receives the page number itself, not a row offset; with pageSize 10, the
        // second page sends 2.
        map.put("startIndex", page);
        map.put("pageSize", 10);

        // Filter values are sent as strings, so an Integer area bound of 50 goes out as "50".
        for (Map.Entry<String, Object> next : transMap.entrySet()) {
            map.put(next.getKey(), next.getValue() + "");
        }

        // The whole map is serialized to JSON and posted as the single form field $$RequestData$$,
        // tagged with this activity.
        OkHttpUtils
                .post()
                .url("http://house.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        // Rolls back the page that failed so the next load-more asks for it again;
                        // page 1 is never decremented.
                        if (PerCommunityHouseNumberActivity.this.page > 1) {
                            PerCommunityHouseNumberActivity.this.page--;
                        }
                        if (recyclerView != null) {
                            recyclerView.setRefreshing(false);
                            loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseListData(response);
                    }
                });
    }

    private void parseListData(String response) {

        Logger.e(response);

        dismissDialog();
        // A null recyclerView means the views were unbound; the dialog is still dismissed but the
        // response is dropped.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        CommonResBean commBean = GsonUtil.json2Bean(response, CommonResBean.class);
        String text = commBean.getReturn().getText();
        // Code 0 is the success path; any other code shows the returned text as a toast and leaves
        // the list unchanged.
        if (commBean.getReturn().getCode() == 0) {
            MapListBean bean = GsonUtil.json2ResponseBean(response, MapListBean.class);
            // A page-1 result replaces the old rows, which is how onRefresh discards stale data.
            if (page == 1 && houses.size() != 0) {
                houses.clear();
            }
            // A page with fewer than the 10 rows requested marks the end, and load-more stays off
            // until onRefresh turns it back on. A full page of 10 keeps it open, so the last
            // request may return no rows.
            if (bean.getHouseList().size() < 10) {
                //不能在加载更多啦
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }

            houses.addAll(bean.getHouseList());
            adapter.notifyDataSetChanged();


        } else {
            ToastUtils.makeShortText(this, text);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String name = getIntent().getStringExtra("name");
        // Both fall back to -1 when the extra is missing.
        id = getIntent().getIntExtra("id", -1);
        sellType = getIntent().getIntExtra("sellType", -1);
        // The first entry holds a price range under min and max; each later entry holds a label
        // key and a list of chosen values.
        List<Map<String, Object>> filter = (List<Map<String, Object>>) getIntent().getExtras().getSerializable("filter");
        for (int i = 0; i < filter.size(); i++) {
            if (i == 0) {
                // Empty min or max bounds are left out, so the request carries only the ends that
                // were set.
                if (!StringUtil.isEmpty(filter.get(0).get("min").toString()))
                    transMap.put("startMoney", filter.get(0).get("min"));
                if (!StringUtil.isEmpty(filter.get(0).get("max").toString()))
                    transMap.put("endMoney", filter.get(0).get("max"));
            } else {
                StringBuffer buffer = new StringBuffer();
                Map<String, Object> filterItem = filter.get(i);
                String key = (String) filterItem.get("key");
                List<String> list = (List<String>) filterItem.get("list");
                // Several choices are joined with commas, so [A, B] becomes "A,B"; a single choice
                // is used as is.
                if (list.size() > 1) {
                    for (int j = 0; j < list.size(); j++) {
                        buffer.append(list.get(j));
                        if (j != list.size() - 1) {
                            buffer.append(",");
                        }
                    }
                } else {
                    buffer.append(list.get(0));
                }
                // Each known key maps to one request parameter; unknown keys add nothing to
                // transMap.
                if ("房型".equals(key)) {//String
                    transMap.put("hourse_type", buffer.toString());
                } else if ("建筑面积（平）".equals(key)) {

                    // A value without a hyphen is an open-ended bound. Splitting "100以上" on 以
                    // gives "100", and since it does not end in 下 it becomes start_floor_area 100.
                    // "50以下" sets end_floor_area 50 instead.
                    if (!buffer.toString().contains("-")) {//不包含"-"说明是"以上"或"以下"的形式
                        String[] arr = buffer.toString().split("以");
                        if (buffer.toString().endsWith("下")) {
                            transMap.put("end_floor_area", Integer.valueOf(arr[0]));

                        } else {
                            transMap.put("start_floor_area", Integer.valueOf(arr[0]));
                        }
                        // Moves on to the next filter entry so the hyphen split below never runs
                        // for an open-ended bound.
                        continue;
                    }
                    //int类型
                    String[] arr = buffer.toString().split("-");
                    // A range such as "50-90" sets start_floor_area 50 and end_floor_area 90.
                    transMap.put("start_floor_area", Integer.valueOf(arr[0]));
                    transMap.put("end_floor_area", Integer.valueOf(arr[1]));
                } else if ("楼层".equals(key)) {
                    transMap.put("floor_type", buffer.toString());
                } else if ("供暖".equals(key)) {
                    transMap.put("heating_mode", buffer.toString());
                } else if ("朝向".equals(key)) {
                    transMap.put("orientation", buffer.toString());
                } else if ("标签".equals(key)) {
                    transMap.put("labelname", buffer.toString());
                } else if ("装修".equals(key)) {

                    transMap.put("remodel_condition", buffer.toString());
                } else if ("电梯".equals(key)) {
                    transMap.put("is_lift", buffer.toString());
                }
            }
        }


        tvCenter.setText(name);
        // The request callbacks call setStatus on this footer, so it must be assigned before a
        // response arrives.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);
        // Kept hidden until the first response; parseListData makes it visible.
        recyclerView.setVisibility(View.INVISIBLE);//从开始就隐藏
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void myViewPosition(View view, int position, int width) {

    }


    @Override
    @OnClick({R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;

        }
    }

    @Override
    public void myClick(View view, int position) {
        Intent intent = new Intent(this, PerHouseDetailActivity.class);
        intent.putExtra("type", sellType);
        // position indexes houses, the same list the adapter shows, so the detail screen receives
        // the tapped row's id and the current sellType as type.
        intent.putExtra("id", houses.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void myViewPosition(int width, int position) {

    }

    @Override
    public void onLoadMore(View loadMoreView) {
        page++;
        getListData(page, id);
        // Shows loading right after the request is queued; the response or error then sets the
        // footer to NORMAL or THE_END.
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);//显示加载中状态
    }

    @Override
    public void onRefresh() {
        page = 1;
        getListData(page, id);
        // Re-enabled because an earlier short page may have switched load-more off.
        recyclerView.setLoadMoreEnabled(true);
    }
}
