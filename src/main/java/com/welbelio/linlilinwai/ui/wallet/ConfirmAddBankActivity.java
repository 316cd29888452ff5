/*
 * Verifies an SMS code in one of two modes chosen by the intent extra fromType. When it is not 1,
 * the screen binds a bank card from the name, number and phone passed in, and it requests a code
 * as soon as it opens. When it is 1, it requests a pay-password reset code for the locally stored
 * user. Every code request goes through parseSmsCodeData, which starts the 60-second countdown
 * and, in mode 1, keeps the server's key for confirmPhoneCode to send back. Every submit goes
 * through parseData, which picks the next screen by fromType.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.fee.UnionPayActivity;
import com.welbelio.linlilinwai.ui.mine.InPutIdCodeActivity;
import com.welbelio.linlilinwai.util.CountDownTimerUtil;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认添加银行卡
 */
public class ConfirmAddBankActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.etCode)
    EditText etCode;
    @Bind(R.id.getCode)
    TextView getCode;
    @Bind(R.id.done)
    TextView done;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    /**
     * number, name and phone are read only when fromType is not 1; in mode 1 they stay null and
     * are never sent.
     */
    private String number;
    private String name;
    private String phone;
    /**
     * Created in initData and cancelled in onDestroy; while it runs, the get-code button shows the
     * seconds left.
     */
    private TimeCount timeCount;
    private int userId;
    /**
     * Filled from the "Response" object's "key" of a successful reset-code reply in mode 1;
     * confirmPhoneCode sends whatever it holds, null if no request has succeeded yet.
     */
    private String key;
    /**
     * parseData tells apart 0, 2 and all other values; the other methods only test whether it
     * equals 1.
     */
    private int fromType;
    private int lengthCode;

    @Override
    public int getLayoutId() {
        return R.layout.act_confirm_add_bank;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra gives 0, the add-bank mode.
        fromType = getIntent().getIntExtra("fromType", 0);
        if (fromType != 1) {
            //添加银行卡
            name = getIntent().getStringExtra("name");
            number = getIntent().getStringExtra("number");
            phone = getIntent().getStringExtra("phone");
            tvTitle.setText(getString(R.string.ensurePhone, phone));
        } else
            tvTitle.setVisibility(View.GONE);
        tvCenter.setText("验证手机号");
        // Starts disabled; the watcher below enables it once the code is long enough.
        done.setEnabled(false);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming drops only leading and trailing spaces, so " 12 " counts as 2 and keeps
                // done disabled, while "1234" enables it.
                lengthCode = etCode.getText().toString().trim().length();
                done.setEnabled(lengthCode >= 4);
            }
        });
    }

    @Override
    public void initData() {
        // Loads the stored user only for its id, which the reset-code request and addBank both
        // send; the database is closed straight after the query.
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();
        // 60 000 ms counted down in 1 000 ms ticks gives the one-minute resend lock.
        timeCount = new TimeCount(60 * 1000, 1000);
        // In add-bank mode the first code is sent without a tap; in mode 1 the user must press
        // get-code.
        if (fromType != 1) {
            //添加银行卡
            getSmsCode(phone);
        }
    }

    /**
     * 获取验证码
     */
    private void getSmsCode(String phoneNum) {
        // The wait dialog is dismissed on both paths, in onError and at the start of
        // parseSmsCodeData.
        showWaitDialog();
        OkHttpUtils.post().url("http://user.wallet.example/service/shortmessage").tag(this).addParams("source", "Android")
                .addParams("phoneNum", phoneNum).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only logs; the countdown does not start, so get-code stays
                // usable.
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseSmsCodeData(response);
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.getCode, R.id.done})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.getCode:
                // Resending follows the same mode split as initData.
                if (fromType != 1)
                    getSmsCode(phone);
                else
                    getForgetPayPwd(userId);
                break;
            case R.id.done:
                // Trimmed the same way as in the length check, so the submitted code matches what
                // enabled the button.
                String code = etCode.getText().toString().trim();
                if (fromType != 1)
                    //添加银行卡
                    addBank(userId, code);
                else
                    confirmPhoneCode(code);
                break;
            default:
                break;
        }
    }

    /**
     * 获取重置支付密码的验证码
     *
     * @param userId 用户Id
     */
    private void getForgetPayPwd(int userId) {
        showWaitDialog();
        // The request fields go into a map that is serialised to JSON and posted as the single
        // form field "$$RequestData$$".
        Map<String, Object> params = new HashMap<>();
        params.put("ServiceName", "MoneyService");
        params.put("TransName", "sendMessageForEditPwd");
        params.put("userid", userId + "");
        OkHttpUtils.post().url("http://pmc.wallet.example/user/freedom.frm").tag(this).addParams("$$RequestData$$", GsonUtil.map2Json(params)).build().execute(new
                StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reset-code reply is parsed like the add-bank code reply; in mode 1 the
                        // parser also reads the key.
                        parseSmsCodeData(response);
                    }
                });
    }

    /**
     * 添加银行卡
     */
    private void addBank(int userId, String code) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "UserService");
        params.put("TransName", "setWallet");
        // userId goes in as a number here, while the reset-code request sends it as text.
        params.put("userId", userId);
        params.put("bankNum", number);
        params.put("realName", name);
        params.put("phone", phone);
        params.put("chekcCode", code);
        OkHttpUtils.post().url("http://user.wallet.example/user/handleTrans.frm").tag(this).addParams("$$RequestData$$", GsonUtil.map2Json(params)).build().execute(new
                StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * 确认手机验证码
     */
    private void confirmPhoneCode(String code) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("ServiceName", "MoneyService");
        params.put("TransName", "checkMessageForEditPwd");
        // Pairs the typed code with the key returned by the earlier reset-code reply.
        params.put("key", key);
        params.put("authCode", code);
        OkHttpUtils.post().url("http://pmc.wallet.example/user/freedom.frm").tag(this).addParams("$$RequestData$$", GsonUtil.map2Json(params)).build().execute(new
                StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * 解析添加银行卡数据
     */
    private void parseData(String response) {
        // The dialog is dismissed before parsing, so a parse failure still clears it.
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject mJsonObj = new JSONObject(response);
            // getJSONObject throws when "Return" is missing, which lands in the catch below and
            // shows the parse-failure toast.
            JSONObject Return = mJsonObj.getJSONObject("Return");
            // A missing Code becomes -1 and is treated as failure, showing the server's Text.
            int Code = Return.optInt("Code", -1);
            String Text = Return.optString("Text", "");
            if (Code == 0) {
                //成功
                Intent intent;
                // Mapping of success by mode: 0 opens the card list with refresh "1", 2 opens
                // UnionPay with refresh "Y", and any other value, including 1, opens the ID-code
                // screen with the user id.
                if (fromType == 0) {
                    //添加银行卡
                    intent = new Intent(this, MyBindBankCardActivity.class);
                    intent.putExtra("refresh", "1");
                } else if (fromType == 2) {//银联支付
                    intent = new Intent(this, UnionPayActivity.class);
                    intent.putExtra("refresh", "Y");
                } else {
                    //忘记密码
                    intent = new Intent(this, InPutIdCodeActivity.class);
                    intent.putExtra("userId", userId);
                }
                // This screen is not finished here, so it stays on the back stack beneath the next
                // one.
                startActivity(intent);
            } else {
                ToastUtils.makeShortText(this, Text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeShortText(this, "数据解析失败");
        }
    }

    /**
     * 解析短信验证码数据
     */
    private void parseSmsCodeData(String response) {
        // Unlike parseData, this shows the server's Text whether the code was sent or not.
        dismissDialog();
        Logger.e(response);
        try {
            JSONObject mJsonObj = new JSONObject(response);
            JSONObject Return = mJsonObj.getJSONObject("Return");
            int Code = Return.optInt("Code", -1);
            String Text = Return.optString("Text", "");
            if (Code == 0) {
                //成功
                timeCount.start();
                if (fromType == 1) {
                    // In mode 1, a success reply without "Response" throws after the timer has
                    // started, so the countdown runs while the parse-failure toast shows.
                    JSONObject Response = mJsonObj.getJSONObject("Response");
                    key = Response.optString("key", "");
                }
            }
            ToastUtils.makeShortText(this, Text);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeShortText(this, "数据解析失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initData has run and a second call after the
        // timer was cleared.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Locks the get-code button while counting down, showing whole seconds left; for example 42
     * 500 ms shows "42秒". onFinish restores the label and makes the button clickable again.
     */
    private class TimeCount extends CountDownTimerUtil {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setClickable(false);
            getCode.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            getCode.setText("获取验证码");
            getCode.setClickable(true);
        }

    }
}
