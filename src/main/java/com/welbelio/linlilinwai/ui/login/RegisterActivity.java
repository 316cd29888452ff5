/*
 * Lets a user create an account or reset a password with a phone number, a texted code and a new
 * password; the intent extra "type" picks the mode, "0" meaning registration and any other value,
 * null included, meaning reset. Text watchers on the three inputs enable the buttons by trimmed
 * length, and onClick checks the phone format before posting to the server. Each request shows a
 * wait dialog, and every reply goes through a parse method that dismisses it and toasts the
 * server's Text. A successful code request starts a countdown on the get-code button, and a
 * successful submit opens LoginActivity.
 */
package com.welbelio.linlilinwai.ui.login;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.CheckEmailPhoneID;
import com.welbelio.linlilinwai.util.CountDownTimerUtil;
import com.welbelio.linlilinwai.util.GradientDrawableUtil;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.SpUtils;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.etPhone)
    EditText etPhone;
    @Bind(R.id.etPwd)
    EditText etPwd;
    @Bind(R.id.etCode)
    EditText etCode;
    @Bind(R.id.tv_register)
    TextView register;
    @Bind(R.id.ll_register)
    LinearLayout llRegister;
    @Bind(R.id.tvProtocol)
    TextView tvProtocol;
    @Bind(R.id.llParent)
    LinearLayout llParent;
    /**
     * Preference store "account"; a successful registration saves the phone in it under "mobile".
     */
    private SpUtils spUtils;
    /**
     * phone is rewritten on each get-code or submit click and read again in parseRegisterData, so
     * it holds the number from the latest click. type is read once in initView.
     */
    private String phone, type;
    /**
     * Trimmed lengths of the three inputs, recomputed by every watcher before the thresholds are
     * checked.
     */
    private int lengthPhone, lengthPwd, lengthSms;
    private TimeCount timeCount;

    @Override
    public int getLayoutId() {
        return R.layout.act_register;
    }

    @Override
    public void initData() {
        spUtils = SpUtils.init(this, "account", Context.MODE_APPEND);
        // 60000 ms span with a 1000 ms tick; onTick and onFinish below turn it into a seconds
        // label.
        timeCount = new TimeCount(60000, 1000); // 构造CountDownTimer对象

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // type sets the labels here and later decides which request onClick sends and whether
        // parseRegisterData stores the user id.
        type = getIntent().getStringExtra("type");

        if ("0".equals(type)) {
            tvCenter.setText(getString(R.string.register));
        } else {
            tvCenter.setText(getString(R.string.forget_pwd));
            register.setText("重置密码");
        }

        // Both buttons start disabled and gray until the watchers see long enough input.
        tvGetCode.setEnabled(false);
        register.setEnabled(false);
        GradientDrawableUtil.changeShapeColor(this, tvGetCode, 1, R.color.gray9, R.color.gray9);
        tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.white));
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three lengths are reread from the fields instead of from s, because the
                // register button depends on every input at once.
                lengthPhone = etPhone.getText().toString().trim().length();
                lengthSms = etCode.getText().toString().trim().length();
                lengthPwd = etPwd.getText().toString().trim().length();

                // Eleven trimmed characters unlock get-code; the number's format is checked only
                // later, by isMobileNO on click.
                if (lengthPhone >= 11) {
                    tvGetCode.setEnabled(true);
                    GradientDrawableUtil.changeShapeColor(RegisterActivity.this, tvGetCode, 1, R.color.theme_color, R.color.theme_color);
                } else {
                    tvGetCode.setEnabled(false);
                    GradientDrawableUtil.changeShapeColor(RegisterActivity.this, tvGetCode, 1, R.color.gray9, R.color.gray9);
                }
                tvGetCode.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));


                // Example: an 11-digit phone, a 3-character code and a 6-character password leave
                // register disabled, since 3 < 4; one more code character enables it.
                if (lengthPhone >= 11 && lengthSms >= 4 && lengthPwd >= 6) {
                    register.setEnabled(true);
                } else {
                    register.setEnabled(false);
                }
            }
        });
        // This watcher and the password one repeat only the register check; the get-code button
        // depends on the phone alone.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lengthPhone = etPhone.getText().toString().trim().length();
                lengthSms = etCode.getText().toString().trim().length();
                lengthPwd = etPwd.getText().toString().trim().length();

                if (lengthPhone >= 11 && lengthSms >= 4 && lengthPwd >= 6) {
                    register.setEnabled(true);
                } else {
                    register.setEnabled(false);
                }

            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lengthPhone = etPhone.getText().toString().trim().length();
                lengthSms = etCode.getText().toString().trim().length();
                lengthPwd = etPwd.getText().toString().trim().length();

                if (lengthPhone >= 11 && lengthSms >= 4 && lengthPwd >= 6) {
                    register.setEnabled(true);
                } else {
                    register.setEnabled(false);
                }
            }
        });

        initProtocol();

    }

    private void initProtocol() {
        String s = getString(R.string.register_protocol);
        SpannableString spannableString = new SpannableString(s);
        // The span covers the last 11 characters: in a 30-character string, positions 19 to 30. A
        // string shorter than 11 gives a negative start, which setSpan rejects with an exception.
        spannableString.setSpan(new MyClickText(this), spannableString.length() - 11, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(spannableString);
        //开始响应点击事件
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Bound to the three clickable views through the ViewBinder; any other ID falls through the
     * switch and does nothing.
     */
    @Override
    @OnClick({R.id.tv_back, R.id.tv_get_code, R.id.tv_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_get_code:
                phone = etPhone.getText().toString().trim();

                if (CheckEmailPhoneID.isMobileNO(phone)) {
                    getSmsCode(phone);
                } else {
                    ToastUtils.makeShortText(this, "请输入正确的手机号码");
                }
                break;
            case R.id.tv_register:
                phone = etPhone.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                String smsCode = etCode.getText().toString().trim();

                // Only the phone format is checked here; code and password rely on the length
                // thresholds that enabled the button.
                if (CheckEmailPhoneID.isMobileNO(phone)) {
                    if ("0".equals(type)) {
                        // registerAccount takes the code before the password while forgetPwdReLoad
                        // takes it after, so the argument order differs between these two calls.
                        registerAccount(phone, smsCode, pwd);
                    } else {
                        forgetPwdReLoad(phone, pwd, smsCode);
                    }
                } else {
                    ToastUtils.makeShortText(this, "请输入正确的手机号码");
                }
                break;
        }
    }

    private void forgetPwdReLoad(String account, String pwd, String smsCode) {
        showWaitDialog();

        // The service and transaction names select the server action; the map becomes JSON and is
        // sent as one form parameter.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("ServiceName", "UserService");
        hashMap.put("TransName", "forgetPass");
        hashMap.put("phone", account);
        hashMap.put("newpassword", pwd);
        hashMap.put("chekcCode", smsCode);

        OkHttpUtils.post().url("https://api.example/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(hashMap)).build().execute(new StringCallback() {
            // On a network failure only logging and dismissal happen; no toast is shown.
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseRegisterData(response);
            }
        });
    }

    /**
     * Same envelope as forgetPwdReLoad, with username and password keys in place of phone and
     * newpassword; the reply goes to the same parser.
     */
    private void registerAccount(String account, String smsCode, String pwd) {
        showWaitDialog();

        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("ServiceName", "UserService");
        hashMap.put("TransName", "registerUser");
        hashMap.put("username", account);
        hashMap.put("password", pwd);
        hashMap.put("chekcCode", smsCode);

        OkHttpUtils.post().url("https://api.example/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(hashMap)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseRegisterData(response);
            }
        });
    }

    /**
     * Dismisses the dialog before parsing, so it closes even on bad JSON. Return.Code 0 means
     * success, a missing Code reads as -1, and Text is toasted for success and failure alike.
     */
    private void parseRegisterData(String response) {
        dismissDialog();
        Logger.e(response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing Return object throws JSONException, which skips both the toast and the
            // navigation.
            JSONObject object = jsonObject.getJSONObject("Return");

            int code = object.optInt("Code", -1);
            String text = object.optString("Text", "");

            if (code == 0) {
                if ("0".equals(type)) {
                    // In registration mode a missing Response object also throws, so nothing is
                    // stored and LoginActivity is not opened; a missing userid stores -1.
                    JSONObject response1 = jsonObject.getJSONObject("Response");
                    int anInt = response1.optInt("userid", -1);
                    DBUserManager dbUserManager = new DBUserManager(this);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("user_id", anInt);
                    // The id goes into the row named by AppConstant.TABLE_USER_ID, and the
                    // database is closed right after.
                    dbUserManager.updateUserById(AppConstant.TABLE_USER_ID, contentValues);
                    dbUserManager.closeDB();

                    spUtils.put("mobile", phone);
                }
                // Both modes reach LoginActivity with reload set to Y; this activity is not
                // finished.
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                intent.putExtra("reload", "Y");
                startActivity(intent);
            }
            ToastUtils.makeShortText(this, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to text a code to phone, sending plain form fields instead of a JSON
     * envelope.
     */
    private void getSmsCode(String phone) {
        showWaitDialog();

        OkHttpUtils.post().url("https://api.example/service/shortmessage")
                .tag(this)
                .addParams("source", "Android")
                .addParams("phoneNum", phone)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseSmsCodeData(response);
            }
        });
    }

    private void parseSmsCodeData(String response) {
        dismissDialog();
        Logger.e(response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("Return");

            int code = object.optInt("Code", -1);
            String text = object.optString("Text", "");

            // Only code 0 starts the countdown, so a refused request leaves the button ready for
            // another try.
            if (code == 0) {
                timeCount.start();
            }
            ToastUtils.makeShortText(this, text);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the web page with category 106; called only from the protocol link.
     */
    private void toWeb() {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("category", 106);
        startActivity(intent);
    }

    /**
     * Drives the get-code label: each tick shows the seconds left and blocks clicks, and the
     * finish restores both.
     */
    private class TimeCount extends CountDownTimerUtil {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("获取验证码");
            // Only clickability is restored; the enabled state stays whatever the phone watcher
            // last set.
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setClickable(false);
            // Integer division floors the seconds: 59500 ms left shows 59.
            tvGetCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    private class MyClickText extends ClickableSpan {
        private Context context;

        private MyClickText(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            toWeb();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The link color comes from the stored context, with the underline and shadow removed.
            ds.setColor(ContextCompat.getColor(context, R.color.blue_fee));
            ds.setUnderlineText(false); //不显示下划线
            ds.clearShadowLayer();
        }
    }
}
