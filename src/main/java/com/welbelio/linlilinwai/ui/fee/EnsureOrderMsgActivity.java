/*
 * Confirms a scanned shop order and, on payment, registers it with the order service and then
 * hands it to the payment-method screen. initView reads the order id, amount, shop id and shop
 * name from the intent; initData loads the user from the local database and fills the display.
 * Tapping pay-now calls toGetQCodeMsg, whose reply goes to parseQCodeData and, on success, to
 * toPay, which opens ChoosePayStyleAct.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.DateTransferUtil;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EnsureOrderMsgActivity extends BaseActivity {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tvMoney)
    TextView tvMoney;
    @Bind(R.id.tvShopName)
    TextView tvShopName;
    @Bind(R.id.tvOrderNumber)
    TextView tvOrderNumber;
    @Bind(R.id.tvOrderTime)
    TextView tvOrderTime;
    @Bind(R.id.rlPayNow)
    RelativeLayout rlPayNow;

    private String shopName;
    private String shopId;
    private String orderId;
    private String money;

    private String username;

    private int userInfoId;

    @Override
    public int getLayoutId() {
        return R.layout.act_ensure_order_msg;
    }


    @Override
    public void initData() {

        // The user id and username read here are sent with the order and passed on in the payment
        // bean.
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userInfoId = userInfo.getId();
        username = userInfo.getUsername();


        // shopName, orderId and money are set in initView from the intent, so they are filled only
        // if initView runs before this method.
        tvShopName.setText(shopName);
        tvOrderNumber.setText(orderId);
        StringBuffer buffer = new StringBuffer("¥");
        String mMoney = buffer.append(money).toString();
        SpannableString s = new SpannableString(mMoney);
        RelativeSizeSpan span = new RelativeSizeSpan(1.5f);
        // The span starts at index 1, so "¥" keeps its normal size and only the amount is drawn
        // 1.5 times larger; for "¥12.50" that is "12.50".
        s.setSpan(span, 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMoney.setText(s);

        // The displayed order time is the device's current time when the screen is filled, not a
        // time sent by the server.
        String timeText = DateTransferUtil.millisToTime(System.currentTimeMillis());
        tvOrderTime.setText(timeText);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("扫码支付");

        orderId = getIntent().getStringExtra("orderId");
        money = getIntent().getStringExtra("money");
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
    }

    @OnClick({R.id.tv_back, R.id.rlPayNow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rlPayNow:
                //立即支付
                toGetQCodeMsg();
                // The button is disabled while the request is in flight to block a second order;
                // both the error and response callbacks enable it again.
                rlPayNow.setEnabled(false);
                break;
        }
    }

    /**
     * 生成扫码订单
     */
    private void toGetQCodeMsg() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "OrderServiceApp");
        map.put("TransName", "addScanOrder");
        map.put("userId", userInfoId + "");
        map.put("payment", money);
        map.put("orderCode", orderId);
        map.put("shopId", shopId + "");
        map.put("buyerNick", username);
        // The address and contact fields are all sent with the fixed value "无".
        map.put("mobile", "无");
        map.put("receiverProvince", "无");
        map.put("receiverCity", "无");
        map.put("receiverArea", "无");
        map.put("receiverAddressDtls", "无");
        map.put("receiverName", "无");
        String data = GsonUtil.map2Json(map);
        OkHttpUtils
                .post()
                .url("http://tb.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the dialog is closed and the button is enabled
                        // again, with no message shown to the user.
                        Logger.e(e.getMessage());
                        dismissDialog();
                        rlPayNow.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseQCodeData(response);
                    }
                });
    }

    private void parseQCodeData(String response) {
        rlPayNow.setEnabled(true);
        dismissDialog();
        Logger.e(response);
        try {
            JSONObject object = new JSONObject(response);
            JSONObject returnObject = object.getJSONObject("Return");
            // A missing Code defaults to -1, so the reply is treated as a failure and its Text, or
            // an empty string, is shown.
            int code = returnObject.optInt("Code", -1);
            String text = returnObject.optString("Text", "");
            if (code == 0) {
                // getJSONObject throws when Response or nowOrder is missing; the catch below then
                // shows the parse-failure toast instead of paying.
                JSONObject response1 = object.getJSONObject("Response");
                JSONObject orderObject = response1.getJSONObject("nowOrder");
                // The order code returned by the server, not the scanned orderId, is the one
                // passed on for payment.
                String orderNumber = orderObject.optString("order_code", "");
                toPay(orderNumber);
            } else {
                ToastUtils.makeShortText(EnsureOrderMsgActivity.this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeShortText(EnsureOrderMsgActivity.this, "数据解析失败");
        }
    }

    private void toPay(String orderNumber) {
        Intent intent = new Intent(EnsureOrderMsgActivity.this,ChoosePayStyleAct.class);
        TransToChoosePayBean transToChoosePayBean = new TransToChoosePayBean();
        transToChoosePayBean.setComeSource(11);
        transToChoosePayBean.setOrderId(orderNumber);
        transToChoosePayBean.setMoney(money);
        // Integer.valueOf requires shopId to be a decimal integer string, otherwise a
        // NumberFormatException is thrown.
        transToChoosePayBean.setShopId(Integer.valueOf(shopId));
        transToChoosePayBean.setUserId(userInfoId);
        transToChoosePayBean.setBuyerNick(username);
        intent.putExtra("trans_data",transToChoosePayBean);
        startActivity(intent);
    }
}
