/*
 * Collects a payment password for a fee order and pays it through a chain of HTTP requests.
 * initView reads the amount, names and ids from the launching Intent. initData wires the password
 * view and fetches wallet info, and that reply fills the method list and picks a default method. A
 * complete password triggers onInputFinish, then toPay; toPay's reply feeds getPayUrl, whose reply
 * goes to parseGetUrl. The fields paymentType, payWay, pwd, toUserId and toRealName carry state
 * between these steps, so each must be set before the next request is built.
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
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.welbelio.linlilinwai.bean.RefreshAskHelpEventBus;
import com.welbelio.linlilinwai.security.Md5Security;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单
 */

public class PayPropertyFeeInputPwdActivity extends BaseActivity implements View.OnClickListener, PayPwdView.InputCallBack {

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
    @Bind(R.id.parent)
    RelativeLayout parent;
    @Bind(R.id.inputMethodView)
    PwdInputMethodView inputMethodView;

    /**
     * Labels for the method chooser, in list order: one "钱包(余额：…元)" entry per wallet record, then
     * a fixed "云支付" entry; showBanks maps a tapped position straight to this list.
     */
    private List<String> banks = new ArrayList<>();
    /**
     * Assigned from the wallet reply in parseWalletData; null until that reply succeeds.
     */
    private List<MyWalletBankBean.ResponseBean.BankInfoListBean> bankInfoList;
    /**
     * Starts as 1 in initView and is overwritten by parseWalletData and the chooser; getPayUrl
     * sends it as payType and parseGetUrl branches on it.
     */
    private int paymentType;// 支付的方式（0表示银行卡支付，1表示钱包支付)
    private int tempPosition;// 暂存选择的银行卡位置
    /**
     * Kept as the raw Intent string; getPayUrl converts it with Double.valueOf.
     */
    private String payment;// 支付的金额
    private String realName;
    /**
     * Method code sent by toPay, always set together with paymentType in parseWalletData or the
     * chooser; null until one of them runs.
     */
    private String payWay;
    /**
     * Password from onInputFinish, kept in a field because getPayUrl reads it only after toPay's
     * reply arrives.
     */
    private String pwd;
    /**
     * Filled from the first payment reply in parseSimpleData and read by getPayUrl.
     */
    private String toRealName;
    private int toUserId;
    /**
     * orderId is a string extra sent by getPayUrl as orderId, productId and productName, while id
     * is an int extra (default -1) that toPay sends as orderId.
     */
    private String orderId;
    private int id;
    private int userId;


    @Override
    public int getLayoutId() {
        return R.layout.act_add_order_input_pwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Missing string extras come back null and missing int extras as -1; the amount is shown
        // through the wallet_money string resource.
        realName = getIntent().getStringExtra("realName");
        payment = getIntent().getStringExtra("money");
        orderId = getIntent().getStringExtra("orderId");
        id = getIntent().getIntExtra("id",-1);
        userId = getIntent().getIntExtra("userId",-1);
        money.setText(getString(R.string.wallet_money, payment));
        // Wallet is the default method until the wallet reply or the chooser picks another.
        paymentType = 1;
    }

    @Override
    public void initData() {
        //设置payPwdView的inputMethodView
        payPwdView.setInputMethodView(inputMethodView);
        //设置支付监听
        payPwdView.setInputCallBack(this);
        // Starts the wallet lookup; its wait dialog is closed either in parseWalletData or in the
        // request's onError.
        getData(userId);
    }



    @OnClick({R.id.delete, R.id.rlChooseType})
    @Override
    public void onClick(View v) {
        // Reached through the debounced listeners: rlChooseType opens the method chooser, and
        // delete closes the screen without paying.
        switch (v.getId()) {
            case R.id.rlChooseType:
                //选择不同的支付方式
                showBanks();
                break;
            case R.id.delete:
                finish();
                break;
        }
    }

