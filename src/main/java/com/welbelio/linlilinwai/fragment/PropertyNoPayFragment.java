/*
 * Shows a paged list of unpaid property fee entries for one user and estate, fetched from the
 * property fee service ten rows at a time. initArgumentData reads the two ids, and initView
 * registers for events and wires pull-to-refresh and load-more to this fragment. initData requests
 * page 1 and attaches the adapter over the shared list. Every reply goes through parseData, which
 * replaces the list on page 1, appends on later pages, and moves the footer to THE_END when fewer
 * than ten rows arrive. Tapping a row opens the pay-style screen for that row, and a
 * RefreshAskHelpEventBus event with refresh 100 reloads from page 1.
 */
package com.welbelio.linlilinwai.fragment;

import android.content.Intent;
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
import com.welbelio.linlilinwai.bean.RefreshAskHelpEventBus;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PropertyNoPayFragment extends BaseFragment implements ItemClicker, OnLoadMoreListener, OnRefreshListener {


    /**
     * Set by the ViewBinder and cleared on unbind, which is why the response handlers check it for
     * null before use.
     */
    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    /**
     * Taken from recyclerView in initView; its status of NORMAL, LOADING or THE_END shows whether
     * another page can be requested.
     */
    private LoadMoreFooterView loadMoreFooterView;
    private PropertyPayMoneyAdapter adapter;
    /**
     * Both ids come from the fragment arguments and are sent as userid and estateid on every
     * request.
     */
    private int userId;
    private int estateId;
    /**
     * 1-based page sent as startIndex. onLoadMore raises it, onRefresh resets it to 1, and a
     * failed request for a later page lowers it by one again.
     */
    private int page;
    /**
     * The same instance is handed to the adapter, so parseData changes it in place and then
     * notifies the adapter.
     */
    private List<PropertyPayMoneyBean.PropertyManageFreeBean> list;

    @Override
    protected int layoutId() {
        return R.layout.fragment_property_no_pay;
    }

    @Override
    protected void initArgumentData(Bundle arguments) {
        // Without arguments userId and estateId keep their default of 0.
        if (arguments != null) {

            userId = arguments.getInt("userId");
            estateId = arguments.getInt("estateId");
        }
    }

    @Override
    protected void initData() {

        page = 1;
        // The first-page request starts here; its reply is handled in parseData, which uses the
        // list and adapter created below.
        getBlockDetailMsg(page, userId, estateId);
        list = new ArrayList<>();

        // The 0 is passed to the adapter as it stands; this fragment is the ItemClicker that
        // receives row clicks.
        adapter = new PropertyPayMoneyAdapter(getActivity(), list, 0, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(adapter);

    }


    /**
     * Packs the tapped row into a TransToChoosePayBean and opens ChoosePayStyleAct with it under
     * the extra trans_data; positon must be a valid index into list.
     */
    private void toPay(int positon) {
        Intent intent = new Intent(getContext(), ChoosePayStyleAct.class);

        TransToChoosePayBean transToChoosePayBean = new TransToChoosePayBean();
        transToChoosePayBean.setComeSource(2);
        transToChoosePayBean.setOrderId(list.get(positon).getProperty_money_order());
        // Two decimals with a period separator whatever the device locale, e.g. 12.5 becomes 12.50
        // and 3 becomes 3.00.
        transToChoosePayBean.setMoney(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(list.get(positon).getPay_money()));
        transToChoosePayBean.setId(list.get(positon).getId());
        transToChoosePayBean.setUserId(userId);
        transToChoosePayBean.setRealName(list.get(positon).getReal_name());
        intent.putExtra("trans_data", transToChoosePayBean);
        startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Paired with the unregister in onDestroy so that refreshEventBus receives
        // RefreshAskHelpEventBus posts only while the fragment exists.
        EventBus.getDefault().register(this);

        // Needs recyclerView already bound; parseData and the request callbacks change this
        // footer's status later.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);


        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }


    /**
     * Handles a reply that arrived over HTTP: it hides the wait dialog and stops the refresh
     * spinner, then reads the Return code. Code 0 merges the rows; any other code shows the Return
     * text as a toast and leaves the list unchanged.
     */
    private void parseData(String response) {
        dismissDialog();
        Logger.e(response);
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
        }

        CommonResBean resBean = GsonUtil.json2Bean(response, CommonResBean.class);
        String message = resBean.getReturn().getText();
        if (resBean.getReturn().getCode() == 0) {


            // Page 1 replaces the contents, so a refresh does not append to old rows.
            if (page == 1) {
                if (list.size() != 0) {
                    list.clear();
                }
            }


            // The same response is parsed a second time, into the typed bean that holds the rows.
            PropertyPayMoneyBean registerResultBean = GsonUtil.json2ResponseBean(response, PropertyPayMoneyBean.class);

            if (registerResultBean.getPropertyManageFree().size() > 0) {
                list.addAll(registerResultBean.getPropertyManageFree());
            }

            // a short page means there is nothing more to load
            if (registerResultBean.getPropertyManageFree().size() < 10) {
                if (recyclerView != null) {
                    recyclerView.setLoadMoreEnabled(false);
                }
                loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);
            } else {
                // Exactly ten rows leave the footer NORMAL, so one more request is made even if no
                // rows remain; e.g. 7 rows take the branch above and end paging.
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }

            // Needed because the adapter reads list directly.
            adapter.notifyDataSetChanged();


        } else {
            ToastUtils.makeShortText(getActivity(), message);
        }


    }

    /**
     * Posts one page request. The transaction fields go as a single JSON string under the
     * $$RequestData$$ form parameter, and the call is tagged with this fragment. The parameters
     * hide the fields of the same names.
     */
    private void getBlockDetailMsg(int page, int userId, int estateId) {

        showWaitDialog();
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("_requestUrl", "handleTrans.frm");
        mapData.put("ServiceName", "PropertyFeeService");
        mapData.put("TransName", "queryFreeByUserid");

        mapData.put("userid", userId);
        mapData.put("type", 0);
        mapData.put("estateid", estateId);
        // startIndex carries the page number itself rather than page times pageSize, e.g. page 2
        // is sent as 2.
        mapData.put("startIndex", page);
        mapData.put("pageSize", 10);


        OkHttpUtils
                .post()
                .url("http://api.example:80/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(mapData))
                .build()
                .execute(new StringCallback() {
                    // A failed request rolls the page counter back so the next load-more asks for
                    // the same page, e.g. a failed page 3 leaves page at 2. A failed page 1 is not
                    // rolled back.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (recyclerView!=null){

                            recyclerView.setRefreshing(false);
                        }
                        // Qualified with the outer class because the parameter page hides the
                        // field.
                        if (PropertyNoPayFragment.this.page > 1) {
                            PropertyNoPayFragment.this.page--;
                            loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        parseData(response);

                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only refresh value 100 reloads; other values are ignored.
     */
    @Subscribe
    public void refreshEventBus(RefreshAskHelpEventBus event) {

        if (event.getRefresh() == 100) {

            onRefresh();
        }

    }


    /**
     * Starts again from page 1 and turns load-more back on, which a short page may have switched
     * off.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getBlockDetailMsg(page, userId, estateId);
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
    }

    @Override
    public void onLoadMore(View loadMoreView) {

        // Raised before the request; onError lowers it again if the request fails.
        page++;
        getBlockDetailMsg(page, userId, estateId);
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    /**
     * The position indexes list and is passed straight to toPay.
     */
    @Override
    public void myClick(View view, int position) {
        toPay(position);
    }

    /**
     * Left empty, like the overload below; only myClick reacts here.
     */
    @Override
    public void myViewPosition(int position, int aciton) {

    }

    @Override
    public void myViewPosition(View view, int position, int postion) {

    }
}
