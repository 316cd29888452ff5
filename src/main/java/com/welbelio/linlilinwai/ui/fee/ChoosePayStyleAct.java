/*
 * Runs a checkout screen that collects one payment for an order handed in as a
 * TransToChoosePayBean, whose comeSource value (mSource) selects the business flow, the backend
 * request and the screen shown afterwards. A confirm tap either tops up the wallet (source 6) or
 * first creates a source-specific order through one of the toPay* requests; parseSimpleData and
 * parseToGetPay turn that reply into an order number, payee and notify values for getCommonPayUrl.
 * That call creates the unified payment order, and parseGetUrl then shows a success dialog for
 * wallet or zero-amount payments, or hands an order string to the Alipay SDK or WeChat Pay, or a
 * URL to a web view. Fields such as mTempOrderId, mBusinessType, aliPayId and chooseType are
 * shared state: earlier steps write them and later steps read them. The confirm button is disabled
 * on tap and re-enabled through payButtonClick by the reply and error handlers.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.ChoosePayStyleAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.HomeTextIconsBean;
import com.welbelio.linlilinwai.bean.PayResult;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.home.RepairDetailNewActivity;
import com.welbelio.linlilinwai.ui.order.OrderDetailActivity;
import com.welbelio.linlilinwai.ui.order.OrdersManagerActivity;
import com.welbelio.linlilinwai.ui.wallet.MyWalletActivity;
import com.welbelio.linlilinwai.ui.water.XiaoAiOperateActivity;
import com.welbelio.linlilinwai.util.DpPxUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StatusBarCompat;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台：选择支付方式，创建订单并获取支付参数后走钱包、支付宝或微信支付
 **/

public class ChoosePayStyleAct extends BaseActivity implements View.OnClickListener {

