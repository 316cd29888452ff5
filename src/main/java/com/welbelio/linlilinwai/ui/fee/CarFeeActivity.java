/*
 * Handles the carport-fee screen. It sends two queries in parallel: one for the carports that
 * match the current search text, and one for the user's payment records. Both go through post,
 * where a flag decides which list and adapter the reply replaces. In each carport row, minus and
 * plus change the number of months to buy, and the pay button copies the row into a
 * TransToChoosePayBean for the payment screen. Tapping search, or receiving a new intent with
 * refresh "Y", runs both queries again.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.CarBuyPortFeeAdapter;
import com.welbelio.linlilinwai.adapter.CarPayFeeRecorderAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CarBuyPortFeeBean;
import com.welbelio.linlilinwai.bean.CarPayFeeRecorderBean;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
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
 * 车位费：查询车位（房号或车牌号），选购买月数后进收银台（comeSource 10），下方为缴费记录
 */
public class CarFeeActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private EditText etSearch;
    private CarBuyPortFeeAdapter carportAdapter;
    private CarPayFeeRecorderAdapter recorderAdapter;
    private List<CarBuyPortFeeBean.CarportInfoBean> carports = new ArrayList<>();
    private List<CarPayFeeRecorderBean.PayListBean> records = new ArrayList<>();
    private int userId;
    private int estateId;
    /**
     * Starts empty, so the first carport query is sent with an empty search_room; only a search
     * tap changes it.
     */
    private String searchRoom = "";

    @Override
    public int getLayoutId() {
        return R.layout.fee_act_car_fee;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tvSearch).setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.etSearch);

        // The current user comes from the local database, which is closed right after reading. A
        // stored user row is required here, and its default community becomes the estate for the
        // carport query.
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();
        estateId = userInfo.getDefault_community();

        RecyclerView rvCarport = (RecyclerView) findViewById(R.id.rvCarport);
        carportAdapter = new CarBuyPortFeeAdapter(carports);
        // Child clicks in carport rows go to onItemChildClick, which handles the minus, plus and
        // pay buttons.
        carportAdapter.setOnItemChildClickListener(this);
        rvCarport.setLayoutManager(new LinearLayoutManager(this));
        rvCarport.setAdapter(carportAdapter);

        RecyclerView rvRecords = (RecyclerView) findViewById(R.id.rvRecords);
        recorderAdapter = new CarPayFeeRecorderAdapter(records);
        rvRecords.setLayoutManager(new LinearLayoutManager(this));
        rvRecords.setAdapter(recorderAdapter);
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "WarmParkPayService");
        map.put("TransName", "queryCarPortInfo");
        // Here the ids are sent as strings ("" + int), unlike the fee-list fragments, which send
        // ints.
        map.put("userid", "" + userId);
        map.put("estateid", "" + estateId);
        map.put("search_room", searchRoom);
        // The carport query runs at the same moment as the records query below. Their replies can
        // arrive in either order, and each one replaces only its own list.
        post(map, true);
        // A fresh map, so the records query carries neither estateid nor search_room.
        map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "WarmParkPayService");
        map.put("TransName", "queryCarPortPayList");
        map.put("userid", "" + userId);
        post(map, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // "Y".equals also accepts a missing extra (null) and then does nothing; only an explicit
        // "Y" reloads both lists.
        if ("Y".equals(intent.getStringExtra("refresh"))) {
            initData();
        }
    }

    /**
     * carportList chooses the target: true replaces the carport list, false replaces the payment
     * records.
     */
    private void post(Map<String, Object> map, final boolean carportList) {
        showWaitDialog();
        OkHttpUtils.post()
                .url("http://service-c.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After a network error only the dialog is closed; both lists keep what
                        // they showed before.
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.e(response);
                        dismissDialog();
                        CommonResBean resBean = GsonUtil.json2Bean(response, CommonResBean.class);
                        // A non-zero code shows the server's message and leaves both lists
                        // unchanged.
                        if (resBean.getReturn().getCode() != 0) {
                            ToastUtils.makeShortText(CarFeeActivity.this, resBean.getReturn().getText());
                        } else if (carportList) {
                            // Clear followed by addAll replaces the whole list, so a new search
                            // replaces the earlier results instead of adding to them.
                            carports.clear();
                            carports.addAll(GsonUtil.json2ResponseBean(response, CarBuyPortFeeBean.class).getCarportInfo());
                            carportAdapter.notifyDataSetChanged();
                        } else {
                            records.clear();
                            records.addAll(GsonUtil.json2ResponseBean(response, CarPayFeeRecorderBean.class).getPayList());
                            recorderAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tvSearch:
                // The text is trimmed, so input of only spaces searches with an empty search_room.
                // The records list is reloaded as well.
                searchRoom = etSearch.getText().toString().trim();
                initData();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The month count is stored on the row's bean, so it lasts across rebinds until a reply
        // replaces the beans.
        CarBuyPortFeeBean.CarportInfoBean item = carports.get(position);
        switch (view.getId()) {
            case R.id.ivNumberMin:
                // The count never goes below 1: minus on 3 gives 2, and minus on 1 is ignored.
                // Plus has no upper limit.
                if (item.getBuy_number() > 1) {
                    item.setBuy_number(item.getBuy_number() - 1);
                    // Redraws only the row that changed.
                    carportAdapter.notifyItemChanged(position);
                }
                break;
            case R.id.ivNumberPlus:
                item.setBuy_number(item.getBuy_number() + 1);
                carportAdapter.notifyItemChanged(position);
                break;
            case R.id.tvToPay:
                toPay(item);
                break;
        }
    }

    /**
     * Copies the carport row into the payment bean, turning numeric fields into strings with "" +.
     * The month count sent is the one chosen with minus and plus.
     */
    private void toPay(CarBuyPortFeeBean.CarportInfoBean item) {
        TransToChoosePayBean bean = new TransToChoosePayBean();
        bean.setComeSource(10);
        bean.setUserId(userId);
        bean.setPhone(item.getPhone());
        bean.setIdCode(item.getIdcode());
        bean.setRealName(item.getReal_name());
        bean.setCarPortCode(item.getCarport_code());
        bean.setEstateId(item.getEstateid());
        bean.setEstateName(item.getEstate_name());
        bean.setBuildingName(item.getBuilding_name());
        bean.setUnitNum(item.getUnit_num());
        bean.setRoomNum(item.getRoom_num());
        bean.setCarCode(item.getCar_code());
        bean.setCarPortType("" + item.getCarport_type());
        bean.setCarPortClassify(item.getCarport_classify());
        bean.setManageFee("" + item.getGovern_fee());
        bean.setUseFee("" + item.getEmploy_fee());
        bean.setSaleCarPrice("" + item.getPreferential());
        bean.setSaleMonth("" + item.getPreferential_standard());
        bean.setPurchaseMonth("" + item.getBuy_number());
        bean.setServiceEndTime(item.getService_end_time());
        // The text of the last search, the same value sent as search_room in the carport query.
        bean.setSearchRoom(searchRoom);
        // The final amount goes through Double.valueOf and is formatted with two decimals and a
        // dot separator; for example 150 becomes "150.00".
        bean.setMoney(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(item.getFinalMoney())));
        Intent intent = new Intent(this, ChoosePayStyleAct.class);
        intent.putExtra("trans_data", bean);
        // ChoosePayStyleAct reads the carport and amount data from the "trans_data" extra.
        startActivity(intent);
    }
}
