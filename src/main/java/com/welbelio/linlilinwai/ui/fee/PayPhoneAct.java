/*
 * Phone top-up screen. It prefills the number from the locally stored user and fires two
 * independent POSTs, one for the price grid and one for past top-up orders. The shared flag passed
 * to post decides which list a response fills, so the two may return in either order. The grid
 * listener and the pay button share the selected index, and the pay button builds the cashier bean
 * from the price entry at that index.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.PhonePayMoneyAdapter;
import com.welbelio.linlilinwai.adapter.PhonePayRecorderAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.PhonePayBean;
import com.welbelio.linlilinwai.bean.PhonePayRecorderBean;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.CheckEmailPhoneID;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 话费充值：填手机号、选面额后进收银台（comeSource 3），下方为充值记录
 */
public class PayPhoneAct extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private PhonePayMoneyAdapter moneyAdapter;
    private PhonePayRecorderAdapter recorderAdapter;
    private List<PhonePayBean.PriceListBean> prices = new ArrayList<>();
    private List<PhonePayRecorderBean.ListBean> records = new ArrayList<>();
    /**
     * Index into prices of the chosen face value. It starts at 0, so the first entry counts as
     * chosen before any tap, and it is range-checked only when paying.
     */
    private int selected;
    private int userId;
    private String realName;

    @Override
    public int getLayoutId() {
        return R.layout.fee_act_pay_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tvPay).setOnClickListener(this);

        // userId and realName are cached from the local user row. initData's order-list request
        // reads userId, so it has to be set here before initData runs.
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();
        realName = userInfo.getRealname();
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPhone.setText(userInfo.getPhone());

        GridView gvMoney = (GridView) findViewById(R.id.gvMoney);
        moneyAdapter = new PhonePayMoneyAdapter(this, prices);
        gvMoney.setAdapter(moneyAdapter);
        gvMoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter only draws the highlight; selected keeps the same position for the
                // pay click.
                moneyAdapter.changeSelected(position);
                selected = position;
            }
        });

        RecyclerView rvRecords = (RecyclerView) findViewById(R.id.rvRecords);
        recorderAdapter = new PhonePayRecorderAdapter(this, records);
        rvRecords.setLayoutManager(new LinearLayoutManager(this));
        rvRecords.setAdapter(recorderAdapter);
    }

    @Override
    public void initData() {
        // The price-list request carries no user fields, while the order-list request below needs
        // userid.
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "MobilePayService");
        map.put("TransName", "getMobilePriceList");
        // true sends this response into prices and the grid; the false call below fills records
        // instead.
        post(map, true);
        map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "MobilePayService");
        map.put("TransName", "queryMobleOrderList");
        // Sent as a string, e.g. user 42 becomes "42".
        map.put("userid", "" + userId);
        post(map, false);
    }

    /**
     * The whole map is sent as one JSON string in the $$RequestData$$ form field. Failures are
     * only logged, so the grid or record list simply stays empty.
     */
    private void post(Map<String, Object> map, final boolean priceList) {
        OkHttpUtils.post()
                .url("http://service-c.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.e(response);
                        CommonResBean resBean = GsonUtil.json2Bean(response, CommonResBean.class);
                        // A non-zero Return code shows the server text and leaves both lists
                        // unchanged.
                        if (resBean.getReturn().getCode() != 0) {
                            ToastUtils.makeShortText(PayPhoneAct.this, resBean.getReturn().getText());
                        } else if (priceList) {
                            // Entries are appended, not replaced, so each successful load adds to
                            // whatever the list already holds.
                            prices.addAll(GsonUtil.json2ResponseBean(response, PhonePayBean.class).getPriceList());
                            moneyAdapter.notifyDataSetChanged();
                        } else {
                            records.addAll(GsonUtil.json2ResponseBean(response, PhonePayRecorderBean.class).getList());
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
            case R.id.tvPay:
                String phone = etPhone.getText().toString().trim();
                // Both a typed number and the prefilled one must pass the mobile-number check
                // before anything else happens.
                if (!CheckEmailPhoneID.isMobileNO(phone)) {
                    ToastUtils.makeShortText(this, "请输入正确的手机号");
                } else if (selected < prices.size()) {
                    TransToChoosePayBean transToChoosePayBean = new TransToChoosePayBean();
                    // Face value and charged price both come from the same price entry, so the
                    // cashier shows what the grid showed.
                    transToChoosePayBean.setComeSource(3);
                    transToChoosePayBean.setPhone(phone);
                    transToChoosePayBean.setFaceValue(prices.get(selected).getFace_value());
                    transToChoosePayBean.setMoney(prices.get(selected).getPrice());
                    transToChoosePayBean.setRealName(realName);
                    transToChoosePayBean.setUserId(userId);
                    Intent intent = new Intent(this, ChoosePayStyleAct.class);
                    // The bean travels under the trans_data extra key.
                    intent.putExtra("trans_data", transToChoosePayBean);
                    startActivity(intent);
                }
                break;
        }
    }
}