    /**
     * Views injected by the generated ChoosePayStyleAct$$ViewBinder. They are package-private so
     * the binder can assign them, and the binder sets them back to null on unbind.
     */
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.realMoney)
    TextView realMoney;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.ensurePay)
    TextView ensurePay;

    /**
     * Parallel arrays of row labels and icons that initData reads by the same index, so they must
     * keep equal length. Index 0 is the wallet and index 1 Alipay, which matches the chooseType
     * checks in onClick.
     */
    private String[] names = {"钱包", "支付宝"};
    private int[] icons = {R.mipmap.icon_wallet, R.mipmap.icon_zfb};
    private Intent mIntent;
    private ChoosePayStyleAdapter mAdapter;
    /**
     * Amount as a decimal string from the incoming bean. It is displayed as-is and parsed with
     * Double.valueOf wherever a zero check or a numeric transAmount is needed; a non-numeric value
     * throws NumberFormatException at those points.
     */
    private String mMoney;
    private int mUerId;
    private int mEstateId;
    private String mOrderId;
    private String mRealName;
    /**
     * Business type code sent as bussinessType. initView sets it per source, setMoneyToWallet
     * overwrites it with "06", and getCommonPayUrl and toCancelAliPay read it back.
     */
    private String mBusinessType;
    /**
     * Order number used for the unified payment order and for cancelling it. parseToGetPay fills
     * it from the source-specific reply, or setMoneyToWallet generates it locally.
     */
    private String mTempOrderId;
    /**
     * Wallet status copied from the locally stored user record. The value -1 makes the wallet row
     * refuse to pay and show a prompt instead.
     */
    private int deal_valid;
    /**
     * Position of the selected list row, reset to 0 in initData. It indexes payTypes and selects
     * the branch taken in onClick and parseGetUrl.
     */
    private int chooseType;
    private String mPwd;
    /**
     * Private preferences file. mSource and the last payId are written to it with commit(), which
     * stores them synchronously.
     */
    private SharedPreferences sp;
    private int mSource;
    private int mShopId;
    private String aliOrderInfo;
    private String mBuyerNick;

    /**
     * Message code that tags Alipay results posted from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * WeChat Open SDK handle. initView creates and registers it, and wechatPay uses it to send the
     * payment request.
     */
    private IWXAPI api;

    /**
     * Payee and profit-sharing values that parseToGetPay fills and getCommonPayUrl sends. The
     * profit fields are set only for sources 0, 1 and 11, so other sources send their defaults: a
     * null name and zero id and amount.
     */
    private String toRealName;
    private double profitAmount;
    private int profitId;
    private String profitName;
    private int toUserId;
    private TransToChoosePayBean mTransData;
    private String mFaceValue;
    private String mPhone;
    private String mPayWay;
    private int mId;
    private int mPayType;
    private int mPayFlag;
    private String mContractNo;
    private String mItemId;
    private String mDoorNum;
    /**
     * Maps a list position to the payType sent to the server. By default position 0 gives 1,
     * position 1 gives 5 and position 2 gives 7. Source 6 replaces the array with {5, 7}, so its
     * single Alipay row sends 5.
     */
    private int[] payTypes;

    /**
     * Car-port fee details. initView copies them from the bean for source 10, and toPayCarPortFee
     * forwards them unchanged.
     */
    private String phone;
    private String idCode;
    private String carPortCode;
    private String estateName;
    private String buildingName;
    private String unitNum;
    private String roomNum;
    private String carCode;
    private String carPortType;
    private String carPortClassify;
    private String manageFee;
    private String useFee;
    private String saleCarPrice;
    private String saleMonth;
    private String serviceEndTime;
    private String purchaseMonth;
    private String searchRoom;

    /**
     * Purchase details for source 7, copied from the bean in initView and forwarded by
     * toPayXiaoAiDays.
     */
    private String deviceNum;
    private String buyDays;
    private String givenDays;
    private String remainDays;
    private String totalDays;
    private String vipId;
    private String selfOrVip;
    /**
     * Ids from the unified-order reply, read in parseGetUrl. aliPayId is sent back by ensureAliPay
     * after an Alipay success.
     */
    private int aliOrderid;
    private int aliPayId;

    /**
     * The Handler is created during activity construction, which binds it to the main thread's
     * looper. Alipay results posted from the worker thread are therefore handled on the main
     * thread, where toasts and startActivity can run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in toPullAliPay. PayResult
                    // reads the status and the result string from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String resultMsg = "";
                        String tradeNo = "";
                        String outTradeNo = "";
                        try {
                            // The synchronous result is JSON. Its alipay_trade_app_pay_response
                            // object carries the code, message and trade numbers that ensureAliPay
                            // reports to the server. If any key is missing, the JSONException
                            // skips the report, but the success toast and navigation below still
                            // run.
                            JSONObject jb = new JSONObject(resultInfo);
                            JSONObject payResponse = jb.getJSONObject("alipay_trade_app_pay_response");
                            String code = payResponse.getString("code");
                            resultMsg = payResponse.getString("msg");
                            tradeNo = payResponse.getString("trade_no");
                            outTradeNo = payResponse.getString("out_trade_no");
                            ensureAliPay(code, resultMsg, tradeNo, outTradeNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The raw result is logged whether or not parsing succeeded.
                        Logger.e(resultInfo);
                        //支付成功的逻辑
                        Toast.makeText(ChoosePayStyleAct.this, "支付成功" + mSource, Toast.LENGTH_SHORT).show();

                        // Chooses the landing screen by mSource, using the same mapping as
                        // doSkipActivity. Unlike that method, this path does not call finish().
                        if (mSource == 1) {
                            mIntent = new Intent(ChoosePayStyleAct.this, OrderDetailActivity.class);
                        } else if (mSource == 2 || mSource == 3 || mSource == 4 || mSource == 8) {
                            mIntent = new Intent(ChoosePayStyleAct.this, MainActivity.class);//至首页
                        } else if (mSource == 6) {
                            mIntent = new Intent(ChoosePayStyleAct.this, MyWalletActivity.class);
                        } else if (mSource == 7) {
                            mIntent = new Intent(ChoosePayStyleAct.this, XiaoAiOperateActivity.class);
                        } else if (mSource == 9) {
                            mIntent = new Intent(ChoosePayStyleAct.this, RepairDetailNewActivity.class);
                        } else if (mSource == 10) {
                            mIntent = new Intent(ChoosePayStyleAct.this, CarFeeActivity.class);
                        } else if (mSource == 11) {
                            mIntent = new Intent(ChoosePayStyleAct.this, MainActivity.class);
                            startActivity(mIntent);
                            return;
                        } else {
                            // Source 0 and any value not listed above land on the order list with
                            // closetomain set to 1.
                            mIntent = new Intent(ChoosePayStyleAct.this, OrdersManagerActivity.class);
                            mIntent.putExtra("closetomain", 1);
                        }
                        mIntent.putExtra("refresh", "Y");
                        startActivity(mIntent);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(ChoosePayStyleAct.this, "支付取消", Toast.LENGTH_SHORT).show();
                        toCancelAliPay();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(ChoosePayStyleAct.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Reports a successful Alipay result back to the payment service through frontCallback, keyed
     * by the aliPayId stored in parseGetUrl, with flag fixed at 1. The reply is only logged and
     * the wait dialog dismissed, so a failed report does not change what the user sees.
     */
    private void ensureAliPay(String code, String msg, String tradeNo, String outTradeNo) {

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("ServiceName", "PayOrderService");
        map.put("TransName", "frontCallback");
        map.put("payId", "" + aliPayId);
        map.put("flag", 1);
        map.put("code", code);
        map.put("msg", msg);
        map.put("trade_no", tradeNo);
        map.put("out_trade_no", outTradeNo);
        OkHttpUtils
                .post()
                .url("http://service-b.example/handleTrans.frm")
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
                        Logger.e(response);
                        dismissDialog();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_choose_pay;
    }


    /**
     * Re-enables the confirm button that onClick disabled. The null check covers a callback that
     * arrives after the binder has cleared the view fields.
     */
    private void payButtonClick() {
        if (ensurePay != null) {
            ensurePay.setEnabled(true);
        }
    }

    @Override
    public void initData() {
        // Builds the payment rows. Because it reads mSource, it shows only the Alipay row when
        // initView has already set the source to 6; otherwise it shows the wallet and Alipay rows
        // from names and icons.
        List<HomeTextIconsBean> list = new ArrayList<>();
        if (mSource == 6) {
            HomeTextIconsBean mHomeTextIconsBean = new HomeTextIconsBean();
            mHomeTextIconsBean.setName("支付宝");
            mHomeTextIconsBean.setIconId(R.mipmap.icon_zfb);
            list.add(mHomeTextIconsBean);
        } else {
            for (int i = 0; i < names.length; i++) {
                HomeTextIconsBean mHomeTextIconsBean = new HomeTextIconsBean();
                mHomeTextIconsBean.setName(names[i]);
                mHomeTextIconsBean.setIconId(icons[i]);
                list.add(mHomeTextIconsBean);
            }
        }
        mAdapter = new ChoosePayStyleAdapter(this, list);
        // Row 0 starts highlighted and chooseType is reset to match, so a confirm without touching
        // the list pays with the first row.
        mAdapter.changeSelected(0);
        chooseType = 0;
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//添加item的点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the adapter highlight and chooseType in step. The position is later used
                // directly as an index into payTypes.
                mAdapter.changeSelected(position);
                chooseType = position;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reads the incoming bean, fixes the per-source request fields and business type code, and
        // shows the amount.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.gray_9b));

        // The user record is read once to get the wallet status, and the database helper is closed
        // right after. If no record is found, getDeal_valid below throws.
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();

        //微信支付
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        //将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        sp = getSharedPreferences("payStyleFileName", Context.MODE_PRIVATE);
        deal_valid = userInfo.getDeal_valid();
        tvCenter.setText("收银台");

        // The bean from the starting intent is required, because its comeSource drives every later
        // branch.
        mTransData = getIntent().getParcelableExtra("trans_data");
        mSource = mTransData.getComeSource();
        // commit() writes synchronously, so the source is stored before any payment app or later
        // screen starts.
        sp.edit().putInt("mSource", mSource).commit();

        // Default payType mapping for up to three rows. Only source 6 narrows it.
        payTypes = new int[]{1, 5, 7};

        // Each source copies the bean fields its order request needs and fixes its business type
        // code. Sources 0 and 1 also take the payment password, which is sent only for zero-amount
        // orders.
        if (mSource == 0 || mSource==1) {
            mOrderId = mTransData.getOrderId();
            mShopId = mTransData.getShopId();
            mBuyerNick = mTransData.getBuyerNick();
            mPwd = mTransData.getPwd();
            mBusinessType = "01";
        } else if (mSource == 2) {
            mOrderId = mTransData.getOrderId();
            mRealName = mTransData.getRealName();
            mId = mTransData.getId();
            mBusinessType = "03";
        } else if (mSource == 3) {
            mRealName = mTransData.getRealName();
            mFaceValue = mTransData.getFaceValue();
            mPhone = mTransData.getPhone();
            mPayWay = mTransData.getPayWay();
            mBusinessType = "07";
        } else if (mSource == 4) {

            mItemId = mTransData.getItemId();
            mDoorNum = mTransData.getDoorNum();
            mRealName = mTransData.getRealName();

            mPayType = mTransData.getPayType();
            mPayFlag = mTransData.getPayFlag();
            mContractNo = mTransData.getContractNo();

            // Source 4 derives its code from mPayType: 1 gives "08", 2 gives "09" and anything
            // else gives "10".
            if (mPayType == 1) {
                mBusinessType = "08";
            } else if (mPayType == 2) {
                mBusinessType = "09";
            } else {
                mBusinessType = "10";
            }
        } else if (mSource == 6) {
            payTypes = new int[]{5, 7};
            mRealName = mTransData.getRealName();
        } else if (mSource == 7) {
            vipId = mTransData.getItemId();
            mRealName = mTransData.getRealName();
            deviceNum = mTransData.getDeviceNum();
            selfOrVip = mTransData.getSelfOrReturn();
            buyDays = mTransData.getBuyDays();
            givenDays = mTransData.getGiveDay();
            remainDays = mTransData.getRemainDays();
            totalDays = mTransData.getTotalDays();
            mBusinessType = "11";//小艾购买
        } else if (mSource == 8) {
            mRealName = mTransData.getRealName();
            mId = mTransData.getId();
            mEstateId = mTransData.getEstateId();
            mBusinessType = "12";
        } else if (mSource == 9) {
            mId = mTransData.getId();
            mEstateId = mTransData.getEstateId();
            mBusinessType = "14";
        } else if (mSource == 10) {
            phone = mTransData.getPhone();
            idCode = mTransData.getIdCode();
            mRealName = mTransData.getRealName();
            carPortCode = mTransData.getCarPortCode();

            mEstateId = mTransData.getEstateId();
            estateName = mTransData.getEstateName();
            buildingName = mTransData.getBuildingName();
            unitNum = mTransData.getUnitNum();
            roomNum = mTransData.getRoomNum();
            carCode = mTransData.getCarCode();
            carPortType = mTransData.getCarPortType();
            carPortClassify = mTransData.getCarPortClassify();
            manageFee = mTransData.getManageFee();
            useFee = mTransData.getUseFee();
            saleCarPrice = mTransData.getSaleCarPrice();
            saleMonth = mTransData.getSaleMonth();
            purchaseMonth = mTransData.getPurchaseMonth();
            serviceEndTime = mTransData.getServiceEndTime();
            searchRoom = mTransData.getSearchRoom();
            mBusinessType = "13";
        } else if (mSource == 11) {
            mOrderId = mTransData.getOrderId();
            mShopId = mTransData.getShopId();
            mBuyerNick = mTransData.getBuyerNick();
            mBusinessType = "01";
        }

        // The amount and payer id are read for every source, including any that matched no branch
        // above.
        mMoney = mTransData.getMoney();
        mUerId = mTransData.getUserId();

        // Both labels show the amount string unformatted, prefixed with a yuan sign.
        realMoney.setText("¥" + mMoney);
        ensurePay.setText("确认支付¥" + mMoney);
    }

    @Override
    @OnClick({R.id.tv_back, R.id.ensurePay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ensurePay:
                // The button is disabled at once so a second tap cannot start a second order. The
                // reply handlers and error callbacks re-enable it through payButtonClick.
                ensurePay.setEnabled(false);
                if (mSource == 6) {
                    setMoneyToWallet();
                } else {
                    // A zero amount skips row selection and goes straight to the source's order
                    // request with paytype 5. For example, "0.00" parses to 0.0 and takes this
                    // path, while "0.01" does not.
                    if (Double.valueOf(mMoney) == 0.0) {
                        toPayWithAliAndCloud(5);
                        return;
                    }
                    // Row 0 is the wallet. A wallet status of -1 is refused with a prompt and the
                    // button is re-enabled; otherwise the password-free limit is checked first.
                    if (chooseType == 0) {
                        if (deal_valid == -1) {
                            ToastUtils.makeShortText(ChoosePayStyleAct.this, getString(R.string.open_wallet_first));
                            ensurePay.setEnabled(true);
                        } else {
                            checkPayWithoutPwd();
                        }
                    } else if (chooseType == 1) {//支付宝
                        // The Alipay row sends paytype 3 in the source-specific request, and a
                        // third row would send paytype 4.
                        toPayWithAliAndCloud(3);
                    } else if (chooseType == 2) {
                        toPayWithAliAndCloud(4);
                    }
                    return;
                }
                break;
        }
    }

    /**
     * Asks the money service whether password-free payment is enabled for this user and what its
     * limit is. parseWithoutPwdData picks the route; on a network error the button is re-enabled
     * and nothing else happens.
     */
    private void checkPayWithoutPwd() {

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "MoneyService");
        map.put("TransName", "findLimitMoneyStatus");
        map.put("userid", "" + mUerId);

        OkHttpUtils
                .post()
                .url("http://service-a.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payButtonClick();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseWithoutPwdData(response);
                    }
                });
    }

    /**
     * When Code is 0 and is_nopwd is 1, an amount at or below nopwd_money pays directly with
     * paytype 5; otherwise payWallet opens the password screen. Missing fields default to is_nopwd
     * 0 and a limit of 200. For example, with is_nopwd 1 and a limit of 200, an amount of 150.5
     * pays without a password and 250 goes to the password screen.
     */
    private void parseWithoutPwdData(String response) {
        dismissDialog();
        Logger.e(response);
        payButtonClick();

        try {
            JSONObject jb = new JSONObject(response);
            JSONObject jbReturn = jb.getJSONObject("Return");
            int code = jbReturn.optInt("Code", -1);
            String text = jbReturn.optString("Text", "");

            if (code == 0) {
                JSONObject jbResponse = jb.getJSONObject("Response");
                JSONObject limitMoneyInfo = jbResponse.getJSONObject("limitMoneyInfo");
                int is_nopwd = limitMoneyInfo.optInt("is_nopwd", 0);
                int nopwd_money = limitMoneyInfo.optInt("nopwd_money", 200);
                if (is_nopwd == 1) {//开启了快捷无密支付 需要判断金额是否低于免密金额
                    // The int limit is compared with the parsed double, so a limit of 200 still
                    // accepts exactly 200.0.
                    if (nopwd_money >= Double.valueOf(mMoney)) { //能快捷缴费
                        toPayWithAliAndCloud(5);
                    } else {
                        payWallet();
                    }
                } else {
                    payWallet();
                }
            } else {
                // A non-zero Code shows the server's Text and keeps the user on this screen.
                ToastUtils.makeShortText(ChoosePayStyleAct.this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hands the whole bean to the password input screen, which continues the wallet payment. For
     * source 11, the order id captured in initView is written back into the bean first.
     */
    private void payWallet() {
        mIntent = new Intent(ChoosePayStyleAct.this, ConfirmOrderInputPwdActivity2.class);
        if (mSource == 11) {
            mTransData.setOrderId(mOrderId);
        }
        mIntent.putExtra("trans_data", mTransData);
        startActivity(mIntent);
    }

    /**
     * 充值到钱包
     **/

    private void setMoneyToWallet() {
        showWaitDialog();

        // The order id is the current millisecond time followed by three random digits; for
        // example, a 13-digit time followed by 457 gives a 16-digit id. It is kept in mTempOrderId
        // so that a cancelled Alipay payment cancels the same order.
        long mIdItem = generateRandomNumber(3);
        StringBuffer sb = new StringBuffer();
        String id = sb.append(System.currentTimeMillis()).append(mIdItem).toString();
        mTempOrderId = id;
        mBusinessType = "06";

        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "PayOrderService");
        map.put("TransName", "addInnerOrder");
        // For source 6 payTypes is {5, 7}, so the single Alipay row sends 5.
        map.put("payType", payTypes[chooseType]);
        map.put("bankCardUserName", " ");
        map.put("bankCardNumber", " ");
        map.put("payPassword", "");
        // The code "06" is sent here and also stored in mBusinessType for a later cancel.
        // transType "02" and a payer who is also the payee (toAccountType 1) distinguish this
        // top-up from other unified orders.
        map.put("bussinessType", "06");
        map.put("orderId", "" + id);
        map.put("secondPay", "1");//是否从钱包二次支付
        map.put("transType", "02");
        // transAmount is sent as a number. The reply goes to parseGetUrl, like every other
        // unified-order reply.
        map.put("transAmount", Double.valueOf(mMoney));

        map.put("fromUserId", mUerId);
        map.put("fromRealName", mRealName);
        map.put("toUserId", mUerId);
        map.put("toRealName", mRealName);
        map.put("toAccountType", 1);//1：个人；2：商户
        map.put("source", "02");

        map.put("notifyservicename", "");
        map.put("notifytransname", "");
        map.put("notifyparameters", "");

        OkHttpUtils
                .post()
                .url("http://service-b.example/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payButtonClick();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseGetUrl(response);
                    }
                });
    }

    /**
     * 生成指定位数的随机数
     *
     * @param digitsNum 希望生成的随机数的位数
     * @return 返回所需要位数的随机数
     */
    private long generateRandomNumber(int digitsNum) {
        // Returns a number with exactly digitsNum digits. With 3, exponent is 2, the random part
        // is floor(random * 900) from 0 to 899, and adding 100 gives 100 to 999. A digitsNum below
        // 1 throws IllegalArgumentException.
        if (digitsNum < 1) {
            throw new IllegalArgumentException("随机数位数必须大于0");
        }
        double exponent = digitsNum - 1;
        return (long) (Math.random() * 9 * Math.pow(10, exponent)) + (long) Math.pow(10, exponent);
    }


    /**
     * 创建统一订单并获取支付宝、微信等支付参数或跳转链接
     **/

    private void getCommonPayUrl(String notifyservicename, String notifytransname, String notifyparameters) {

        // Creates the unified payment order once the source-specific order exists. mTempOrderId
        // serves as order id, product id and product name, and the payee and notify values come
        // from parseToGetPay; parseGetUrl handles the reply.
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "PayOrderService");
        map.put("TransName", "addInnerOrder");

        //是否从钱包二次支付
        if (mSource == 0 || mSource==1  || mSource == 11) {
            map.put("secondPay", "0");
        } else {
            map.put("secondPay", "1");
        }

        // A zero amount sends payType 1 and the stored password. Any other amount sends the
        // selected row's payType and an empty password; for example, 30 on the Alipay row sends
        // payType 5.
        map.put("payType", Double.valueOf(mMoney) == 0.0 ? 1 : payTypes[chooseType]);
        map.put("bankCardUserName", " ");
        map.put("bankCardNumber", " ");
        map.put("payPassword", Double.valueOf(mMoney) == 0.0 ? mPwd : "");

        //根据不同来源传不同的业务类型
        map.put("bussinessType", mBusinessType);
        map.put("transType", "01");
        map.put("transAmount", Double.valueOf(mMoney));

        map.put("orderId", mTempOrderId);
        map.put("productId", mTempOrderId);//支付宝的商品号
        map.put("productName", mTempOrderId);//支付宝的商品描述

        map.put("fromUserId", mUerId);
        // Market and code-scan sources (0, 1, 11) name the payer by buyer nickname, and the others
        // use the real name.
        map.put("fromRealName", mSource == 0 || mSource==1 || mSource == 11 ? mBuyerNick : mRealName);
        map.put("toUserId", toUserId);
        map.put("toRealName", toRealName);

        // Payee account type is 2 for sources 0, 1 and 11, 3 for sources 2, 8, 9 and 10, and 1 for
        // sources 3, 4 and 7. Any other source sends no toAccountType.
        if (mSource == 0|| mSource==1 || mSource == 11) {//1：个人；2：商户
            map.put("toAccountType", 2);
        } else if (mSource == 2 || mSource == 8 || mSource == 9 || mSource == 10) {
            map.put("toAccountType", 3);
        } else if (mSource == 3 || mSource == 4 || mSource == 7) {
            map.put("toAccountType", 1);
        }

        map.put("source", "02");
        //分润

        map.put("profitName", profitName);
        // profitId is widened to a long before serialising.
        map.put("profitId", Long.valueOf(profitId));
        map.put("profitAmount", profitAmount);

        map.put("notifyservicename", notifyservicename);
        map.put("notifytransname", notifytransname);
        map.put("notifyparameters", notifyparameters);
        OkHttpUtils
                .post()
                .url("http://service-b.example/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error only the wait dialog is dismissed. The button was already
                        // re-enabled by parseSimpleData before this request was sent.
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseGetUrl(response);
                    }
                });
    }

    /**
     * Handles the reply of every source-specific order request. Code 0 moves on to parseToGetPay
     * with the wait dialog still shown, because the unified-order request follows. Any other code
     * dismisses the dialog and shows the server Text, and unreadable JSON shows a generic error.
     */
    private void parseSimpleData(String response) {

        Logger.e(response);

        // The button is re-enabled before parsing, so it is usable again even while the follow-up
        // request runs.
        payButtonClick();
        try {
            JSONObject jb = new JSONObject(response);
            JSONObject jbReturn = jb.getJSONObject("Return");
            int code = jbReturn.optInt("Code", -1);
            String text = jbReturn.optString("Text", "");

            if (code == 0) {
                JSONObject jbResponse = jb.getJSONObject("Response");
                parseToGetPay(jbResponse);
                return;
            } else if (code == 1) {
                dismissDialog();
            } else {
                dismissDialog();
            }
            ToastUtils.makeShortText(ChoosePayStyleAct.this, text);
        } catch (JSONException e) {
            e.printStackTrace();
            dismissDialog();
            ToastUtils.makeShortText(ChoosePayStyleAct.this, "系统出错，请稍微重试！");
        }
    }

    /**
     * Pulls the order number, payee and notify parameters for getCommonPayUrl out of the reply.
     * The key holding the order number differs per source: payNum, orderId, orderNum,
     * payCarPortOrder_id or runingNum.
     */
    private void parseToGetPay(JSONObject jbResponse) {


        String notifyservicename = "";
        String notifytransname = "";
        String notifyparameters = "";
        // Sources 0, 1 and 11 need both shopInfo and mediumInfo. If either is absent the flow
        // stops with a generic error and no unified order is created. Here a missing toUserId
        // defaults to 0, while the other sources default to -1.
        if (mSource == 0 || mSource==1 || mSource == 11) {
            JSONObject shopInfo = jbResponse.optJSONObject("shopInfo");//商家信息
            JSONObject mediumInfo = jbResponse.optJSONObject("mediumInfo");//分润及回调信息
            mTempOrderId = jbResponse.optString("payNum", "");
            if (shopInfo != null && mediumInfo != null) {
                try {
                    toRealName = jbResponse.getJSONObject("shopInfo").optString("toRealName", "");//收款人姓名
                    toUserId = jbResponse.getJSONObject("shopInfo").optInt("toUserId");//收款人id
                    profitAmount = jbResponse.getJSONObject("shopInfo").optDouble("profitAmount", 0);//分润金额
                    profitId = jbResponse.getJSONObject("mediumInfo").optInt("profitId");//分润人id
                    profitName = jbResponse.getJSONObject("mediumInfo").optString("profitName", "");//分润人名字
                    notifyservicename = jbResponse.getJSONObject("mediumInfo").optString("notifyservicename", "");//回调serviceName
                    notifytransname = jbResponse.getJSONObject("mediumInfo").optString("notifytransname", "");//回调tranName
                    notifyparameters = jbResponse.getJSONObject("mediumInfo").optString("notifyparameters", "");//回调参数
                } catch (JSONException e) {
                    notifyservicename = "";
                    notifytransname = "";
                }
            } else {
                dismissDialog();
                ToastUtils.makeShortText(ChoosePayStyleAct.this, "系统出错，请稍微重试！");
                return;
            }
        } else if (mSource == 2) {
            mTempOrderId = jbResponse.optString("orderId", "");
            toRealName = jbResponse.optString("toRealName", "");
            toUserId = jbResponse.optInt("toUserId", -1);
            notifyservicename = jbResponse.optString("notifyservicename", "");
            notifytransname = jbResponse.optString("notifytransname", "");
            notifyparameters = jbResponse.optString("notifyparameters", "");
        } else if (mSource == 3) {
            mTempOrderId = jbResponse.optString("orderNum", "");
            toRealName = jbResponse.optString("toRealName", "");
            toUserId = jbResponse.optInt("toUserId", -1);
            notifyservicename = jbResponse.optString("notifyservicename", "");
            notifytransname = jbResponse.optString("notifytransname", "");
            notifyparameters = jbResponse.optString("notifyparameters", "");
        } else if (mSource == 4) {
            mTempOrderId = jbResponse.optString("orderNum", "");
            toRealName = jbResponse.optString("toRealName", "");
            toUserId = jbResponse.optInt("toUserId", -1);
            notifyservicename = jbResponse.optString("notifyservicename", "");
            notifytransname = jbResponse.optString("notifytransname", "");
            notifyparameters = jbResponse.optString("notifyparameters", "");
        } else if (mSource == 8) {
            mTempOrderId = jbResponse.optString("orderId", "");
            toRealName = jbResponse.optString("toRealName", "");
            toUserId = jbResponse.optInt("toUserId", -1);
            notifyservicename = jbResponse.optString("notifyservicename", "");
            notifytransname = jbResponse.optString("notifytransname", "");
            notifyparameters = jbResponse.optString("notifyparameters", "");
        } else if (mSource == 9) {
            mTempOrderId = jbResponse.optString("orderId", "");
            mRealName = jbResponse.optString("realName", "");

            toRealName = jbResponse.optString("toRealName", "");
            toUserId = jbResponse.optInt("toUserId", -1);
            notifyservicename = jbResponse.optString("notifyservicename", "");
            notifytransname = jbResponse.optString("notifytransname", "");
            notifyparameters = jbResponse.optString("notifyparameters", "");
        } else if (mSource == 10) {
            mTempOrderId = jbResponse.optString("payCarPortOrder_id", "");
            toRealName = jbResponse.optString("toRealName", "");
            toUserId = jbResponse.optInt("toUserId", -1);
            notifyservicename = jbResponse.optString("notifyservicename", "");
            notifytransname = jbResponse.optString("notifytransname", "");
            notifyparameters = jbResponse.optString("notifyparameters", "");
        } else if (mSource == 7) {
            mTempOrderId = jbResponse.optString("runingNum", "");
            String orderid = jbResponse.optString("topUpId", "");//小艾orderid
            toRealName = jbResponse.optString("toRealName", "");
            toUserId = jbResponse.optInt("toUserId", -1);
            notifyservicename = jbResponse.optString("notifyservicename", "");
            notifytransname = jbResponse.optString("notifytransname", "");
            notifyparameters = jbResponse.optString("notifyparameters", "");
        } else {
            // Sources not listed keep the current mTempOrderId, and only the payee and notify
            // values are read.
            toRealName = jbResponse.optString("toRealName", "");
            toUserId = jbResponse.optInt("toUserId", -1);
            notifyservicename = jbResponse.optString("notifyservicename", "");
            notifytransname = jbResponse.optString("notifytransname", "");
            notifyparameters = jbResponse.optString("notifyparameters", "");
        }

        getCommonPayUrl(notifyservicename, notifytransname, notifyparameters);
    }

    /**
     * Handles every unified-order reply. It stores payId in aliPayId and in preferences, then
     * branches on amount and row: a zero amount or the wallet row shows the success dialog, the
     * Alipay row starts the SDK, the WeChat row signs and sends a WeChat request, and any other
     * row opens the web payment page with goUrl.
     */
    private void parseGetUrl(String response) {
        Logger.e(response);
        dismissDialog();
        payButtonClick();

        try {
            JSONObject jb = new JSONObject(response);
            JSONObject jbReturn = jb.getJSONObject("Return");
            int code = jbReturn.optInt("Code", -1);
            String text = jbReturn.optString("Text", "");

            if (code == 0) {
                JSONObject jbResponse = jb.getJSONObject("Response");
                String goUrl = jbResponse.optString("goUrl", "");
                aliPayId = jbResponse.optInt("payId");
                // commit() stores the payId synchronously, before a payment app takes over the
                // screen.
                sp.edit().putInt("payId", aliPayId).commit();
                aliOrderid = jbResponse.optInt("orderid");


                // A zero amount shows the confirmation dialog no matter which row is selected.
                if (Double.valueOf(mMoney) == 0.0) {//0元支付 弹出成功弹窗

                    showEnsureDialog();

                } else {

                    // Source 6 has its own row order, with row 0 as Alipay and row 1 as WeChat,
                    // because its list has no wallet row.
                    if (mSource == 6) {
                        if (chooseType == 0) {//支付宝 直接走拉取支付
                            aliOrderInfo = jbResponse.optString("orderString", "");
                            toPullAliPay();
                        } else if (chooseType == 1) {//微信支付
                            aliOrderInfo = jbResponse.optString("orderString", "");
                            // The orderString from the reply is passed to wechatPay, which sends
                            // it as the prepay id.
                            wechatPay(aliOrderInfo);
                        } else {//跳至web界面支付
                            toWebPay(goUrl);
                        }
                    } else {
                        // For other sources row 0 is the wallet. The wallet row only shows the
                        // confirmation dialog here and makes no further client request.
                        if (chooseType == 0) {//钱包付款 弹出成功弹窗
                            showEnsureDialog();
                        } else if (chooseType == 1) {//支付宝 直接走拉取支付
                            aliOrderInfo = jbResponse.optString("orderString", "");
                            toPullAliPay();
                        } else if (chooseType == 2) {//微信支付
                            aliOrderInfo = jbResponse.optString("orderString", "");
                            wechatPay(aliOrderInfo);
                        } else {//跳至web界面支付
                            toWebPay(goUrl);
                        }
                    }
                }
            } else {
                // A non-zero Code shows the server Text; a JSON error is only logged.
                ToastUtils.makeShortText(ChoosePayStyleAct.this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a confirmation dialog that outside touches cannot close. Its close button navigates on
     * through doSkipActivity.
     */
    private void showEnsureDialog() {

        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_confirm_order_dialog, null);
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        // The window is taken after show(). Its width is then set to the screen width less 100 dp;
        // for example, 1080 px at density 3 gives 1080 - 300 = 780 px. The transparent drawable
        // replaces the default dialog background.
        Window window = dlg.getWindow();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）
        float density = dm.density;         // 屏幕密度
        int densityDpi = dm.densityDpi;     // 屏幕密度DPI


        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width - DpPxUtils.dip2px(this, 100f);
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The inflated layout is set as the window content, replacing the dialog's own content.
        dlg.getWindow().setContentView(layout);
        TextView tvClose = (TextView) layout.findViewById(R.id.tvClose);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // The dialog is dismissed before navigating, so it is not left attached to a
                // finishing activity.
                doSkipActivity();
            }
        });
        dlg.setCanceledOnTouchOutside(false);
    }

    /**
     * 根据订单不同跳转不同的界面
     */
    private void doSkipActivity() {

        // Maps mSource to the next screen, adds refresh "Y" and finishes this activity. Source 1
        // opens OrderDetailActivity; 2, 3, 4 and 8 open MainActivity; 6 MyWalletActivity; 7
        // XiaoAiOperateActivity; 9 RepairDetailNewActivity; 10 CarFeeActivity. Any other value
        // opens the order list with closetomain 1, and source 11 goes to MainActivity without the
        // refresh extra.
        if (mSource == 1) {
            mIntent = new Intent(ChoosePayStyleAct.this, OrderDetailActivity.class);
        } else if (mSource == 2 || mSource == 3 || mSource == 4 || mSource == 8) {
            mIntent = new Intent(ChoosePayStyleAct.this, MainActivity.class);//至首页
        } else if (mSource == 6) {
            mIntent = new Intent(ChoosePayStyleAct.this, MyWalletActivity.class);
        } else if (mSource == 7) {
            mIntent = new Intent(ChoosePayStyleAct.this, XiaoAiOperateActivity.class);
        } else if (mSource == 9) {
            mIntent = new Intent(ChoosePayStyleAct.this, RepairDetailNewActivity.class);
        } else if (mSource == 10) {
            mIntent = new Intent(ChoosePayStyleAct.this, CarFeeActivity.class);
        } else if (mSource == 11) {
            mIntent = new Intent(ChoosePayStyleAct.this, MainActivity.class);//至首页
            startActivity(mIntent);
            finish();
            return;
        } else {
            mIntent = new Intent(ChoosePayStyleAct.this, OrdersManagerActivity.class);
            mIntent.putExtra("closetomain", 1);
        }
        mIntent.putExtra("refresh", "Y");
        startActivity(mIntent);
        finish();
    }

    /**
     * Opens the shared web view with category 110, passing the source and the payment URL.
     */
    private void toWebPay(String goUrl) {
        Intent i = new Intent(this, CommonWebViewActivity.class);
        i.putExtra("category", 110);
        i.putExtra("mSource", mSource);
        i.putExtra("goUrl", goUrl);
        startActivity(i);
    }

    /**
     * Sends the source-specific order request with the given paytype: 3 for the Alipay row, 4 for
     * a third row, 5 for a zero amount or a password-free wallet payment. Each branch's reply
     * reaches parseSimpleData. Sources without a branch, including 6, send nothing.
     */
    private void toPayWithAliAndCloud(int paytype) {

        if (mSource == 0 || mSource==1) {//服务市场调服务市场接口
            toPayMarket(paytype);
        } else if (mSource == 2) {//物业物业接口
            toPayProperty(paytype);
        } else if (mSource == 3 || mSource == 4) {
            toPayLife(paytype);
        } else if (mSource == 8) {
            toPayWarmFee(paytype);
        } else if (mSource == 9) {
            toPayRepairFee(paytype);
        } else if (mSource == 10) {
            toPayCarPortFee(paytype);
        } else if (mSource == 11) {
            toPayQcodeGetMsg(paytype);
        } else if (mSource == 7) {
            toPayXiaoAiDays(paytype);
        }
    }

    /**
     * Order request for source 11 to the app order service. Like toPayMarket it sends the order
     * code, shop and amount, but the password is always empty.
     */
    private void toPayQcodeGetMsg(int paytype) {

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "OrderServiceApp");
        map.put("TransName", "editOrderForWalletPay");
        map.put("userId", "" + mUerId);
        map.put("payment", mMoney);
        map.put("orderCode", mOrderId);
        map.put("shopId", "" + mShopId);
        map.put("bankNum", " ");
        map.put("paymentType", "" + paytype);
        map.put("payPassword", "");

        OkHttpUtils
                .post()
                .url("http://service-d.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payButtonClick();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }


    /**
     * Top-up order for source 7, carrying the day counts, device number and goods id from
     * initView.
     */
    private void toPayXiaoAiDays(int paytype) {

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "XiaoAiService");
        map.put("TransName", "addTopUpOrder");
        map.put("userId", "" + mUerId);
        map.put("buyDays", buyDays);
        map.put("giveDay", givenDays);
        map.put("sumDays", totalDays);
        map.put("money", mMoney);

        // An empty real name is sent as "游客".
        map.put("realName", TextUtils.isEmpty(mRealName) ? "游客" : mRealName);
        map.put("deviceNum", deviceNum);
        map.put("type", selfOrVip);
        map.put("goodsId", vipId);
        map.put("deviceDay", remainDays);

        map.put("pwd", "");
        map.put("payWay", "" + paytype);

        OkHttpUtils
                .post()
                .url("http://service-e.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payButtonClick();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * Car-port order for source 10. It forwards the fee and location fields captured in initView,
     * with the paytype as pay_type.
     */
    private void toPayCarPortFee(int paytype) {

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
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
        map.put("pay_type", "" + paytype);

        map.put("purchase_month", purchaseMonth);
        map.put("service_end_time", serviceEndTime);
        map.put("pay_money", mMoney);
        map.put("search_room", searchRoom);

        map.put("pwd", "");

        OkHttpUtils
                .post()
                .url("http://service-c.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payButtonClick();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });

    }


    /**
     * Repair payment for source 9, identified only by estate and repair id; no amount is sent.
     */
    private void toPayRepairFee(int paytype) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "RepairsService");
        map.put("TransName", "payRepairs");
        map.put("estateid", mEstateId);
        map.put("repairsId", mId);
        map.put("pay_type", "" + paytype);

        map.put("pwd", "");

        OkHttpUtils
                .post()
                .url("http://service-a.example:80/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payButtonClick();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }


    /**
     * Heating order for source 8, built from mId, the amount, the user and the estate.
     */
    private void toPayWarmFee(int paytype) {

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "WarmParkPayService");
        map.put("TransName", "payHeatingOrder");
        map.put("id", "" + mId);
        map.put("money", mMoney);
        map.put("userid", "" + mUerId);
        map.put("pay_type", "" + paytype);
        map.put("estateid", "" + mEstateId);

        map.put("pwd", "");

        OkHttpUtils
                .post()
                .url("http://service-c.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payButtonClick();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }


    /**
     * Serves sources 3 and 4. Source 3 builds a phone top-up keyed by phone and face value; source
     * 4 builds a utility order keyed by contract number, with item, door number and bill flags.
     */
    private void toPayLife(int paytype) {

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        String key = "";
        String value = "";
        if (mSource == 3) {
            map.put("ServiceName", "MobilePayService");
            map.put("TransName", "addMobleOrder");
            map.put("faceValue", mFaceValue);
            key = "phone";
            value = mPhone;
        } else {
            map.put("ServiceName", "WaterPowerCoalPayService");
            map.put("TransName", "addWatpowcoalOrder");
            map.put("payType", "" + mPayType);
            map.put("payFlag", "" + mPayFlag);
            map.put("doorNum", mDoorNum);
            map.put("itemId", mItemId);

            key = "contractNo";
            value = mContractNo;
        }

        // key and value hold whichever identifier the branch above chose, so this single put
        // covers both sources.
        map.put(key, value);
        map.put("pwd", "");
        map.put("userid", mUerId);
        map.put("realName", mRealName);
        map.put("money", mMoney);
        map.put("payWay", "" + paytype);

        OkHttpUtils
                .post()
                .url("http://service-c.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payButtonClick();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }


    /**
     * Sources 0 and 1 pay an existing market order by order code and shop. The stored password is
     * sent only for a zero amount.
     */
    private void toPayMarket(int paytype) {

        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "OrderService");
        map.put("TransName", "editOrderForWalletPay");
        map.put("userId", "" + mUerId);
        map.put("payment", mMoney);
        map.put("orderCode", mOrderId);
        map.put("shopId", "" + mShopId);
        map.put("paymentType", "" + paytype);
        map.put("bankNum", " ");
        map.put("payPassword", Double.valueOf(mMoney) == 0.0 ? mPwd : "");

        OkHttpUtils
                .post()
                .url("http://service-d.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payButtonClick();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * 物业费用直接缴纳
     */

    private void toPayProperty(int paytype) {

        // Property fee order for source 2. Its orderId is the numeric mId rather than mOrderId.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "WaterPowerCoalPayService");
        map.put("TransName", "payPropertyFeeOrder");
        map.put("orderId", "" + mId);
        map.put("money", mMoney);
        map.put("userid", mUerId);
        map.put("payWay", "" + paytype);
        map.put("pwd", "");

        OkHttpUtils
                .post()
                .url("http://service-c.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payButtonClick();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSimpleData(response);
                    }
                });
    }


    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts the
     * result map to mHandler for main-thread handling. aliOrderInfo must already hold the
     * orderString set in parseGetUrl.
     */
    private void toPullAliPay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChoosePayStyleAct.this);
                // The second argument asks the SDK to show its loading indicator while it works.
                Map<String, String> result = alipay.payV2(aliOrderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Opens UnionPayActivity with no extras.
     */
    private void toUnionPay() {

        startActivity(new Intent(this, UnionPayActivity.class));
    }


    /**
     * 取消支付宝订单
     **/

    private void toCancelAliPay() {

        // Asks the payment service to cancel the order named by mTempOrderId and mBusinessType
        // after the user cancels in Alipay.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("ServiceName", "PayOrderService");
        map.put("TransName", "cancelOrder");
        map.put("orderId", "" + mTempOrderId);
        map.put("bussinessType", "" + mBusinessType);
        OkHttpUtils
                .post()
                .url("http://service-b.example/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payButtonClick();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.e(response);
                        // Both callbacks re-enable the button and dismiss the dialog; the reply's
                        // Code and Text are parsed but not shown.
                        payButtonClick();
                        dismissDialog();
                        try {

                            JSONObject jb = new JSONObject(response);
                            JSONObject jbReturn = jb.getJSONObject("Return");
                            int code = jbReturn.optInt("Code", -1);
                            String text = jbReturn.optString("Text", "");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns the current time as a whole-second timestamp string for the WeChat request, going
     * through a formatted string and dateToStamp.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        return dateToStamp(date);
    }

    /**
     * Parses the formatted time back into a Date and keeps the first ten digits of its millisecond
     * value, which drops the last three digits; for example, 1234567890123 becomes "1234567890".
     * The format has no milliseconds, so they are already zero before the cut.
     */
    private String dateToStamp(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, d stays null and getTime throws a NullPointerException.
        String time = String.valueOf(d.getTime());
        if (time.length() > 10) {
            time = time.substring(0, 10);
        }
        return time;
    }

    /**
     * Shared digest instance, fetched again on every md5 call before use.
     */
    private static MessageDigest sMd5MessageDigest;

    /**
     * Digests the string's bytes in the platform default charset, writes each byte as two hex
     * digits and uppercases the result. For example, byte 0x0A gives "0A" and byte -1 gives "FF".
     */
    private static String md5(String str) {
        try {
            sMd5MessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        sMd5MessageDigest.reset();
        sMd5MessageDigest.update(str.getBytes());
        byte[] messageDigest = sMd5MessageDigest.digest();

        StringBuilder hexString = new StringBuilder();
        hexString.setLength(0);
        for (byte md : messageDigest) {
            // Masking with 0xFF turns a negative byte into 0 to 255 before the hex conversion, and
            // the padding keeps every byte at two characters.
            int b = 0xFF & md;
            if (b < 0x10) {
                hexString.append('0');
            }
            hexString.append(Integer.toHexString(b));
        }

        return hexString.toString().toUpperCase();
    }

    /**
     * 生成签名：跳过空值及 sign、key 参数
     */
    private static String createSign(SortedMap<String, String> params) {
        // Walks params in sorted key order and joins the non-empty entries as k=v&, skipping sign
        // and key, then appends the fixed key pair and hashes. For example, {a=1, b=, c=2} gives
        // "a=1&c=2&" plus the key pair before hashing.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (v != null && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        // md5 already returns upper case, so the extra toUpperCase leaves the value unchanged.
        String sign = md5(sb.append("key=YOUR_WECHAT_API_KEY").toString()).toUpperCase();
        System.out.println("签名参数：" + sign);
        return sign;
    }

    /**
     * 生成随机字符串
     *
     * @param length
     * @return
     */
    public static String getRandomString(int length) { //length表示生成字符串的长度
        // Picks length characters uniformly from 26 lower-case letters and 10 digits; a length of
        // 0 gives an empty string. wechatPay asks for 16.
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 创建预支付订单成功
     *
     * @param prepayId
     */
    public void wechatPay(String prepayId) {
        // The argument is the orderString from parseGetUrl and is sent as prepayid. The same
        // nonce, timestamp and fixed ids go into both the signed map and PayReq, so the signature
        // matches only while the two stay identical.
        String noncestr = getRandomString(16);//随机字符串
        String timestamp = getTimestamp();//时间戳

        //第二：生成签名
        SortedMap<String, String> packageParams = new TreeMap<String, String>();
        packageParams.put("appid", "YOUR_WECHAT_APP_ID");
        packageParams.put("noncestr", noncestr);
        packageParams.put("package", "Sign=WXPay");
        packageParams.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
        packageParams.put("prepayid", prepayId);
        packageParams.put("timestamp", timestamp);
        String sign = createSign("utf-8", packageParams);

        //第三：调用支付
        // 启动微信支付
        PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";//固定值Sign=WXPay
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        // sendReq hands the signed request to the WeChat app through the handle registered in
        // initView.
        api.sendReq(req);
    }

    /**
     * Joins every entry as k=v& in map order without skipping empty values, logs that string,
     * appends the key pair and returns the uppercase hash from MD5Util.MD5Encode in the given
     * encoding.
     */
    public String createSign(String characterEncoding, SortedMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        Log.e("zifuchuan", sb.toString());
        sb.append("key=YOUR_WECHAT_API_KEY");
        return MD5Util.MD5Encode(sb.toString(), characterEncoding).toUpperCase();
    }
}
