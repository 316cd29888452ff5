/*
 * Shows a paged list of houses for sale or for rent, chosen by the "type" argument, and reloads it
 * when filter or search events arrive on EventBus. Argument setup wires the adapter and load-more
 * listener, initData requests the first page, and scrolling to the end calls onLoadMore for the
 * next one. Every request goes through getListData, which merges the current filters (transMap)
 * and search name (content) into one JSON request; parseListData then replaces or extends the list
 * and sets the empty view and footer. The page field is shared by request, response and event
 * code, and the bus is registered in initView and unregistered in onDestroy.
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
import com.welbelio.linlilinwai.adapter.MapRentBuyAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.MapListBean;
import com.welbelio.linlilinwai.bean.ReGetMapDataEventBus;
import com.welbelio.linlilinwai.bean.RefreshMapAndList;
import com.welbelio.linlilinwai.bean.RefreshMySelectBlockIdEventBus;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.ui.houseservice.PerHouseDetailActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.welbelio.linlilinwai.view.refresh.LoadMoreFooterView;
import com.welbelio.linlilinwai.view.refresh.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MapListFragment extends BaseFragment implements View.OnClickListener,ItemClicker,OnLoadMoreListener{

    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    @Bind(R.id.tvEmpty)
    TextView tvEmpty;

    /**
     * A value of 1 selects rental lists; any other value, including the -1 default when the
     * argument is absent, selects sale lists. It is also passed to the adapter and to the detail
     * screen.
     */
    private int sellType;
    private MapRentBuyAdapter adapter;
    /**
     * The same list instance is given to the adapter and indexed by myClick; parseListData clears
     * and appends to it in place.
     */
    private List<MapListBean.HouseListBean> houses=new ArrayList<>();
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Filter parameters rebuilt by refreshEventBus and copied into every request, including later
     * pages.
     */
    private Map<String,Object> transMap=new HashMap<>();
    /**
     * Incremented by onLoadMore, reset by the refresh handlers, and stepped back when a later page
     * fails; parseListData reads it to decide between replacing and appending.
     */
    private int page;
    /**
     * Estate name filter; it stays null until a search event sets it.
     */
    private String content;
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_map_list;
    }

    @Override
    protected void initArgumentData(Bundle bundle) {
        sellType=bundle.getInt("type",-1);
        
        // Fetched once here because onLoadMore and both response paths set its status.
        loadMoreFooterView= (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        adapter=new MapRentBuyAdapter(getActivity(),sellType,houses,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        page=AppConstant.PAGE;
        getListData(page,content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }



    @Override
    public void myClick(View view, int position) {
        // The position indexes houses directly, so adapter positions must follow the list order.
        Intent xiaoQuIntent = new Intent(getActivity(), PerHouseDetailActivity.class);
        xiaoQuIntent.putExtra("type", sellType);
        xiaoQuIntent.putExtra("id", houses.get(position).getId());
        startActivity(xiaoQuIntent);
    }

    @Override
    public void myViewPosition(View view, int turnX, int turnY) {

    }

    @Override
    public void myViewPosition(int turnX, int turnY) {

    }

    @Override
    public void onClick(View v) {

    }



    private void getListData(int startIndex,String name){
        showWaitDialog();
        Map<String, Object> commendMap = new HashMap<>();
        commendMap.put("_requestUrl", "freedom.frm");
        String transName = "querySellHouseMessageList";
        // Type 1 switches both the service and the transaction name to the rental pair; every
        // other type keeps the sale defaults.
        if (sellType == 1) {
            commendMap.put("ServiceName", "RantHouseAppService");
            transName = "queryRantHouseMessageList";
        } else {
            commendMap.put("ServiceName", "SellHouseAppService");
        }
        commendMap.put("TransName", transName);
        // The name is sent only when non-empty, so a cleared search drops the parameter instead of
        // sending a blank.
        if (!StringUtil.isEmpty(name)) {
            commendMap.put("estateName", name);
        }
        // Every caller passes the page number here, not an item offset; the fixed page size of 10
        // matches the end-of-list check in parseListData.
        commendMap.put("startIndex", startIndex);
        commendMap.put("pageSize", 10);
        // Filters are added last, so a filter key equal to one set above would replace it.
        for (Map.Entry<String, Object> entry : transMap.entrySet()) {
            commendMap.put(entry.getKey(), entry.getValue());
        }

        OkHttpUtils.post()
                .url("http://house.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(commendMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        // On failure the list is left unchanged and a later page is stepped back.
                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (page > 1) {
                            page--;
                            loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
                        }
                    }

                    @Override
                    public void onResponse(String response,int id) {
                        parseListData(response);
                    }
                });


    }

    private void parseListData(String response) {
        Logger.e(response);
        dismissDialog();
        // Return code 0 means success; any other code only shows the server's text as a toast and
        // leaves the list unchanged.
        CommonResBean resBean = GsonUtil.json2Bean(response, CommonResBean.class);
        String resultInfo = resBean.getReturn().getText();
        if (resBean.getReturn().getCode() == 0) {
            MapListBean mapListBean = GsonUtil.json2ResponseBean(response, MapListBean.class);
            // Page 1 replaces the list and later pages append. Example: page 1 brings 10 houses
            // and page 2 brings 4, so 14 are shown, and since 4 is below 10, load-more is turned
            // off.
            if (page == 1 && houses.size() != 0) {
                houses.clear();
            }
            houses.addAll(mapListBean.getHouseList());
            adapter.notifyDataSetChanged();
            // The empty text replaces the list only when the combined list, not just this page,
            // has no houses.
            if (houses.size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                tvEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // footer status: THE_END when the last page is reached, NORMAL otherwise
            if (mapListBean.getHouseList().size() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);
            } else {
                recyclerView.setLoadMoreEnabled(true);
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }
        }  else {
            ToastUtils.makeShortText(getActivity(), resultInfo);
        }

    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // The page is advanced before the request, and onError rolls it back when a later page
        // fails.
        page++;
        getListData(page,content);
        // Set after the request is sent; the response then sets the status to THE_END or NORMAL.
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    @Subscribe
    public void refreshEventBus(ReGetMapDataEventBus evb) {
        // Filters are always rebuilt, but only a refresh value of 0 reloads now; other values
        // leave the new filters for the next request.
        int isSearch = evb.getRefresh();
        // Cleared first so that filters deselected since the last event are not sent.
        transMap.clear();
        List<Map<String, Object>> list = evb.getList();
        for (int i = 0; i < list.size(); i++) {
            //价格Map
            if (i == 0) {
                // The first entry holds the price range; a non-empty min or max becomes startMoney
                // or endMoney.
                if (!StringUtil.isEmpty(list.get(0).get("min").toString())) {
                    transMap.put("startMoney", list.get(0).get("min"));
                }
                if (!StringUtil.isEmpty(list.get(0).get("max").toString())) {
                    transMap.put("endMoney", list.get(0).get("max"));
                }
            } else {
                // Every later entry holds a label under "key" and the chosen options under "list".
                // Several options are joined with commas, e.g. ["a","b"] gives "a,b", and a single
                // option is used as is.
                StringBuffer sb = new StringBuffer();
                Map<String, Object> m = list.get(i);
                String key = (String) m.get("key");
                List<String> contents = (List<String>) m.get("list");

                if (contents.size() > 1) {
                    for (int i1 = 0; i1 < contents.size(); i1++) {
                        sb.append(contents.get(i1));
                        if (i1 != contents.size() - 1) {
                            sb.append(",");
                        }
                    }
                } else {
                    sb.append(contents.get(0));
                }

                // Each recognised label maps to one request parameter; an unrecognised label adds
                // nothing.
                if ("房型".equals(key)) {
                    transMap.put("hourse_type", sb.toString());
                } else if ("建筑面积（平）".equals(key)) {
                    // A range such as "50-90" sets start 50 and end 90. Otherwise the text is
                    // split on its marker character and the leading number becomes the end bound
                    // when the text ends with the lower-bound marker, else the start bound.
                    if (sb.toString().contains("-")) {
                        String[] s = sb.toString().split("-");
                        transMap.put("start_floor_area", Integer.valueOf(s[0]));
                        transMap.put("end_floor_area", Integer.valueOf(s[1]));
                    } else {
                        String[] s = sb.toString().split("以");
                        if (sb.toString().endsWith("下")) {
                            transMap.put("end_floor_area", Integer.valueOf(s[0]));
                        } else {
                            transMap.put("start_floor_area", Integer.valueOf(s[0]));
                        }
                    }
                } else if ("楼层".equals(key)) {
                    transMap.put("floor_type", sb.toString());
                } else if ("供暖".equals(key)) {
                    transMap.put("heating_mode", sb.toString());
                } else if ("朝向".equals(key)) {
                    transMap.put("orientation", sb.toString());
                } else if ("标签".equals(key)) {
                    transMap.put("labelname", sb.toString());
                } else if ("装修".equals(key)) {
                    transMap.put("remodel_condition", sb.toString());
                } else if ("电梯".equals(key)) {
                    transMap.put("is_lift", sb.toString());
                }
            }
        }
        // The page is reset to 1, so the response replaces the list with the filtered results.
        if (isSearch == 0) {
            page=1;
            getListData(page, content);
        }
    }

    @Subscribe
    public void refreshSearchContentEventBus(RefreshMySelectBlockIdEventBus evb) {
        // The name is stored on every event, but only a refresh value of Integer.MAX_VALUE reloads
        // now; otherwise it waits for the next request.
        content = evb.getName();
        if (evb.getRefresh() == Integer.MAX_VALUE) {
            page=1;
            getListData(page, content);
        }
    }

    @Subscribe
    public void refreshSearchListEventBus(RefreshMapAndList evb) {
        evb.getRefresh();

        // This name becomes the list's search, so later pages send it too.
        content = evb.getContent().getEstate_name();
        // Paging restarts at AppConstant.PAGE, as in initData; the current transMap filters still
        // apply.
        page=AppConstant.PAGE;
        getListData(page, content);
    }
}