    private void getData(int userId){
        showWaitDialog();
        // Each request here uses the same envelope: a map with _requestUrl, ServiceName and
        // TransName plus its own fields, serialized to JSON and posted as the single
        // $$RequestData$$ parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "CommerUserService");
        map.put("TransName", "findWalletInfo");
        map.put("userId", userId + "");

        OkHttpUtils.post()
                .url("http://tb.app.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    // On failure only the wait dialog closes; banks stays empty and the defaults
                    // from initView remain.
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

    private void toPay(){
        // This wait dialog stays up through getPayUrl and is closed by whichever step ends the
        // chain: a failure in parseSimpleData, getPayUrl's onError, or parseGetUrl.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "WaterPowerCoalPayService");
        map.put("TransName", "payPropertyFeeOrder");
        map.put("orderId", id + "");
        map.put("money", payment);
        map.put("userid", userId);
        map.put("payWay", payWay);
        OkHttpUtils.post()
                .url("http://lifepay.app.example/user/freedom.frm")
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

    //第一次请求付款，获取通知参数
    private void parseSimpleData(String json_results) {
        Logger.e(json_results);
        try {
            //拿到最初的response数据
            JSONObject jsonObject = new JSONObject(json_results);
            // getJSONObject throws JSONException when "Return" is absent, which the catch below
            // turns into a closed dialog and a cleared password.
            JSONObject jsonObjectReturn = jsonObject.getJSONObject("Return");
            int codeText = jsonObjectReturn.optInt("Code", -1);
            String text = jsonObjectReturn.optString("Text", "");
            // Code 0 means success; any other code, including a missing Code defaulting to -1,
            // shows the server Text and clears the password so the user can retry.
            if (codeText == 0) {
                // The three notify values go to getPayUrl unchanged, while toRealName and toUserId
                // are stored in fields because getPayUrl reads them from there.
                JSONObject responseObject = jsonObject.getJSONObject("Response");
                String notifyparameters = responseObject.optString("notifyparameters", "");
                String notifyservicename = responseObject.optString("notifyservicename", "");
                String notifytransname = responseObject.optString("notifytransname", "");
                //回调函数中参数
                toRealName = responseObject.optString("toRealName", "");
                //回调函数中参数
                toUserId = responseObject.optInt("toUserId", -1);
                //调用获取的真实支付url方法
                getPayUrl(notifyservicename, notifytransname, notifyparameters);
            } else {
                dismissDialog();
                payPwdView.clearResult();
                ToastUtils.makeShortText(PayPropertyFeeInputPwdActivity.this, text);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            dismissDialog();
            payPwdView.clearResult();
        }
    }

    //第二次请求转入账户，获取真实url
    private void getPayUrl(String notifyservicename, String notifytransname, String notifyparameters) {
        // Second request: describes a transfer from userId and realName to the toUserId and
        // toRealName received in the first reply, carrying the notify values along.
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "PayOrderService");
        map.put("TransName", "addInnerOrder");
        map.put("secondPay", "1");
        //支付方式
        map.put("payType", paymentType);
        // Bank-card fields are sent only when paymentType is 0, and then as single-space strings.
        if(paymentType==0){
            map.put("bankCardUserName", " ");
            map.put("bankCardNumber", " ");
        }
        // Md5Security类是对支付密码进行加密处理
        map.put("payPassword", Md5Security.md5Encrypt(pwd));
        map.put("bussinessType", "03");
        map.put("orderId", orderId);

        map.put("transType", "01");
        // The amount string is parsed to a number here, for example "12.50" becomes 12.5.
        map.put("transAmount", Double.valueOf(payment));
        map.put("productId", orderId);
        map.put("productName", orderId);

        map.put("fromUserId", userId);
        map.put("fromRealName", realName);

        map.put("toUserId", toUserId);
        map.put("toRealName", toRealName);

        map.put("toAccountType", 3);
        map.put("source", "02");

        map.put("notifyservicename", notifyservicename);
        map.put("notifytransname", notifytransname);
        map.put("notifyparameters", notifyparameters);
        OkHttpUtils.post()
                .url("http://pay.app.example/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This failure path also clears the password and shows a fixed retry
                        // message, besides closing the dialog.
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payPwdView.clearResult();
                        ToastUtils.makeShortText(PayPropertyFeeInputPwdActivity.this, "系统出错，请稍微重试！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //最终获得支付的url  并调用支付操作
                        parseGetUrl(response);
                    }
                });
    }

    //获取真实url，跳转支付页面
    private void parseGetUrl(String json_results) {
        Logger.e(json_results);
        // The dialog is closed first, so every outcome below, including a parse failure, ends with
        // it hidden.
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(json_results);
            JSONObject jsonReturn = jsonObject.getJSONObject("Return");
            int codeText = jsonReturn.optInt("Code", -1);
            String text = jsonReturn.optString("Text", "");
            if (codeText == 0) {
                // Wallet payments (paymentType 1) finish in-app with the success dialog; otherwise
                // Response.goUrl opens in CommonWebViewActivity with category 104 and this screen
                // finishes.
                if (paymentType == 1) {
                    //钱包支付
                    parent.setVisibility(View.GONE);
                    //显示添加订单支付成功的弹窗
                    showEnsureDialog();
                } else {
                    JSONObject jsonResponse = jsonObject.getJSONObject("Response");
                    String goUrl = jsonResponse.optString("goUrl", "");
                    jsonResponse.optInt("orderid");
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("category", 104);
                    intent.putExtra("goUrl", goUrl);
                    startActivity(intent);
                    finish();
                }
            } else {
                // A non-zero code clears the password and shows the server Text, leaving the
                // screen open for another attempt.
                payPwdView.clearResult();
                ToastUtils.makeShortText(PayPropertyFeeInputPwdActivity.this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseWalletData(String json_results) {
        Logger.e(json_results);
        // Closing the dialog before parsing means it is hidden whatever the reply contains.
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(json_results);
            JSONObject jsonObjectReturn = jsonObject.getJSONObject("Return");
            int codeText = jsonObjectReturn.optInt("Code", -1);
            String text = jsonObjectReturn.optString("Text", "");
            // Lists are filled only on code 0, and "云支付" is appended after the wallet labels even
            // when there are no wallets.
            if (codeText == 0) {
                //拿到钱包大类中 钱包数据和银行卡列表个数 进行解析
                MyWalletBankBean myWallet = GsonUtil.json2Bean(json_results, MyWalletBankBean.class);
                List<MyWalletBankBean.ResponseBean.WalletInfoListBean> walletInfoList = myWallet.getResponse().getWalletInfoList();
                bankInfoList = myWallet.getResponse().getBankInfoList();
                // The default-method branch runs once per wallet, so with several wallets the last
                // one's lastPayWay decides the initial label, paymentType and payWay.
                if (walletInfoList.size() > 0) {
                    for (MyWalletBankBean.ResponseBean.WalletInfoListBean wallBean : walletInfoList) {
                        double remain_money = wallBean.getRemain_money();
                        String wallet = "钱包(余额：" + remain_money + "元)";
                        // Traced mapping: -1 or 5 selects the wallet with payWay "5" and
                        // paymentType 1; 1, 3 and 4 set payWay "1", "3" and "4" with paymentType
                        // 0; any other value, such as 2, shows "线下" with payWay "2".
                        int lastPayWay = wallBean.getLastPayWay();
                        banks.add(wallet);
                        //设置默认的支付方式
                        if (lastPayWay == -1 || lastPayWay == 5) {
                            bank.setText(wallet);//钱包
                            paymentType = 1;
                            payWay = "5";
                        } else if (lastPayWay == 1) {
                            bank.setText("云支付");//云支付
                            paymentType = 0;
                            payWay = "1";
                        } else if (lastPayWay == 3) {
                            bank.setText("支付宝");//支付宝
                            paymentType = 0;
                            payWay = "3";
                        } else if (lastPayWay == 4) {
                            bank.setText("微信");//微信支付
                            paymentType = 0;
                            payWay = "4";
                        } else {
                            bank.setText("线下");//线下支付
                            paymentType = 0;
                            payWay = "2";
                        }
                    }
                }
                //添加默认的云支付
                banks.add("云支付");

            } else {
                ToastUtils.makeShortText(PayPropertyFeeInputPwdActivity.this, text);
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, so banks stays empty.
            e.printStackTrace();
        }
    }

    /**
     * 选择相应的支付方式银行卡
     */
    private void showBanks() {
        // Builds a new dialog on every call; it is shown first, then its window is resized to
        // screen width minus 50dp by a fixed 200dp and given the custom content view.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_change_pay_style, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width - DpPxUtils.dip2px(this, 50);
        params.height = DpPxUtils.dip2px(this, 200);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setContentView(view);
        //设置属性
        alertDialog.setCanceledOnTouchOutside(false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        ChangeBankListAdapter changeBankListAdapter = new ChangeBankListAdapter(PayPropertyFeeInputPwdActivity.this, banks);
        listView.setAdapter(changeBankListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is taken as the wallet (paymentType 1, payWay "5"); any later
                // position sets paymentType 0 and payWay "1". The typed password is cleared so it
                // is entered again for the new method.
                if (position == 0) {
                    //代表选择了钱包支付
                    paymentType = 1;
                    payWay = "5";
                    tempPosition = position;
                } else {
                    //第一项为钱包支付，所以减1
                    tempPosition = position - 1;
                    paymentType = 0;
                    payWay = "1";
                }
                bank.setText(banks.get(position));
                payPwdView.clearResult();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 添加订单，支付方式成功后弹窗
     */
    private void showEnsureDialog() {
        // Shown only after a successful wallet payment in parseGetUrl; the dialog width is screen
        // width minus 100dp.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_confirm_order_dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width - DpPxUtils.dip2px(this, 100);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setContentView(view);

        TextView tvClose = (TextView) view.findViewById(R.id.tvClose);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Closing posts RefreshAskHelpEventBus(100) on the default EventBus for its
                // subscribers, then finishes this screen.
                EventBus.getDefault().post(new RefreshAskHelpEventBus(100));
                finish();
            }
        });
        //设置属性
        alertDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onInputFinish(String pwd) {
        // PayPwdView calls this when the password is complete; pwd is stored before toPay because
        // getPayUrl reads it later from the field.
        this.pwd = pwd;
        toPay();
    }

    //加个注销就可以了，跟绑定对应
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the ViewBinder's unbind, which nulls the bound view fields.
        ButterKnife.unbind(this);
    }
}
