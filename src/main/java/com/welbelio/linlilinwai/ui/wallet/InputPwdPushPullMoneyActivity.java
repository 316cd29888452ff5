/*
 * Shows a payment-password pad for a wallet top-up or withdrawal, checks the entered password with
 * the server, then continues by type. User id and real name come from the local user database;
 * type, amount and bank details come from the launching intent. When the pad reports a finished
 * entry, checkPwd posts its MD5 hash. On success parsePwd calls requestNet for type "out", which
 * opens a done screen, and getPayUrl otherwise, which opens the returned URL in a web view. Each
 * network error or server rejection dismisses the wait dialog and clears the pad so the user can
 * retype.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.security.Md5Security;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.PayPwdView;
import com.welbelio.linlilinwai.view.PwdInputMethodView;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InputPwdPushPullMoneyActivity extends BaseActivity implements View.OnClickListener, PayPwdView.InputCallBack {

    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.payPwdView)
    PayPwdView payPwdView;
    @Bind(R.id.inputMethodView)
    PwdInputMethodView inputMethodView;
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.notice)
    TextView notice;

    /**
     * Filled from the stored user record in initView. The requests below send these values as the
     * user's identity, and the top-up order sends them as both payer and payee.
     */
    private int userId;
    private String realName;

    /**
     * These are intent extras read once in initView. initView picks the title by comparing type
     * with "in", while parsePwd picks the next request by comparing it with "out".
     */
    private String type;
    private String tMoney;
    private String bankNumber;
    private String bankRealName;
    /**
     * Plain password kept from onInputFinish so getPayUrl can hash and resend it after the check
     * succeeds.
     */
    private String pwd;

    @Override
    public int getLayoutId() {
        return R.layout.act_input_pwd_wallet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        // The database is closed right after this single lookup; only the id and real name are
        // kept from the record.
        dbUserManager.closeDB();
        userId = userInfo.getId();
        realName = userInfo.getRealname();
        type = getIntent().getStringExtra("type");
        bankNumber = getIntent().getStringExtra("bank");
        bankRealName = getIntent().getStringExtra("bankRealName");
        tMoney = getIntent().getStringExtra("money");
        if ("in".equals(type)) {
            tvCenter.setText("充值");
            notice.setText("请输入支付密码");
        } else {
            tvCenter.setText("提现");
            notice.setText("请输入提现密码");
        }

        // The amount string is inserted unchanged into the wallet_money format resource.
        money.setText(getString(R.string.wallet_money, tMoney));

    }

    @Override
    public void initData() {
        // Links the pad to the on-screen keypad and registers this activity, so onInputFinish
        // fires when entry completes.
        payPwdView.setInputMethodView(inputMethodView);
        payPwdView.setInputCallBack(this);
    }

    /**
     * The view binder calls this through a debouncing listener; only the back view is handled, and
     * it just closes the screen.
     */
    @OnClick({R.id.tv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onInputFinish(String passwordStr) {
        // Stored before the check because the top-up request in getPayUrl needs the password
        // again.
        this.pwd = passwordStr;
        checkPwd(passwordStr);
    }

    private void checkPwd(String pwd) {

        // This dialog is closed by dismissDialog in both callbacks: directly on error, and inside
        // parsePwd on a response.
        showWaitDialog();

        Map<String, Object> params = new HashMap<>();

        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "CommerUserService");
        params.put("TransName", "checkPayPassword");
        // Only the MD5 hash of the password is sent; userId goes as a string here but as a number
        // in the later requests.
        params.put("payPassword", Md5Security.md5Encrypt(pwd));
        params.put("userId", userId + "");


        // The whole parameter map, including _requestUrl, is serialized to one JSON string under a
        // single form field. Tagging the request with this activity lets it be found by that tag.
        OkHttpUtils
                .post()
                .url("http://api.wallet.example:80/CommerUserService/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        // Clearing the pad empties the entered digits so a new completed entry can
                        // trigger another check.
                        payPwdView.clearResult();
                        ToastUtils.makeShortText(InputPwdPushPullMoneyActivity.this, "网络异常，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        parsePwd(response);

                    }
                });

    }

    private void parsePwd(String response) {

        Logger.e(response);

        dismissDialog();

        // Return.Code 0 means the password is accepted; any other code shows the server's
        // Return.Text and resets the pad.
        CommonResBean bean = GsonUtil.json2Bean(response, CommonResBean.class);

        String text = bean.getReturn().getText();
        if (bean.getReturn().getCode() == 0) {

            if ("out".equals(type)) { //提现
                requestNet();
            } else {
                getPayUrl();
            }

        } else {
            payPwdView.clearResult();
            ToastUtils.makeShortText(this, text);
        }

    }


    private void requestNet() {

        // A new wait dialog opens here, because parsePwd already dismissed the first one before
        // calling this method.
        showWaitDialog();

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "WithdrawalAuditService");
        params.put("TransName", "takeMoneyAudit");
        // Ids and the amount are sent as numbers. Double.valueOf parses tMoney, so a non-numeric
        // amount throws NumberFormatException before any request is made.
        params.put("customer_id", userId);
        params.put("customer_usertype", 1);
        params.put("customer_takemoney", Double.valueOf(tMoney));
        // The card holder name is the stored real name, not the bankRealName extra, which only the
        // top-up order sends.
        params.put("customer_bankcardusername", realName);//用户真实姓名
        params.put("customer_bankcardnumber", bankNumber);//用户银行卡号

        OkHttpUtils
                .post()
                .url("http://pay.wallet.example/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payPwdView.clearResult();
                        ToastUtils.makeShortText(InputPwdPushPullMoneyActivity.this, "网络异常，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        parseOutMoney(response);

                    }
                });

    }

    private void parseOutMoney(String response) {

        Logger.e(response);

        dismissDialog();

        CommonResBean bean = GsonUtil.json2Bean(response, CommonResBean.class);

        String text = bean.getReturn().getText();
        // On success the done screen opens with refresh set to Y, but this screen stays open; on
        // failure only the pad is reset. In both cases the server's text is shown.
        if (bean.getReturn().getCode() == 0) {
            Intent intent = new Intent(this, WalletPushPullMoneyDoneActivity.class);
            intent.putExtra("refresh", "Y");
            startActivity(intent);
        } else {
            payPwdView.clearResult();
        }

        ToastUtils.makeShortText(this, text);

    }


    private void getPayUrl() {

        showWaitDialog();

        StringBuffer stringBuffer = new StringBuffer();
        // The order id is the current time in milliseconds followed by three random digits. For
        // example, time 123456 and suffix 556 give 123456556.
        long randomSuffix = generateRandomNumber(3);
        String millisecond = System.currentTimeMillis() + "";
        stringBuffer.append(millisecond).append(randomSuffix);
        String order_id = "" + stringBuffer.toString();


        Map<String, Object> params = new HashMap<String, Object>();

        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "PayOrderService");
        params.put("TransName", "addInnerOrder");
        params.put("payType", 0);
        params.put("bankCardUserName", bankRealName);
        params.put("bankCardNumber", bankNumber);
        // The password is hashed again from the stored pwd field and sent with the order.
        params.put("payPassword", Md5Security.md5Encrypt(pwd));
        params.put("bussinessType", "06");
        params.put("orderId", "" + order_id);
        params.put("secondPay", "1");
        params.put("transType", "02");
        // Payer and payee are both this user, and the amount is parsed from tMoney.
        params.put("transAmount", Double.valueOf(tMoney));
        params.put("fromUserId", userId);
        params.put("fromRealName", realName);
        params.put("toUserId", userId);
        params.put("toRealName", realName);
        params.put("toAccountType", 1);
        params.put("source", "02");
        // The three notify fields are sent as empty strings.
        params.put("notifyservicename", "");
        params.put("notifytransname", "");
        params.put("notifyparameters", "");


        OkHttpUtils
                .post()
                .url("http://pay.wallet.example/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        payPwdView.clearResult();
                        ToastUtils.makeShortText(InputPwdPushPullMoneyActivity.this, "网络异常，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        parseGetUrl(response);

                    }
                });

    }

    private void parseGetUrl(String response) {

        Logger.e(response);

        dismissDialog();

        try {

            // This parser reads the raw JSON itself. A missing Return or Response object throws
            // JSONException and reaches the catch; a missing Code defaults to -1 and so counts as
            // failure.
            JSONObject object = new JSONObject(response);
            JSONObject returnObject = object.getJSONObject("Return");
            int code = returnObject.optInt("Code", -1);
            String text = returnObject.optString("Text", "");
            if (code == 0) {
                JSONObject responseObject = object.getJSONObject("Response");
                String goUrl = responseObject.optString("goUrl", "");
                int orderid = responseObject.optInt("orderid");
                // Category 109 and the bank number travel with goUrl to the web view. This screen
                // then finishes, so back navigation skips the pad.
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("category", 109);
                intent.putExtra("goUrl", goUrl);
                intent.putExtra("bankNumber", bankNumber);
                startActivity(intent);
                finish();
            } else {
                payPwdView.clearResult();
                ToastUtils.makeShortText(this, text);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            payPwdView.clearResult();
            ToastUtils.makeShortText(this, "数据异常，请重试");
        }


    }

    /**
     * 随机生成位数
     *
     * @param digitCount 生成位数
     */
    private long generateRandomNumber(int digitCount) {
        if (digitCount < 1)
            throw new IllegalArgumentException("随机数位数必须大于0");

        // The result lies between 10^(d-1) and 10^d - 1, because Math.random()*9 falls in [0, 9)
        // and is scaled, truncated, then raised by 10^(d-1). For d = 3, a random value of 4.567
        // gives 456 + 100 = 556; the largest result is 899 + 100 = 999.
        double sRandom = Math.random() * 9;

        long l1 = (long) (sRandom * Math.pow(10, digitCount - 1));

        return l1 + (long) (Math.pow(10, digitCount - 1));
    }


}
