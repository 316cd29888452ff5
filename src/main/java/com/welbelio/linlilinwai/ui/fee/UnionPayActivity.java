/*
 * Runs a three-step bank-card quick payment for an amount passed in by the caller. On start it
 * reads order and payee details from the launching intent, loads the user's wallet cards from the
 * main server and preselects the first one; a popup lets the user switch cards or go add one.
 * Tapping get code creates an inner order on the pay server, then asks QuickPayClient to send an
 * SMS code tied to the returned thirdOrderId, starting a 60-second resend countdown on success.
 * Tapping pay saves the code and the returned serial on the pay server, and once that succeeds
 * submits the payment and, on a success code, opens the result screen. The steps share state
 * through fields, so pay relies on get code having run first.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.BankPopAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.WalletBean;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.wallet.InputPwdToBindBankActivity;
import com.welbelio.linlilinwai.util.CountDownTimerUtil;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StatusBarCompat;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import hfsj.sdk.quickpay.callback.PayCallback;
import hfsj.sdk.quickpay.util.QuickPayClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:银联快捷收银台
 */
public class UnionPayActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.realMoney)
    TextView realMoney;
    @Bind(R.id.ensurePay)
    TextView ensurePay;
    @Bind(R.id.tvBankName)
    TextView tvBankName;
    @Bind(R.id.ivRight)
    ImageView ivRight;
    @Bind(R.id.etCode)
    EditText etCode;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.llBanks)
    LinearLayout llBanks;
    @Bind(R.id.llAddBank)
    LinearLayout llAddBank;
    @Bind(R.id.llParent)
    LinearLayout llParent;

    /**
     * Amount as received in the intent string; it is shown, sent as text to QuickPayClient and
     * parsed with Double.valueOf for the order request, so it must be a decimal number.
     */
    private String mMoney;
    /**
     * Caller category from the intent (default -1); getCommonPayUrl maps it to secondPay,
     * fromRealName and toAccountType.
     */
    private int mSource;
    /**
     * Caller's order id, sent as orderId, productId and productName in the order request and again
     * as orderId when saving the serial.
     */
    private String mTempOrderId;
    private String mRealName;
    /**
     * Sent as bussinessType in both the inner order and the save request.
     */
    private String mBusinessType;
    private String mPwd;
    /**
     * fromRealName uses this buyer nick for sources 0, 1 and 11 and mRealName for every other
     * source.
     */
    private String mBuyerNick;

    /**
     * These three values come from the intent and are passed through unchanged as the notify
     * fields of the inner order.
     */
    private String notifyServiceName;
    private String notifyTransName;
    private String notifyParameters;

    /**
     * Logged-in user's id, read once from the local user table in initView and sent as userId and
     * fromUserId.
     */
    private int mUerId;
    /**
     * Currently selected card: filled from the first wallet card in parseWalletData and
     * overwritten when a card is picked in the popup; the order request and both QuickPayClient
     * calls read these fields.
     */
    private String bankUserName;
    private String bankNumber;
    private String bankUserPhone;
    private String bankType;

    /**
     * Last loaded card list; each popup adapter is built over this same object, so it is cleared
     * and refilled in place rather than replaced.
     */
    private ArrayList<WalletBean.BankInfoListBean> bankInfoList;
    private TimeCount timeCount;
    /**
     * Profit and payee details from the intent, forwarded to the inner order; a null or empty
     * profitName is sent as an empty string.
     */
    private String profitName;
    private int profitId;
    private double profitAmount;
    private String toRealName;
    private int toUserId;
    /**
     * serial, respCode and respMsg come from the code-request reply; saveUnionMsg sends them to
     * the pay server and realPay sends serial back as preSerial, then overwrites respCode and
     * respMsg with its own reply.
     */
    private String serial;
    private String respMsg;
    private String respCode;
    /**
     * payId and thirdOrderId come from the inner-order reply (defaults -1 and empty); thirdOrderId
     * is the stan for both QuickPayClient calls.
     */
    private int payId;
    /**
     * Text of the code box captured when pay is tapped, not kept in sync with later edits.
     */
    private String smsCode;
    private String thirdOrderId;
    /**
     * Root view of the most recently built card popup; each BanksPop replaces it.
     */
    private View viewLayout;

    @Override
    public int getLayoutId() {
        return R.layout.act_union_pay;
    }

    /**
     * Reads the screen's inputs and sets the initial UI state; the pay button starts disabled and
     * afterwards follows whether the code box has text.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.gray_9b));
        tvCenter.setText("收银台");
        ensurePay.setText("确认支付");
        notifyServiceName = getIntent().getStringExtra("serviceName");
        notifyTransName = getIntent().getStringExtra("transName");
        notifyParameters = getIntent().getStringExtra("params");
        mMoney = getIntent().getStringExtra("payment");
        // Absent extras fall back to -1 for source and toUserId and to 0 for profitId and
        // profitAmount; a source of -1 matches none of the toAccountType branches.
        mSource = getIntent().getIntExtra("source", -1);
        mBusinessType = getIntent().getStringExtra("businessType");
        mTempOrderId = getIntent().getStringExtra("orderId");
        mPwd = getIntent().getStringExtra("pwd");
        mRealName = getIntent().getStringExtra("mRealName");
        mBuyerNick = getIntent().getStringExtra("mBuyerNick");

        profitName = getIntent().getStringExtra("profitName");
        toRealName = getIntent().getStringExtra("toRealName");
        profitId = getIntent().getIntExtra("profitId", 0);
        toUserId = getIntent().getIntExtra("toUserId", -1);
        profitAmount = getIntent().getDoubleExtra("profitAmount", 0);

        //showMoneyTV
        realMoney.setText(getResources().getString(R.string.repair_need_pay, mMoney));

        ensurePay.setEnabled(false);
        DBUserManager dbUserManager = new DBUserManager(this);
        // The user row is looked up with the fixed key AppConstant.TABLE_USER_ID and the database
        // is closed right after the id is read.
        mUerId = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID).getId();
        dbUserManager.closeDB();
        bankInfoList = new ArrayList<>();

        // 60 000 ms in total with a 1 000 ms tick, so the get-code label counts down through
        // roughly sixty whole seconds.
        timeCount = new TimeCount(60*1000, 1000);

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed before the check, so " 12 " enables pay while a box holding only spaces
                // keeps it disabled.
                if(etCode.getText().toString().trim().length() > 0) {
                    ensurePay.setEnabled(true);
                } else {
                    ensurePay.setEnabled(false);
                }
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Only a refresh extra equal to "Y" reloads the card list; any other intent delivered to
        // this instance is ignored.
        if("Y".equals(intent.getStringExtra("refresh"))) {
            //刷新
            getBankData();
        }
    }

    @Override
    public void initData() {
        // Loads the cards when screen data is initialised; onNewIntent reuses the same call to
        // refresh them.
        getBankData();
    }

    /**
     * 获取银行卡列表
     */
    private void getBankData() {
        // Both callbacks dismiss this dialog, the success path through parseWalletData.
        showWaitDialog();
        Map<String,String> params = new HashMap<>();
        params.put("_requestUrl","handleTrans.frm");
        params.put("ServiceName","CommerUserService");
        params.put("TransName","findWalletInfo");
        params.put("userId",mUerId + "");
        // Every server call here sends its parameter map as one JSON string in the $$RequestData$$
        // form field, naming the service and transaction inside it, and tags the request with this
        // activity.
        OkHttpUtils.post()
                .url("http://main.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$",GsonUtil.map2Json(params))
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
     * 先获取订单号等信息
     */
    private void getCommonPayUrl(String serviceName, String transName, String parameters) {
        // First step of get code: creates the inner order on the pay server for the selected card
        // and amount. No wait dialog is opened here, though parseGetUrl dismisses one; a network
        // error is only logged.
        Map<String,Object> params = new HashMap<>();
        params.put("_requestUrl","handleTrans.frm");
        params.put("ServiceName","PayOrderService");
        params.put("TransName","addInnerOrder");
        // Sources 0, 1 and 11 send secondPay "0"; every other value, including the -1 default,
        // sends "1".
        params.put("secondPay",(mSource == 0 || mSource == 1 || mSource == 11)? "0" : "1");
        params.put("payType", 6);

        params.put("bankCardUserName",bankUserName);
        params.put("bankCardNumber",bankNumber);
        // The password is sent only for a zero amount with a non-empty password: mMoney "0.00"
        // with a password sends it, "12.50" sends an empty string.
        params.put("payPassword", Double.valueOf(mMoney) == 0&&!StringUtil.isEmpty(mPwd) ?mPwd : "");
        params.put("bussinessType", mBusinessType);
        params.put("transType", "01");
        // Parsed to a number here, whereas the QuickPayClient calls send mMoney as its original
        // text.
        params.put("transAmount", Double.valueOf(mMoney));
        params.put("orderId", mTempOrderId);

        params.put("productId", mTempOrderId);
        params.put("productName", mTempOrderId);
        params.put("fromUserId", mUerId);
        params.put("fromRealName", (mSource == 0 || mSource == 1 || mSource == 11)? mBuyerNick : mRealName);
        params.put("toUserId", toUserId);
        params.put("toRealName", toRealName);
        // Maps the source to an account type: 0, 1 and 11 give 2; 2, 8, 9 and 10 give 3; 3, 4 and
        // 7 give 1. Any other source, such as 5, 6 or the -1 default, leaves toAccountType out of
        // the map.
        if (mSource == 0 || mSource == 1 || mSource == 11) {
            params.put("toAccountType", 2);
        } else if (mSource == 2 || mSource == 8 || mSource == 9 || mSource == 10) {
            params.put("toAccountType", 3);
        } else if (mSource == 3 || mSource == 4 || mSource == 7) {
            params.put("toAccountType", 1);
        }
        params.put("source", "02");
        params.put("profitName", StringUtil.isEmpty(profitName) ? "" : profitName);
        params.put("profitId", (long) profitId);
        params.put("profitAmount", profitAmount);
        //业务系统自己的notifyServiceName
        params.put("notifyservicename",serviceName);
        //业务系统自己的notifyTransName
        params.put("notifytransname",transName);
        //业务系统自己的parameters
        params.put("notifyparameters", parameters);
        // The selected card's phone; getUnionMsg later sends the same value as phone.
        params.put("reservephone", bankUserPhone);

        OkHttpUtils.post()
                .url("http://pay.example/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$",GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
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
     * 第二步获取验证码
     */
    private void getUnionMsg(String thirdOrderId) {
        // Second step: asks QuickPayClient to send the SMS code for the selected card, using
        // thirdOrderId from the inner order as stan.
        Map<String, String> map = new HashMap<>();
        map.put("name", bankUserName);
        map.put("pan", bankNumber);
        map.put("phone", bankUserPhone);
        map.put("amount", mMoney);
        map.put("encoded", "UTF-8");
        map.put("trano", "YOUR_TRANO");
        map.put("msgtype", "H197");
        map.put("stan", thirdOrderId);
        map.put("settletype", "S0");
        // The reply arrives as a JSON string and becomes a map; serial, respCode and respMsg are
        // stored whatever the outcome, and only respCode "00" starts the resend countdown.
        QuickPayClient.getInstance(this, getPackageName()).pay(map, new PayCallback() {
            @Override
            public void onCompleted(String s) {
                try {
                    Map<String, String> map = GsonUtil.changeJsonToMap(s);
                    serial = map.get("serial");
                    respCode = map.get("respCode");
                    respMsg = map.get("respMsg");
                    if("00".equals(map.get("respCode"))){
                        timeCount.start();
                    }
                    Toast.makeText(UnionPayActivity.this, "00".equals(map.get("respCode"))?"发送验证码成功":"发送验证码交易失败" + map.get("respMsg"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // A reply that cannot be parsed is printed and dropped, leaving serial and the
                    // response fields unchanged and showing the user nothing.
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String s, String s1) {
                // Errors show both strings joined by dashes; no countdown starts, so get code
                // stays tappable.
                Toast.makeText(UnionPayActivity.this, s + "-----" + s1, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 第三步支付
     */
    private void realPay() {
        // Third step: submits the payment with the serial and stan from the code request and the
        // code the user typed. It is called from parseSave only after the pay server accepted the
        // saved data, with the wait dialog still up; both callbacks dismiss it.
        Map<String, String> map = new HashMap<>();
        map.put("amount", mMoney);
        map.put("settletype", "S0");
        map.put("name", bankUserName);
        map.put("pan", bankNumber);
        map.put("preSerial", serial);
        map.put("smsCode", smsCode);
        map.put("stan", thirdOrderId);
        map.put("encoded", "UTF-8");
        map.put("trano", "YOUR_TRANO");
        map.put("msgtype", "H196");
        map.put("asynurl", "http://paynotify.example/unionpay/notify_url.jsp");
        QuickPayClient.getInstance(this, getPackageName()).pay(map, new PayCallback() {
            @Override
            public void onCompleted(String s) {
                dismissDialog();
                try {
                    Map<String, String> map = GsonUtil.changeJsonToMap(s);
                    respCode = map.get("respCode");
                    respMsg = map.get("respMsg");
                    // On "00" the card, amount, serial, payId and thirdOrderId go to
                    // UnionPayResultActivity; this activity is not finished and stays in the back
                    // stack.
                    if ("00".equals(respCode)) {
                        Intent mIntent = new Intent(UnionPayActivity.this,UnionPayResultActivity.class);
                        mIntent.putExtra("cardnumber", bankNumber);
                        mIntent.putExtra("cardType", bankType);
                        mIntent.putExtra("cardusername", bankUserName);
                        mIntent.putExtra("money", mMoney);
                        mIntent.putExtra("phone", bankUserPhone);
                        mIntent.putExtra("respCode", respCode);
                        mIntent.putExtra("serial", serial);
                        mIntent.putExtra("payId", payId);
                        mIntent.putExtra("thirdOrderId", thirdOrderId);
                        startActivity(mIntent);
                    } else {
                        // Any other code shows a failure toast with respMsg appended, or nothing
                        // appended when it is null.
                        Toast.makeText(UnionPayActivity.this, "支付失败" + (respMsg == null ? "" : respMsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onError(String s, String s1) {
                dismissDialog();
                Toast.makeText(UnionPayActivity.this, s + "-----" + s1, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 保存支付数据
     */
    private void saveUnionMsg() {
        // Records the typed code and the code-request results against the order on the pay server
        // before paying; paysystemtime is sent blank. The dialog opened here stays up through a
        // successful save into realPay.
        showWaitDialog();
        Map<String,Object> params = new HashMap<>();
        params.put("_requestUrl","handleTrans.frm");
        params.put("ServiceName","PayOrderService");
        params.put("TransName","saveSerial");
        params.put("orderId", mTempOrderId);
        params.put("bussinessType", mBusinessType);
        params.put("shortcode", smsCode);
        params.put("serial", serial);
        params.put("responsecode", respCode);
        params.put("responseresult", respMsg);
        params.put("paysystemtime", "");
        OkHttpUtils.post()
                .url("http://pay.example/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$",GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseSave(response);
                    }
                });
    }


    /**
     * Drives the get-code label during the resend wait: each tick blocks clicks and shows whole
     * seconds left (42 700 ms left shows 42秒), and finishing restores the label and clickability.
     * It is cancelled in onDestroy.
     */
    private class TimeCount extends CountDownTimerUtil {
        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvGetCode.setText("获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvGetCode.setClickable(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    /**
     * Reads the Return block, where a missing Code counts as -1. Code 0 means the order was
     * created: payId and thirdOrderId are taken from Response and the SMS code is requested. Any
     * other code toasts Return.Text; malformed JSON is only printed.
     */
    private void parseGetUrl(String data) {
        Logger.e(data);
        dismissDialog();
        try {
            JSONObject jsonObjectRespon = new JSONObject(data);
            JSONObject jsonObjectReturn = jsonObjectRespon.getJSONObject("Return");
            int code = jsonObjectReturn.optInt("Code", -1);
            String text = jsonObjectReturn.optString("Text", "");
            if (code == 0) {
                JSONObject jsonObject1 = jsonObjectRespon.getJSONObject("Response");
                String goUrl = jsonObject1.optString("goUrl", "");
                String orderString = jsonObject1.optString("orderString", "");
                int orderid = jsonObject1.optInt("orderid", -1);
                payId = jsonObject1.optInt("payId", -1);
                String preThirdOrderId = jsonObject1.optString("preThirdOrderId", "");
                thirdOrderId = jsonObject1.optString("thirdOrderId", "");
                // thirdOrderId is passed on as stan even when the reply left it empty.
                getUnionMsg(thirdOrderId);
            } else {
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析保存支付数据的结果
     */
    private void parseSave(String data) {
        // Code 0 moves straight on to realPay without dismissing the dialog, since realPay's
        // callbacks do that; a nonzero code dismisses it and toasts the server text.
        Logger.w(data);
        try {
            JSONObject jsonObjectRespon = new JSONObject(data);
            JSONObject jsonObjectReturn = jsonObjectRespon.getJSONObject("Return");
            int code = jsonObjectReturn.optInt("Code", -1);
            String text = jsonObjectReturn.optString("Text", "");
            if (code == 0) {
                //保存成功
                realPay();
            } else {
                dismissDialog();
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the wallet reply twice, first as CommonResBean for Return.Code and Text, then on
     * success as WalletBean for the card list. An empty list shows the add-card row and hides the
     * card row; otherwise the first card becomes the selected card and pay is re-enabled only if a
     * code is already typed.
     */
    private void parseWalletData(String data) {
        Logger.e(data);
        dismissDialog();
        CommonResBean commonResBean = GsonUtil.json2Bean(data, CommonResBean.class);
        String mText = commonResBean.getReturn().getText();
        if (commonResBean.getReturn().getCode() == 0) {
            WalletBean walletBean = GsonUtil.json2ResponseBean(data, WalletBean.class);
            // Cleared in place so any adapter built over this list sees the new cards.
            if(bankInfoList.size() != 0) {
                bankInfoList.clear();
            }
            List<WalletBean.BankInfoListBean> mList = walletBean.getBankInfoList();
            if(mList.size() <= 0) {
                llAddBank.setVisibility(View.VISIBLE);
                llBanks.setVisibility(View.GONE);
            } else {
                llAddBank.setVisibility(View.GONE);
                llBanks.setVisibility(View.VISIBLE);
                ensurePay.setEnabled(etCode.getText().toString().trim().length() > 0);
                tvBankName.setText(mList.get(0).getBank_name());
                bankUserName = mList.get(0).getReal_name();
                bankNumber = mList.get(0).getBank_num();
                bankUserPhone = mList.get(0).getMobile();
                bankType = mList.get(0).getBank_type();
                String bankShort;
                // The label ends with the last four characters: a 19-character number takes
                // substring(15), and shorter numbers take substring(12), which for a 16-character
                // number is again the last four.
                if(mList.get(0).getBank_num().length() > 16) {
                    bankShort = mList.get(0).getBank_num().substring(mList.get(0).getBank_num().length() - 4);
                    tvBankName.setText(mList.get(0).getBank_name() + "(" +  bankShort + ")");
                } else {
                    bankShort = mList.get(0).getBank_num().substring(12);
                    tvBankName.setText(mList.get(0).getBank_name() + "(" +  bankShort + ")");
                }
            }
            bankInfoList.addAll(mList);
        } else {
            ToastUtils.makeShortText(this, mText);
        }
    }


    /**
     * Handles the five views wired by the view binder. Pay reads the code box into smsCode and
     * starts the save-then-pay chain; get code starts the order-then-SMS chain with the notify
     * values from the intent.
     */
    @OnClick({R.id.tv_back, R.id.ensurePay,R.id.ivRight,R.id.tv_get_code,R.id.llAddBank})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ensurePay:
                smsCode = etCode.getText().toString();
                //確定支付
                saveUnionMsg();
                break;
            case R.id.ivRight:
                //弹出泡泡
                showPop();
                break;
            case R.id.tv_get_code:
                getCommonPayUrl(notifyServiceName,notifyTransName,notifyParameters);
                break;
            case R.id.llAddBank:
                toAddBank();
                break;
        }
    }

    /**
     * Opens the bind-card flow with type 2; this screen reloads its cards when an intent with
     * refresh "Y" reaches onNewIntent.
     */
    private void toAddBank() {
        Intent intent = new Intent(this, InputPwdToBindBankActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * Dims the activity window to 40% alpha while the card popup is open and restores full alpha
     * in the dismiss listener, whichever way the popup closes; the popup is shown at the bottom of
     * llParent's window.
     */
    private void showPop() {
        BanksPop banksPop = new BanksPop();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        banksPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        //设置弹出效果
        banksPop.showAtLocation((View) findViewById(R.id.llParent), Gravity.BOTTOM, 0, 0);
    }

    private class BanksPop extends PopupWindow {

        private BanksPop() {

            // Stored in the activity field so the touch listener below can find llParent inside
            // this popup's layout.
            viewLayout = View.inflate(UnionPayActivity.this, R.layout.layout_pop_banks, null);
            ListView listView = (ListView) viewLayout.findViewById(R.id.listView);
            listView.setAdapter(new BankPopAdapter(UnionPayActivity.this, bankInfoList));
            View itemBankView = View.inflate(UnionPayActivity.this, R.layout.item_my_union_bank_add, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            itemBankView.setLayoutParams(params);
            // The add-card row is a footer, so list positions 0 to size-1 match bankInfoList
            // entries.
            listView.addFooterView(itemBankView);
            RelativeLayout rlParent = (RelativeLayout) itemBankView.findViewById(R.id.rlParent);
            setContentView(viewLayout);
            //设置PopupWindow的宽
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置PopupWindow的High
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            //是否可获取焦点
            setFocusable(true);
            //动画效果的设置
            setAnimationStyle(R.style.AnimBottom);
            //设置透明背景
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //设置pop的变灰色效果
            WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ctx.getWindow().setAttributes(lp);

            //弹出窗口的OnTouch事件
            viewLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch released above the popup's llParent, e.g. at y 120 when its top is
                    // 300, dismisses the popup; returning false leaves the event to other
                    // handlers.
                    int top = viewLayout.findViewById(R.id.llParent).getTop();
                    int Y = (int) event.getY();
                    //得到滑动屏幕的Y轴
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //如果抬起点在llParent顶部以上就关闭PopupWindow
                        if (Y < top) {
                            dismiss();
                        }
                    }
                    return false;
                }
            });


            // Picking a card copies it into the four selected-card fields and relabels tvBankName
            // with the same last-four rule as parseWalletData; the next order and QuickPayClient
            // calls use this card.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String bankShort;
                        if(bankInfoList.get(position).getBank_num().length() > 16) {
                            bankShort = bankInfoList.get(position).getBank_num().substring(bankInfoList.get(position).getBank_num().length() - 4);
                            tvBankName.setText(bankInfoList.get(position).getBank_name() + "(" +  bankShort + ")");
                        } else {
                            bankShort = bankInfoList.get(position).getBank_num().substring(12);
                            tvBankName.setText(bankInfoList.get(position).getBank_name() + "(" +  bankShort + ")");
                        }
                    bankNumber = bankInfoList.get(position).getBank_num();
                    bankUserName = bankInfoList.get(position).getReal_name();
                    bankUserPhone = bankInfoList.get(position).getMobile();
                    bankType = bankInfoList.get(position).getBank_type();
                    dismiss();
                }
            });

            // The footer row opens the bind-card flow without dismissing the popup.
            rlParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加银行卡
                    toAddBank();
                }
            });
        }
    }


    /**
     * On a press outside the focused EditText the soft keyboard is hidden before normal dispatch.
     * Other actions go to the window's views and fall back to onTouchEvent when none consumed
     * them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * Cancels the countdown so its ticks stop updating tvGetCode once the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }


    /**
     * True only when the focused view is an EditText and the touch lies outside its window bounds;
     * edges count as outside because the checks are strict. For a box at left 40, top 200, 300
     * wide and 100 high, a touch at (100, 250) keeps the keyboard, while (100, 320) or x exactly
     * 40 hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
