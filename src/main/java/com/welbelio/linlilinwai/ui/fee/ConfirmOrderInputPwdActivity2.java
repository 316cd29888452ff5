/*
 * Runs a wallet payment confirmed by payment password for several kinds of bill, picked by the
 * source code in the intent's trans_data bundle. initView copies what that source needs and picks
 * a business type; initData wires the keypad and loads the wallet balance. A finished password
 * goes from onInputFinish to the source's own service, parseSimpleData checks the reply, and
 * parseToGetPay stores the new order number, payee and notify values for getPayUrl's second
 * request to the payment service. A zero code there shows a dialog whose close button opens a
 * screen chosen by source and ends this one.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.MyWalletBankBean;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.security.Md5Security;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.home.RepairDetailNewActivity;
import com.welbelio.linlilinwai.ui.order.OrderDetailActivity;
import com.welbelio.linlilinwai.ui.order.OrdersManagerActivity;
import com.welbelio.linlilinwai.ui.wallet.MyWalletActivity;
import com.welbelio.linlilinwai.ui.water.XiaoAiOperateActivity;
import com.welbelio.linlilinwai.util.DpPxUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.PayPwdView;
import com.welbelio.linlilinwai.view.PwdInputMethodView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderInputPwdActivity2 extends BaseActivity implements View.OnClickListener, PayPwdView.InputCallBack {

    @Bind(R.id.delete)
    ImageView delete;
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.bank)
    TextView bank;
    @Bind(R.id.rlChooseType)
    RelativeLayout rlChooseType;
    @Bind(R.id.payPwdView)
    PayPwdView payPwdView;
    @Bind(R.id.inputMethodView)
    PwdInputMethodView inputMethodView;
    /**
     * Only doSkipActivity uses this, to hold the next screen's intent.
     */
    private Intent intent;

    /**
     * mUerId is sent as the user id in the wallet lookup and in most payment requests; mShopId is
     * set only for sources 0, 1 and 11.
     */
    private int mUerId, mShopId;
    /**
     * The amount stays text from the caller: it is shown on screen, sent as-is to the first
     * service, and parsed to a double for transAmount in getPayUrl.
     */
    private String mMoney;
    private int mSource; //来自哪个页面
    private String mOrderId;
    private String mBuyerNick;
    private String mRealName, mFaceValue, mPhone, mPayWay;
    private String mContractNo;
    private String mDoorNum, mItemId;
    /**
     * Used only for source 4: mPayType picks the business type in initView, and both values are
     * sent as text by toPayLife.
     */
    private int mPayType, mPayFlag;
    /**
     * A two-digit code set from the source in initView and sent as bussinessType in getPayUrl.
     */
    private String mBusinessType;
    /**
     * mId is the record id for sources 2, 8 and 9; mEstateId is set for sources 8, 9 and 10.
     */
    private int mId, mEstateId;
    /**
     * Filled with toRealName from the first service's reply in parseToGetPay, before getPayUrl
     * reads both.
     */
    private int toUserId; //收款方id
    private String toRealName;
    /**
     * The raw password from onInputFinish, kept because getPayUrl runs later in a network callback
     * and hashes it again for the second request.
     */
    private String pwd;
    private String mTempOrderId; //记录二次交易的订单编号
    /**
     * The three profit fields are filled only on the shop path of parseToGetPay; for other sources
     * getPayUrl sends their defaults, 0.0, 0 and null.
     */
    private double profitAmount; //分润金额
    private int profitId; //分润ID
    private String profitName; //分润类目
    private String phone;//停车收费 业主手机号
    private String idCode;//停车收费 身份证号
    private String carPortCode;//停车收费  车位唯一标识
    private String carCode;//停车收费  车牌号
    private String carPortType;//停车收费  车位类型
    private String carPortClassify;//停车收费 车位分类
    private String manageFee;//停车收费 物业费管理费
    private String useFee;//停车收费 物业费使用费
    private String saleCarPrice;//停车收费 车位赠送金额（优惠总金额金额）
    private String saleMonth;// 销售时送的月数
    private String unitNum;// 单元号
    private String roomNum;//房号
    private String buildingName;//楼栋名
    private String estateName;//小区名
    private String purchaseMonth;//购买的月数
    private String serviceEndTime;//到期服务时间
    private String searchRoom;//房源搜索词

    /**
     * Apart from paymentType, the fields from here to vipId are set only for source 7 and sent by
     * toPayXiaoAiDays, with vipId going out as goodsId.
     */
    private String deviceNum;
    private String selfOrVip;
    private String buyDays;
    /**
     * Set to 1 in initView and sent as payType in getPayUrl.
     */
    private int paymentType;
    private String givenDays;
    private String remainDays;
    private String totalDays;
    private String vipId;



    /**
     * This layout must hold every ID the ViewBinder looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.act_add_order_input_pwd;
    }

    /**
     * Gives the keypad to the password view and registers this activity so the view can report the
     * finished password through onInputFinish, then starts the balance request. The bound views
     * must already exist here.
     */
    @Override
    public void initData() {
        payPwdView.setInputMethodView(inputMethodView);
        payPwdView.setInputCallBack(this);
        getData();
    }

    /**
     * Reads the bean under trans_data and copies only the fields the chosen source uses; if the
     * extra is missing the first getter call throws a NullPointerException. Sources 0, 1 and 11
     * take the same shop-order fields and business type 01. Any other source value sets no
     * business type, but the amount and user id are still read and the amount is shown.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        TransToChoosePayBean toChoosePayBean = getIntent().getParcelableExtra("trans_data");
        mSource = toChoosePayBean.getComeSource();

        if (mSource == 0 || mSource == 1) {
            mBusinessType = "01";
            mOrderId = toChoosePayBean.getOrderId();
            mShopId = toChoosePayBean.getShopId();
            mBuyerNick = toChoosePayBean.getBuyerNick();
        } else if (mSource == 2) {
            mBusinessType = "03";
            mOrderId = toChoosePayBean.getOrderId();
            mRealName = toChoosePayBean.getRealName();
            mId = toChoosePayBean.getId();
        } else if (mSource == 3) {
            mBusinessType = "07";
            mRealName = toChoosePayBean.getRealName();
            mFaceValue = toChoosePayBean.getFaceValue();
            mPhone = toChoosePayBean.getPhone();
            mPayWay = toChoosePayBean.getPayWay();
        } else if (mSource == 4) {
            mItemId = toChoosePayBean.getItemId();
            mDoorNum = toChoosePayBean.getDoorNum();
            mRealName = toChoosePayBean.getRealName();
            mPayType = toChoosePayBean.getPayType();
            mPayFlag = toChoosePayBean.getPayFlag();
            mContractNo = toChoosePayBean.getContractNo();
            // For example, payType 2 gives business type 09, and any value other than 1 or 2 gives
            // 10.
            if (mPayType == 1) mBusinessType = "08";
            else if (mPayType == 2) mBusinessType = "09";
            else mBusinessType = "10";
        } else if (mSource == 7) {
            mBusinessType = "11";
            vipId = toChoosePayBean.getItemId();
            mRealName = toChoosePayBean.getRealName();
            deviceNum = toChoosePayBean.getDeviceNum();
            // The bean's self-or-return flag is kept as selfOrVip and later sent as the recharge
            // type.
            selfOrVip = toChoosePayBean.getSelfOrReturn();
            buyDays = toChoosePayBean.getBuyDays();
            givenDays = toChoosePayBean.getGiveDay();
            remainDays = toChoosePayBean.getRemainDays();
            totalDays = toChoosePayBean.getTotalDays();
        } else if (mSource == 8) {
            mBusinessType = "12";
            mRealName = toChoosePayBean.getRealName();
            mId = toChoosePayBean.getId();
            mEstateId = toChoosePayBean.getEstateId();
        } else if (mSource == 9) {
            mBusinessType = "14";
            mId = toChoosePayBean.getId();
            mEstateId = toChoosePayBean.getEstateId();
            // Source 9 has no order id of its own, so the record id is reused as text; id 57
            // becomes "57".
            mOrderId = mId + "";
        } else if (mSource == 10) {
            mBusinessType = "13";
            phone = toChoosePayBean.getPhone();
            idCode = toChoosePayBean.getIdCode();
            mRealName = toChoosePayBean.getRealName();
            carPortCode = toChoosePayBean.getCarPortCode();
            mEstateId = toChoosePayBean.getEstateId();
            estateName = toChoosePayBean.getEstateName();
            buildingName = toChoosePayBean.getBuildingName();
            unitNum = toChoosePayBean.getUnitNum();
            roomNum = toChoosePayBean.getRoomNum();
            carCode = toChoosePayBean.getCarCode();
            carPortType = toChoosePayBean.getCarPortType();
            carPortClassify = toChoosePayBean.getCarPortClassify();
            manageFee = toChoosePayBean.getManageFee();
            useFee = toChoosePayBean.getUseFee();
            saleCarPrice = toChoosePayBean.getSaleCarPrice();
            saleMonth = toChoosePayBean.getSaleMonth();
            purchaseMonth = toChoosePayBean.getPurchaseMonth();
            serviceEndTime = toChoosePayBean.getServiceEndTime();
            searchRoom = toChoosePayBean.getSearchRoom();
        } else if (mSource == 11) {
            mBusinessType = "01";
            mOrderId = toChoosePayBean.getOrderId();
            mShopId = toChoosePayBean.getShopId();
            mBuyerNick = toChoosePayBean.getBuyerNick();
        }
        mMoney = toChoosePayBean.getMoney();
        mUerId = toChoosePayBean.getUserId();
        money.setText(getString(R.string.wallet_money, mMoney));
        paymentType = 1;
    }


    /**
     * Delete is the only view wired to this handler, and it simply ends the screen without paying.
     */
    @Override
    @OnClick({R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                finish();
                break;
        }
    }

    /**
     * Asks the shop service for the user's wallet info to fill the balance line. The wait dialog
     * opened here is closed in both callbacks, on a reply by parseWalletData.
     */
    private void getData() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "CommerUserService");
        map.put("TransName", "findWalletInfo");
        map.put("userId", "" + mUerId);
        OkHttpUtils.post()
                .url("http://shop.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseWalletData(response);
                    }
                });
    }

    /**
     * First step for sources 0 and 1: pays the shop order from the wallet with the MD5 of the
     * password. On success the wait dialog stays open for the later steps; onError only closes it
     * and leaves the entered password in place.
     */
    private void toPayMarket(String password) {
        showWaitDialog();
        Map<String, String > map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "OrderService");
        map.put("TransName", "editOrderForWalletPay");
        map.put("userId", "" + mUerId);
        map.put("payment", mMoney);
        map.put("orderCode", mOrderId);
        map.put("shopId", "" + mShopId);
        map.put("payPassword", Md5Security.md5Encrypt(password));
        map.put("paymentType", "5");
        OkHttpUtils.post()
                .url("http://shop.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * Source 11's first step uses the same order fields as toPayMarket but goes to the app order
     * service with a blank bankNum.
     */
    private void toPayQcode(String password) {
        showWaitDialog();
        Map<String, String > map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "OrderServiceApp");
        map.put("TransName", "editOrderForWalletPay");
        map.put("userId", "" + mUerId);
        map.put("payment", mMoney);
        map.put("orderCode", mOrderId);
        map.put("shopId", "" + mShopId);
        map.put("paymentType", "5");
        map.put("bankNum", " ");
        map.put("payPassword", Md5Security.md5Encrypt(password));
        OkHttpUtils.post()
                .url("http://shop.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * Second step for every source: records the inner payment order with the payment service,
     * using the order number and payee stored by parseToGetPay and the notify values the first
     * service returned. It opens no dialog of its own, so the one opened by the first step stays
     * up until parseGetUrl or onError closes it.
     */
    private void getPayUrl(String notifyServiceName, String notifyTransName, String notifyParameter) {
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "PayOrderService");
        map.put("TransName", "addInnerOrder");
        // Sources 0, 1 and 11 send secondPay 0 and the buyer nickname as payer name; every other
        // source sends 1 and mRealName.
        map.put("secondPay", mSource == 0 || mSource == 1 || mSource == 11 ? "0" : "1");
        map.put("payType", paymentType); //支付方式
        map.put("payPassword", Md5Security.md5Encrypt(pwd)); //支付密码 md5加密
        map.put("bussinessType", mBusinessType); //业务类型
        map.put("transType", "01"); //交易类型
        // Double.valueOf throws NumberFormatException on a non-numeric amount; "12.50" goes out as
        // 12.5.
        map.put("transAmount", Double.valueOf(mMoney)); //交易金额
        map.put("orderId", mTempOrderId); //订单标识
        map.put("productId", mTempOrderId); //产品id
        map.put("productName", mTempOrderId); //产品名称
        map.put("fromUserId", mUerId); //付款方
        map.put("fromRealName", mSource == 0 || mSource == 1 || mSource == 11 ? mBuyerNick : mRealName); //付款方真实姓名
        map.put("toUserId", toUserId); //收款方ID
        map.put("toRealName", toRealName); //收款方真实姓名
        // Payee type by source: 2 for shop orders, 3 for sources 2, 8, 9 and 10, 1 for sources 3,
        // 4 and 7; any other source leaves the key out.
        if (mSource == 0 || mSource == 1 || mSource == 11) map.put("toAccountType", 2); //收款方类型
        else if (mSource == 2 || mSource == 8|| mSource == 9|| mSource == 10) map.put("toAccountType", 3);
        else if (mSource == 3 || mSource == 4|| mSource == 7) map.put("toAccountType", 1);
        map.put("source", "02"); //交易来本平台
        map.put("profitName", profitName); //分润类目
        map.put("profitId", (long) profitId); //收益类型（分润id）
        map.put("profitAmount", profitAmount);//收益金额

        map.put("notifyservicename", notifyServiceName);
        map.put("notifytransname", notifyTransName);
        map.put("notifyparameters", notifyParameter);
        OkHttpUtils.post()
                .url("http://payment.example/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    // A network failure here also clears the password view so the user can enter
                    // it again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payPwdView.clearResult();
                        ToastUtils.makeShortText(ConfirmOrderInputPwdActivity2.this, "系统出错，请稍微重试！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseGetUrl(response);
                    }
                });
    }

    /**
     * Closes the wait dialog first, whatever the outcome. Code 0 is success and shows the
     * confirmation dialog; any other code clears the password and shows the server text. A reply
     * without a Return object throws JSONException, which is only logged.
     */
    private void parseGetUrl(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("Return");
            // A missing Code reads as -1 and so counts as a failure.
            int code = object.optInt("Code", -1);
            String text = object.optString("Text", "");
            if (code == 0) { //成功
                showEnsureDialog();
            } else { //异常
                payPwdView.clearResult();
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Source 2's first step: pays bill mId for mMoney with pay way 5 and sends the password under
     * pwd.
     */
    private void toPayProperty(String password) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "WaterPowerCoalPayService");
        map.put("TransName", "payPropertyFeeOrder");
        map.put("orderId", "" + mId);
        map.put("money", mMoney);
        map.put("userid", mUerId);
        map.put("payWay", "5");
        map.put("pwd", password);
        OkHttpUtils.post()
                .url("http://bills.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * Builds the success dialog by hand: its window is sized to the screen width less 100 dp,
     * given a transparent background and filled with the inflated layout. Outside taps do not
     * dismiss it; its close button dismisses it and moves on through doSkipActivity.
     */
    private void showEnsureDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_confirm_order_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is changed because AlertDialog sets up its own
        // content when first shown, which would replace the custom layout set below.
        dialog.show();
        Window window = dialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = screenWidth - DpPxUtils.dip2px(this, 100);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(layout);
        layout.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                doSkipActivity();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Picks the next screen by source, and most targets get refresh Y so they reload. Source 11
     * goes to the main screen with no extra, and any unlisted source, including 0, opens the order
     * list with closetomain 1. This screen then finishes, so Back does not return to the password
     * entry.
     */
    private void doSkipActivity() {
        if (mSource == 1) {
            intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("refresh", "Y");
        } else if (mSource == 2 || mSource == 3 || mSource == 4 || mSource == 8) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("refresh", "Y");
        } else if (mSource == 6) {
            intent = new Intent(this, MyWalletActivity.class);
            intent.putExtra("refresh", "Y");
        } else if (mSource == 7) {
            intent = new Intent(this, XiaoAiOperateActivity.class);
            intent.putExtra("refresh", "Y");
        } else if (mSource == 9) {
            intent = new Intent(this, RepairDetailNewActivity.class);
            intent.putExtra("refresh", "Y");
        } else if (mSource == 10) {
            intent = new Intent(this, CarFeeActivity.class);
            intent.putExtra("refresh", "Y");
        }else if (mSource == 11) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, OrdersManagerActivity.class);
            intent.putExtra("closetomain", 1);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Shared reply handler for every first-step request. Code 0 passes the Response object to
     * parseToGetPay with the wait dialog still open; code 1 shows the server text and closes the
     * screen; any other code, or JSON that cannot be read, closes the dialog and clears the
     * password so the user can retry.
     */
    private void parseSimpleData(String response) {
        Logger.e(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("Return");
            int code = object.optInt("Code", -1);
            String text = object.optString("Text", "");
            if (code == 0) { //成功
                JSONObject resObject = jsonObject.getJSONObject("Response");
                parseToGetPay(resObject);
            } else if (code == 1) { //强制影响的情况下退出
                dismissDialog();
                payPwdView.clearResult();
                ToastUtils.makeShortText(ConfirmOrderInputPwdActivity2.this, text);
                finish();
            } else {
                dismissDialog();
                payPwdView.clearResult();
                ToastUtils.makeShortText(ConfirmOrderInputPwdActivity2.this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismissDialog();
            payPwdView.clearResult();
        }
    }

    /**
     * Stores the order number and payee for getPayUrl, reading field names that differ by source,
     * then starts it. Shop sources 0, 1 and 11 take payee and profit data from nested shopInfo and
     * mediumInfo objects and return early, and stop with an error toast if either object is
     * missing. Other sources read flat fields, and a missing toUserId becomes -1.
     */
    private void parseToGetPay(JSONObject resObject) {
        if (mSource == 0 || mSource == 1 || mSource == 11) {
            JSONObject shopJson = resObject.optJSONObject("shopInfo");
            JSONObject mediumJson = resObject.optJSONObject("mediumInfo");
            // The payment number is read before the null check, so mTempOrderId is set even when
            // the method stops early.
            mTempOrderId = resObject.optString("payNum", "");
            if (shopJson == null || mediumJson == null) {
                dismissDialog();
                ToastUtils.makeShortText(this, "系统出错，请稍微重试！");
                return;
            }
            if (shopJson != null) {
                try {
                    toRealName = resObject.getJSONObject("shopInfo").optString("toRealName");
                    toUserId = resObject.getJSONObject("shopInfo").optInt("toUserId");
                    profitAmount = resObject.getJSONObject("shopInfo").optDouble("profitAmount", 0);
                    if (mediumJson != null) {
                        profitId = resObject.getJSONObject("mediumInfo").optInt("profitId");
                        profitName = resObject.getJSONObject("mediumInfo").optString("profitName", "");
                        getPayUrl(resObject.getJSONObject("mediumInfo").optString("notifyservicename", ""),
                                  resObject.getJSONObject("mediumInfo").optString("notifytransname", ""),
                                  resObject.getJSONObject("mediumInfo").optString("notifyparameters", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        } else if (mSource == 2 || mSource == 8) {
            // Example: source 8 reads orderId, source 4 reads orderNum and source 10 reads
            // payCarPortOrder_id; a missing key leaves an empty order number.
            mTempOrderId = resObject.optString("orderId", "");
        } else if (mSource == 9) {
            // Source 9 also takes the payer name from the reply, because initView set none for it.
            mRealName = resObject.optString("realName", "");
            mTempOrderId = resObject.optString("orderId", "");
        } else if (mSource == 3 || mSource == 4) {
            mTempOrderId = resObject.optString("orderNum", "");
        }else if (mSource == 7) {
            mTempOrderId = resObject.optString("runingNum", "");
        }else if (mSource == 10) {
            mTempOrderId = resObject.optString("payCarPortOrder_id", "");
        }
        String notifyParameter = resObject.optString("notifyparameters", "");
        String notifyServiceName = resObject.optString("notifyservicename", "");
        String notifyTransName = resObject.optString("notifytransname", "");
        toRealName = resObject.optString("toRealName", "");
        toUserId = resObject.optInt("toUserId", -1);
        getPayUrl(notifyServiceName, notifyTransName, notifyParameter);
    }

    /**
     * Closes the wait dialog and fills the balance line. The reply is read twice: once as JSON for
     * the code, then whole into MyWalletBankBean through Gson. Each wallet entry overwrites the
     * same text, so with several entries the last balance is shown, and an empty list shows a zero
     * balance.
     */
    private void parseWalletData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("Return");
            int code = object.optInt("Code", -1);
            String text = object.optString("Text", "");
            if (code == 0) { //成功
                MyWalletBankBean balanceBean = GsonUtil.json2Bean(response, MyWalletBankBean.class);
                List<MyWalletBankBean.ResponseBean.WalletInfoListBean> bankBeanList = balanceBean.getResponse().getWalletInfoList();
                if (bankBeanList.size() > 0) {
                    for (MyWalletBankBean.ResponseBean.WalletInfoListBean bean : bankBeanList) {
                        // The double is joined to the text directly, so a balance of 12.5 prints
                        // as 12.5, not 12.50.
                        double balanceMoney = bean.getRemain_money();
                        bean.getLastPayWay();
                        bank.setText("钱包(余额：" + balanceMoney + "元)");
                    }
                } else {
                    bank.setText("钱包(余额：0.00元)");
                }
            } else {//异常
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Source 7's first step: creates a top-up order for the device deviceNum, sending the day
     * counts as the strings the caller passed in.
     */
    private void toPayXiaoAiDays(String password) {
        showWaitDialog();
        Map<String, String > map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "XiaoAiService");
        map.put("TransName", "addTopUpOrder");
        map.put("userId", "" + mUerId);
        map.put("buyDays", buyDays); //购买天数
        map.put("giveDay", givenDays); //赠送天数
        map.put("sumDays", totalDays); //总天数
        map.put("money", mMoney); //实际付款金额金额
        map.put("realName", mRealName); //充值人
        map.put("deviceNum", deviceNum); //小爱设备ID
        map.put("type", selfOrVip); //充值类型
        map.put("goodsId", vipId); //商品id
        map.put("deviceDay", remainDays); //小爱设备最新剩余天数
        map.put("pwd", password); //支付密码
        map.put("payWay", "5"); //支付方式
        OkHttpUtils.post()
                .url("http://device.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * Called only for sources 3 and 4. Source 3 sends the MobilePayService order with face value
     * and phone, and the else branch, which is source 4, sends the utility order with contract,
     * door and item data. Both share the password, user, name, amount and pay way 5 fields.
     */
    private void toPayLife(String password) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        if (mSource == 3) {
            map.put("ServiceName", "MobilePayService");
            map.put("TransName", "addMobleOrder");
            map.put("faceValue", mFaceValue);
            map.put("phone", mPhone);
        } else {
            map.put("ServiceName", "WaterPowerCoalPayService");
            map.put("TransName", "addWatpowcoalOrder");
            map.put("contractNo", mContractNo);
            // The numbers are sent as text here; payType 2 becomes "2".
            map.put("payType", mPayType + "");
            map.put("payFlag", mPayFlag + "");
            map.put("doorNum", mDoorNum);
            map.put("itemId", mItemId);
        }
        map.put("pwd", password);
        map.put("userid", mUerId);
        map.put("realName", mRealName);
        map.put("money", mMoney);
        map.put("payWay", "5");
        OkHttpUtils.post()
                .url("http://bills.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * Source 8's first step: calls payHeatingOrder for record mId in estate mEstateId, with the
     * ids sent as text.
     */
    private void toPayWarmFee(String password) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "WarmParkPayService");
        map.put("TransName", "payHeatingOrder");
        map.put("id", mId + "");
        map.put("money", mMoney);
        map.put("userid", mUerId + "");
        map.put("pay_type", "5");
        map.put("estateid", "" + mEstateId);
        map.put("pwd", password);
        OkHttpUtils.post()
                .url("http://bills.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * Source 9's first step: pays repair record mId in estate mEstateId, and here the ids go out
     * as numbers, not text.
     */
    private void toPayRepairFee(String password) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "RepairsService");
        map.put("TransName", "payRepairs");
        map.put("estateid", mEstateId);
        map.put("repairsId", mId);
        map.put("pay_type", "5");
        map.put("pwd", password);
        OkHttpUtils.post()
                .url("http://estate.example:80/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * Source 10's first step: sends every parking detail copied in initView under the server's
     * snake_case keys, with mMoney as pay_money.
     */
    private void toPayCarPortFee(String password) {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "WarmParkPayService");
        map.put("TransName", "payCarPortOrder");
        map.put("phone", phone);
        map.put("idcode", idCode);
        map.put("real_name", mRealName);

        map.put("carport_code", carPortCode);
        map.put("estateid", "" + mEstateId);
        map.put("estate_name", estateName);
        map.put("building_name", buildingName);
        map.put("unit_num", unitNum);
        map.put("room_num", roomNum);
        map.put("car_code", carCode);
        map.put("carport_type", carPortType);

        map.put("carport_classify", carPortClassify);
        map.put("govern_fee", manageFee);
        map.put("employ_fee", useFee);
        map.put("preferential", saleCarPrice);
        map.put("preferential_standard", saleMonth);
        map.put("pay_type", "5");
        map.put("pwd", password);
        map.put("purchase_month", purchaseMonth);
        map.put("service_end_time", serviceEndTime);//到期服务时间
        map.put("pay_money", mMoney);//消费总金额
        map.put("search_room", searchRoom);//房源搜索词

        OkHttpUtils.post()
                .url("http://bills.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * PayPwdView calls this once the password is complete. It saves the password for getPayUrl,
     * then sends the first-step request for the source. A source with no branch here, such as 5 or
     * 6, sends nothing.
     */
    @Override
    public void onInputFinish(String result) {
        pwd = result;
        if (mSource == 0 || mSource == 1) {
            toPayMarket(result);
        } else if (mSource == 2) {
            toPayProperty(result);
        } else if (mSource == 3 || mSource == 4) {
            toPayLife(result);
        } else if (mSource == 7) {
            toPayXiaoAiDays(result);
        } else if (mSource == 8) {
            toPayWarmFee(result);
        } else if (mSource == 9) {
            toPayRepairFee(result);
        }else if (mSource == 10) {
            toPayCarPortFee(result);
        }else if (mSource == 11) {
            toPayQcode(result);
        }
    }
}
