/*
 * Builds an order from the intent's goods, shows it with the delivery address and total, and
 * creates it on the server before handing off to payment. initData loads the logged-in user from
 * the local database, turns the intent extras into GoodListBean rows, computes the payment once
 * and requests the address list. getAddress runs again in onRestart and stores the chosen address
 * in the address field. Submit is blocked while address is null. Otherwise addOrder sends the
 * rows, the address and the payment, and parseOrder posts a refresh event, opens the checkout with
 * the order code and amount, and closes this screen.
 */
package com.welbelio.linlilinwai.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.SelectedOrderAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.NewAddressListBean;
import com.welbelio.linlilinwai.bean.NewOrderDetailBean;
import com.welbelio.linlilinwai.bean.NewShopGoodSelectBean;
import com.welbelio.linlilinwai.bean.RefreshResourceEventBus;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.ui.mine.ShoppingAddressActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order confirmation: the chosen goods (extra data, or orderData when type is "again"), the
 * delivery address (the user's default one; a tap opens the address list), and the total with the
 * send money. "Submit" creates the order (OrderService.addOrder) and opens the checkout with
 * comeSource 0. Extras: shopId, brokerage, sendMoney.
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, ItemClicker {
    private TextView tvName, tvPhone, tvAddress, tvNoAddress, tvSendMoney, tvTotal;
    /**
     * The rows shown and ordered. They are filled once in initData and then read by the total, the
     * adapter and addOrder, so each amount must be an integer held as a string.
     */
    private ArrayList<NewShopGoodSelectBean.ResponseBean.GoodListBean> list = new ArrayList<>();
    /**
     * Stays null until a successful reply with at least one address arrives. addOrder reads every
     * receiver field from it.
     */
    private NewAddressListBean.AddressListBean address;
    private int userId;
    private String realName;
    private int shopId;
    /**
     * The formatted total including the send money. It is computed once in initData and sent
     * unchanged as the order's payment.
     */
    private String payment;
    private double sendMoney;

    @Override
    public int getLayoutId() {
        return R.layout.act_confirm_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText("确认订单");
        tvName = (TextView) findViewById(R.id.tvName);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvNoAddress = (TextView) findViewById(R.id.tvNoAddress);
        tvSendMoney = (TextView) findViewById(R.id.tvSendMoney);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        for (int id : new int[]{R.id.tv_back, R.id.rlAddress, R.id.tv_submit}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        // The database helper is closed right after the single read, and only the user's id and
        // real name are kept.
        dbUserManager.closeDB();
        userId = userInfo.getId();
        realName = userInfo.getRealname();

        Intent intent = getIntent();
        shopId = intent.getIntExtra("shopId", -1);
        String send = intent.getStringExtra("sendMoney");
        // A missing or empty sendMoney counts as 0. Any other text must parse as a double.
        sendMoney = StringUtil.isEmpty(send) ? 0 : Double.parseDouble(send);
        if ("again".equals(intent.getStringExtra("type"))) {
            // For a repeat order, each past order line is copied into a new GoodListBean with its
            // standard, product, name, price and bought count. This way both branches fill the
            // same list type.
            ArrayList<NewOrderDetailBean.OrderDtlListBean> orderData = intent.getParcelableArrayListExtra("orderData");
            for (NewOrderDetailBean.OrderDtlListBean dtl : orderData) {
                NewShopGoodSelectBean.ResponseBean.GoodListBean bean = new NewShopGoodSelectBean.ResponseBean.GoodListBean();
                bean.setStandardId(dtl.getStandard_id());
                bean.setProduct_id(dtl.getProduct_id());
                bean.setPname(dtl.getPname());
                bean.setPrice(dtl.getPrice());
                bean.setAmount(String.valueOf(dtl.getBuy_num()));
                list.add(bean);
            }
        } else {
            // The market's selection keeps goods taken back to 0 (as the cart does); they are not ordered.
            for (NewShopGoodSelectBean.ResponseBean.GoodListBean bean : (ArrayList<NewShopGoodSelectBean.ResponseBean.GoodListBean>) intent.getSerializableExtra("data")) {
                if (!"0".equals(bean.getAmount())) list.add(bean);
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SelectedOrderAdapter(this, list, 1, this));

        double sum = sendMoney;
        for (NewShopGoodSelectBean.ResponseBean.GoodListBean bean : list) {
            // Each row adds price times amount to the send money. For example, send money 5 with
            // 12.5×2 and 3×1 gives 33, which is formatted as "33.00".
            sum += bean.getPrice() * Integer.parseInt(bean.getAmount());
        }
        // Locale.US symbols keep a dot as the decimal separator whatever the device locale, since
        // the same string is also sent to the server as payment.
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        payment = format.format(sum);
        tvSendMoney.setText("配送费：¥" + format.format(sendMoney));
        tvTotal.setText("合计：¥" + payment);
        getAddress();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the address list, where the default address may have changed.
        getAddress();
    }

    private void getAddress() {
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "AddressService");
        params.put("TransName", "queryAddressByUserId");
        params.put("userId", userId + "");
        params.put("startIndex", 1);
        params.put("pageSize", 10);
        OkHttpUtils.post().url("http://tb.service.example:80/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.e(response);
                // On a failed reply the address already shown stays in place, because the list is
                // only read when Code is 0.
                if (GsonUtil.json2Bean(response, CommonResBean.class).getReturn().getCode() != 0) {
                    return;
                }
                List<NewAddressListBean.AddressListBean> addressList = GsonUtil.json2ResponseBean(response, NewAddressListBean.class).getAddressList();
                // address is reset before the scan, so an emptied list shows the no-address hint.
                // The first address is taken unless one is marked default, in which case that one
                // wins and the scan stops. With A(0), B(1), C(0) the result is B, and with none
                // marked it is A.
                address = null;
                for (NewAddressListBean.AddressListBean bean : addressList) {
                    if (address == null || bean.getIs_default() == 1) {
                        address = bean;
                    }
                    if (bean.getIs_default() == 1) {
                        break;
                    }
                }
                showAddress();
            }
        });
    }

    private void showAddress() {
        boolean has = address != null;
        tvNoAddress.setVisibility(has ? View.GONE : View.VISIBLE);
        tvName.setText(has ? address.getReceiver_user() : "");
        tvPhone.setText(has ? address.getMobile() : "");
        // The full address is the province, city, area and detail text joined with no separator.
        tvAddress.setText(has ? address.getProvince() + address.getCity_name() + address.getArea_name() + address.getAddress() : "");
    }

    private void addOrder() {
        showWaitDialog();
        List<Map<String, Object>> goods = new ArrayList<>();
        for (NewShopGoodSelectBean.ResponseBean.GoodListBean bean : list) {
            Map<String, Object> good = new HashMap<>();
            good.put("productId", bean.getProduct_id());
            good.put("standardId", bean.getStandardId());
            // buyNum is sent as a number, while userId and shopId go as text.
            good.put("buyNum", Integer.parseInt(bean.getAmount()));
            goods.add(good);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "OrderService");
        map.put("TransName", "addOrder");
        map.put("userId", userId + "");
        map.put("shopId", shopId + "");
        map.put("buyerNick", realName);
        map.put("payment", payment);
        // String concatenation gives Java's double text, so for example 5 becomes "5.0", unlike
        // the two-decimal payment.
        map.put("sendMoney", sendMoney + "");
        map.put("receiverName", address.getReceiver_user());
        map.put("mobile", address.getMobile());
        map.put("receiverProvince", address.getProvince());
        map.put("receiverCity", address.getCity_name());
        map.put("receiverArea", address.getArea_name());
        map.put("receiverAddressDtls", address.getAddress());
        map.put("goodsList", goods);
        OkHttpUtils.post().url("http://shop.example:80/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseOrder(response);
            }
        });
    }

    private void parseOrder(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject jsonReturn = json.getJSONObject("Return");
            if (jsonReturn.optInt("Code", -1) != 0) {
                ToastUtils.makeShortText(this, jsonReturn.optString("Text", ""));
                return;
            }
            JSONObject nowOrder = json.getJSONObject("Response").getJSONObject("nowOrder");
            // The market clears its chosen amounts once they are ordered.
            EventBus.getDefault().post(new RefreshResourceEventBus(11));
            TransToChoosePayBean transToChoosePayBean = new TransToChoosePayBean();
            transToChoosePayBean.setComeSource(0);
            // The checkout receives the server's order_code and payment rather than the locally
            // computed total.
            transToChoosePayBean.setOrderId(nowOrder.optString("order_code"));
            transToChoosePayBean.setMoney(nowOrder.optString("payment"));
            transToChoosePayBean.setShopId(shopId);
            transToChoosePayBean.setUserId(userId);
            transToChoosePayBean.setBuyerNick(realName);
            Intent intent = new Intent(this, ChoosePayStyleAct.class);
            intent.putExtra("trans_data", transToChoosePayBean);
            startActivity(intent);
            // Finishing here means Back from the checkout doesn't return to an order that already
            // exists.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rlAddress:
                startActivity(new Intent(this, ShoppingAddressActivity.class));
                break;
            case R.id.tv_submit:
                // This null check is the only guard before addOrder, which reads every receiver
                // field from address.
                if (address == null) {
                    ToastUtils.makeShortText(this, "请添加收货地址");
                } else {
                    addOrder();
                }
                break;
        }
    }

    @Override
    public void myClick(View view, int position) {
    }

    @Override
    public void myViewPosition(int position, int viewId) {
    }

    @Override
    public void myViewPosition(View view, int position, int viewId) {
    }
}
