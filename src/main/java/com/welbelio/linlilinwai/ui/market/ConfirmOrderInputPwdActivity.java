/*
 * Lets a buyer pay for an existing order by typing a payment password, paying either from the
 * wallet or through cloud pay. On start it reads the order details from the launching intent,
 * wires the password field to its on-screen keypad and fetches the user's wallet info to fill the
 * method list and set the default method. When the password is complete, a first request registers
 * the payment for the order. Its shopInfo and mediumInfo feed a second request to the payment
 * service, whose reply either shows a success dialog for the wallet or opens the returned page in
 * a web view for cloud pay. One wait dialog stays up across both requests.
 */
package com.welbelio.linlilinwai.ui.market;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.ChangeBankListAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.MyWalletBankBean;
import com.welbelio.linlilinwai.security.Md5Security;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.order.OrderDetailActivity;
import com.welbelio.linlilinwai.util.DpPxUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.PayPwdView;
import com.welbelio.linlilinwai.view.PwdInputMethodView;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;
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
 * Use :添加订单，输入交易密码界面
 */

public class ConfirmOrderInputPwdActivity extends BaseActivity implements View.OnClickListener, PayPwdView.InputCallBack {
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
     * Order amount as text from the intent: shown in the money label, sent unchanged in toPay and
     * parsed with Double.valueOf in getPayUrl.
     */
    private String payment;
    /**
     * Only 0 and 1 are ever assigned; toPay turns 0 into server code "1" and 1 into "5", matching
     * how lastPayWay 1 and 5 are read in parseWalletData.
     */
    private int paymentType;//支付方式；0:云支付，1:钱包
    private int shopId;//选中的当前店铺ID
    private int userId;//用户Id
    /**
     * Kept from onInputFinish because getPayUrl, which runs only after the first reply, needs the
     * password again.
     */
    private String pwd;
    /**
     * Picker labels filled by parseWalletData: one wallet entry per wallet record, then a
     * cloud-pay entry. showBanks treats index 0 as the wallet and any other index as cloud pay.
     */
    private List<String> banks = new ArrayList<>();
    private List<MyWalletBankBean.ResponseBean.BankInfoListBean> bankInfoList;
    private String buyerNick;//买家昵称
    private String orderCode;//订单号
    private int fromType;
    private Intent intent;
    /**
     * Set by the picker: 0 for the wallet row, otherwise the picked position minus one.
     */
    private int tempPosition;
    /**
     * These four fields are filled from shopInfo and mediumInfo in parseSimpleData and forwarded
     * to the payment service by getPayUrl.
     */
    private String toRealName;
    private int toUserId;
    private double profitAmount;
    private int profitId;
    private String profitName;
    /**
     * Compared with "home" in the success dialog to decide which screen opens after it closes.
     */
    private String homeOrMarket;

    @Override
    public int getLayoutId() {
        return R.layout.act_add_order_input_pwd;
    }

    @Override
    public void initData() {
        // The field needs its keypad and callback before input starts; onInputFinish is the entry
        // point of the payment chain.
        payPwdView.setInputMethodView(inputMethodView);
        payPwdView.setInputCallBack(this);
        // Uses the userId that initView has already read from the intent.
        getData(userId);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Integer extras fall back to -1 when absent; string extras are null when absent.
        orderCode = getIntent().getStringExtra("orderCode");
        payment = getIntent().getStringExtra("payment");
        shopId = getIntent().getIntExtra("shopId", -1);
        userId = getIntent().getIntExtra("userId", -1);
        buyerNick = getIntent().getStringExtra("buyerNick");
        fromType = getIntent().getIntExtra("fromType", -1);
        homeOrMarket = getIntent().getStringExtra("homeOrMarket");
        money.setText(getString(R.string.wallet_money, payment));
        // Starts as the wallet until parseWalletData or the picker chooses otherwise.
        paymentType = 1;
    }

    /**
     * 获取用户的银行卡和钱包信息
     *
     * @param useId 用户的ID
     */
    private void getData(int useId) {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "CommerUserService");
        map.put("TransName", "findWalletInfo");
        map.put("userId", useId + "");
        // The whole map is sent as one JSON string under the "$$RequestData$$" form parameter, and
        // the tag ties the call to this activity. On failure only the wait dialog closes, so the
        // picker has no entries.
        OkHttpUtils.post().url("http://trade.example:80/handleTrans.frm").addParams("$$RequestData$$", GsonUtil.map2Json(map)).tag(this).build().execute(new StringCallback() {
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

    private void showBanks() {
        // The picker dialog is the screen width minus 50 dp wide and a fixed 200 dp high; for
        // example, if dip2px maps 50 dp to 150 px on a 1080-px-wide screen, the dialog is 930 px
        // wide.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_change_pay_style, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first and only then resized and given new content, because the
        // AlertDialog sets up its own layout when it is shown.
        dialog.show();
        Window window = dialog.getWindow();

        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = screenWidth - DpPxUtils.dip2px(this, 50);
        layoutParams.height = DpPxUtils.dip2px(this, 200);
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(linearLayout);
        // Taps outside the dialog do not close it, so the user must pick a row or press back.
        dialog.setCanceledOnTouchOutside(false);
        ListView lv = (ListView) linearLayout.findViewById(R.id.listView);
        lv.setAdapter(new ChangeBankListAdapter(this, banks));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one wallet record the list is [wallet, cloud pay], so picking row 1 gives
                // paymentType 0 and tempPosition 0.
                if (position == 0) {//选中钱包
                    paymentType = 1;//钱包
                    tempPosition = position;
                } else {//云支付
                    paymentType = 0;//云支付
                    tempPosition = position - 1;
                }
                bank.setText(banks.get(position));
                // Digits already typed are discarded, so the password is entered again for the
                // newly chosen method.
                payPwdView.clearResult();
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills banks and sets the default method from the wallet reply. Only a Return.Code of 0
     * counts as success; otherwise Return.Text is toasted. A reply without a Return object throws
     * JSONException, which is only printed.
     */
    private void parseWalletData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jo = new JSONObject(response);
            JSONObject returnObject = jo.getJSONObject("Return");
            int code = returnObject.optInt("Code", -1);
            String desp = returnObject.optString("Text", "");
            if (code == 0) {
                MyWalletBankBean myWalletBankBean = GsonUtil.json2Bean(response, MyWalletBankBean.class);
                List<MyWalletBankBean.ResponseBean.WalletInfoListBean> walletInfoList = myWalletBankBean.getResponse().getWalletInfoList();
                bankInfoList = myWalletBankBean.getResponse().getBankInfoList();
                double remain_money = 0.0;
                int lastPayWay = -1;
                // Each wallet record appends one wallet label and rewrites the shown label and
                // paymentType, so the last record decides the default.
                if (walletInfoList.size() > 0) {
                    for (MyWalletBankBean.ResponseBean.WalletInfoListBean item : walletInfoList) {
                        remain_money = item.getRemain_money();
                        lastPayWay = item.getLastPayWay();
                        banks.add("\u94b1\u5305(\u4f59\u989d\uff1a" + remain_money + "\u5143)");
                        // A lastPayWay of -1 or 5 picks the wallet and 1 picks cloud pay; every
                        // other value ends with the wallet label and paymentType 1.
                        if (lastPayWay == -1 || lastPayWay == 5) {
                            bank.setText("\u94b1\u5305(\u4f59\u989d\uff1a" + remain_money + "\u5143)");
                            paymentType = 1;//默认钱包
                        } else if (lastPayWay == 1) {
                            bank.setText("\u4e91\u652f\u4ed8");
                            paymentType = 0;//云支付
                        } else {
                            if (lastPayWay == 3) {
                                bank.setText("\u652f\u4ed8\u5b9d");
                            }else if (lastPayWay==4){
                                bank.setText("\u5fae\u4fe1");
                            }else {
                                bank.setText("\u7ebf\u4e0b");
                            }
                            bank.setText("\u94b1\u5305(\u4f59\u989d\uff1a" + remain_money + "\u5143)");
                            paymentType = 1;//默认钱包
                        }
                    }
                }
                // Added after all wallet entries, so cloud pay is the last row of the picker.
                banks.add("\u4e91\u652f\u4ed8");
            } else {
                ToastUtils.makeShortText(this, desp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.delete, R.id.rlChooseType})
    @Override
    public void onClick(View view) {
        // delete closes the screen without paying; rlChooseType opens the method picker.
        switch (view.getId()) {
            case R.id.delete:
                finish();
                break;
            case R.id.rlChooseType:
                showBanks();
                break;
        }
    }

    @Override
    public void onInputFinish(String password) {
        pwd = password;
        toPay(password);
    }

    /**
     * First payment step: registers a wallet-pay edit of the order with the chosen method and the
     * password passed through Md5Security.md5Encrypt. The wait dialog opened here is closed by
     * parseSimpleData on failure, or by parseGetUrl after the second step.
     */
    private void toPay(String password) {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "OrderService");
        map.put("TransName", "editOrderForWalletPay");
        map.put("userId", userId + "");
        map.put("payment", payment);
        map.put("orderCode", orderCode);
        map.put("shopId", shopId + "");
        map.put("payPassword", Md5Security.md5Encrypt(password));
        // paymentType 0 is sent as "1" with a blank bankNum; paymentType 1 is sent as "5" with no
        // bankNum.
        if (paymentType == 0) {//云支付
            map.put("paymentType", "1");
            map.put("bankNum", " ");
        } else {//钱包支付
            map.put("paymentType", "5");
        }
        OkHttpUtils.post().url("http://trade.example:80/handleTrans.frm").addParams("$$RequestData$$", GsonUtil.map2Json(map)).tag(this).build().execute(new StringCallback() {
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
     * get the simple data
     */
    private void parseSimpleData(String response) {
        Logger.e(response);
        // Moves on to getPayUrl only when Return.Code is 0 and Response holds both shopInfo and
        // mediumInfo. Every other outcome, including a parse error, closes the dialog, clears the
        // password field and shows a toast.
        try {
            JSONObject jo = new JSONObject(response);
            JSONObject returnObject = jo.getJSONObject("Return");
            int code = returnObject.optInt("Code", -1);
            String desp = returnObject.optString("Text", "");
            if (code != 0) {
                dismissDialog();
                payPwdView.clearResult();
                ToastUtils.makeShortText(this, desp);
                return;
            }
            JSONObject res = jo.getJSONObject("Response");
            JSONObject shopInfo = res.optJSONObject("shopInfo");
            JSONObject mediumInfo = res.optJSONObject("mediumInfo");
            // optJSONObject gives null for a missing key, so a reply lacking either object takes
            // the error branch.
            if (shopInfo != null && mediumInfo != null) {
                if (shopInfo != null) {
                    toRealName = res.getJSONObject("shopInfo").optString("toRealName");
                    toUserId = res.getJSONObject("shopInfo").optInt("toUserId");
                    // optDouble returns NaN and optInt returns 0 for a missing key, and those
                    // values are passed on unchanged.
                    profitAmount = res.getJSONObject("shopInfo").optDouble("profitAmount");
                }
                if (mediumInfo != null) {
                    profitId = res.getJSONObject("mediumInfo").optInt("profitId");
                    profitName = res.getJSONObject("mediumInfo").optString("profitName");
                    // The notify values default to empty strings and become the notify fields of
                    // the second request.
                    String notifyservicename = res.getJSONObject("mediumInfo").optString("notifyservicename", "");
                    String notifytransname = res.getJSONObject("mediumInfo").optString("notifytransname", "");
                    String notifyparameters = res.getJSONObject("mediumInfo").optString("notifyparameters", "");
                    getPayUrl(notifyservicename, notifytransname, notifyparameters);
                }
            } else {
                dismissDialog();
                payPwdView.clearResult();
                ToastUtils.makeShortText(this, "\u7cfb\u7edf\u51fa\u9519\uff0c\u8bf7\u7a0d\u5fae\u91cd\u8bd5\uff01");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismissDialog();
            payPwdView.clearResult();
            ToastUtils.makeShortText(this, "\u7cfb\u7edf\u51fa\u9519\uff0c\u8bf7\u7a0d\u5fae\u91cd\u8bd5\uff01");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is being destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * Second payment step: sends order, buyer, seller, profit and notify details to the payment
     * service's addInnerOrder transaction. It reads pwd, payment, paymentType and the fields set
     * in parseSimpleData, so it is reached only from there. The map mixes strings and numbers,
     * unlike the string-only maps of the other requests.
     */
    private void getPayUrl(String notifyservicename, String notifytransname, String notifyparameters) {
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "PayOrderService");
        map.put("TransName", "addInnerOrder");
        map.put("secondPay", "0");
        // Unlike toPay, this sends the raw paymentType (0 or 1), not the mapped server code.
        map.put("payType", paymentType);
        if (paymentType == 0) {//云支付
            map.put("bankCardUserName", " ");
            map.put("bankCardNumber", " ");
        }
        map.put("payPassword", Md5Security.md5Encrypt(pwd));
        map.put("bussinessType", "01");
        map.put("orderId", orderCode);
        map.put("transType", "01");
        // payment must be numeric text for Double.valueOf; for example, "12.50" becomes 12.5.
        map.put("transAmount", Double.valueOf(payment));
        map.put("productId", orderCode);
        map.put("productName", orderCode);
        map.put("fromUserId", userId);
        map.put("fromRealName", buyerNick);
        map.put("toUserId", toUserId);
        map.put("toRealName", toRealName);
        map.put("toAccountType", 2);
        map.put("source", "02");
        map.put("profitName", profitName);
        map.put("profitId", (long) profitId);
        map.put("profitAmount", profitAmount);
        map.put("notifyservicename", notifyservicename);
        map.put("notifytransname", notifytransname);
        map.put("notifyparameters", notifyparameters);
        OkHttpUtils.post().url("http://payment.example/handleTrans.frm").addParams("$$RequestData$$", GsonUtil.map2Json(map)).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
                payPwdView.clearResult();
                ToastUtils.makeShortText(ConfirmOrderInputPwdActivity.this, "系统出错，请稍微重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                parseGetUrl(response);
            }
        });
    }

    /**
     * Final step: closes the wait dialog. With Return.Code 0 it either confirms a wallet payment
     * with a dialog or opens the returned goUrl for cloud pay; any other code clears the field and
     * toasts Return.Text.
     */
    private void parseGetUrl(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jo = new JSONObject(response);
            JSONObject returnObject = jo.getJSONObject("Return");
            int code = returnObject.optInt("Code", -1);
            String desp = returnObject.optString("Text", "");
            if (code == 0) {
                if (paymentType == 1) {//钱包支付成功
                    showEnsureDialog();
                } else {
                    JSONObject res = jo.getJSONObject("Response");
                    // goUrl falls back to an empty string; the web view opens with category 108,
                    // and this screen finishes so back does not return to it.
                    String goUrl = res.optString("goUrl", "");
                    int id = res.optInt("orderid");
                    Intent browserIntent = new Intent(this, CommonWebViewActivity.class);
                    browserIntent.putExtra("category", 108);
                    browserIntent.putExtra("goUrl", goUrl);
                    startActivity(browserIntent);
                    finish();
                }
            } else {
                payPwdView.clearResult();
                ToastUtils.makeShortText(this, desp);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            payPwdView.clearResult();
        }
    }

    /**
     * Success dialog for wallet payments, sized to the screen width minus 100 dp; its close button
     * leads on to the next screen with a refresh flag.
     */
    private void showEnsureDialog() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_confirm_order_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = screenWidth - DpPxUtils.dip2px(this, 100);
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(linearLayout);
        TextView tvClose = (TextView) linearLayout.findViewById(R.id.tvClose);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // "home" goes to MainActivity; otherwise fromType 0 goes to OrderDetailActivity,
                // and any other value, including the -1 default, goes to MainActivity.
                if (homeOrMarket.equals("home")) {//首页
                    intent = new Intent(ConfirmOrderInputPwdActivity.this, MainActivity.class);
                } else {//市场
                    if (fromType == 0) {
                        intent = new Intent(ConfirmOrderInputPwdActivity.this, OrderDetailActivity.class);
                    } else {
                        intent = new Intent(ConfirmOrderInputPwdActivity.this, MainActivity.class);
                    }
                }
                // The refresh extra is set to "Y" on whichever screen is opened, and then this
                // screen finishes.
                intent.putExtra("refresh", "Y");
                startActivity(intent);
                finish();
            }
        });
        // Taps outside the dialog do not close it, so the close button is the way onward.
        dialog.setCanceledOnTouchOutside(false);
    }
}
