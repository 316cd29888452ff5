/*
 * Login screen that checks the phone and password fields, sends them to the user service and
 * stores the logged-in user. initData prefills the phone from the "account" preferences and
 * attaches watchers that show the clear icons and enable the login button once the phone has at
 * least 11 characters and the password at least 6. initView sets the title, makes the terms text
 * clickable and registers a keyboard listener that shifts or hides parts of the layout. A login
 * tap saves the phone, validates it and posts the request. parseLoginData reads Return.Code, and
 * on 0 insertNewUser writes the user to the database, sets is_login, posts a refresh event and
 * opens MainActivity.
 */
package com.welbelio.linlilinwai.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.NewLoginUserInfoBean;
import com.welbelio.linlilinwai.bean.RefreshHomeIdAndCommunityEventBus;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.util.CheckEmailPhoneID;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created and started in initView and released in onDestroy, so onDestroy relies on initView
     * having run.
     */
    private KeyBoardHelper boardHelper;
    /**
     * Height of the forget/register row, read after the first layout pass; it stays 0 until the
     * posted runnable in initView runs.
     */
    private int bottomHeight;
    /**
     * 用户名
     */
    private String mobile;
    /**
     * 密码
     */
    private String pwd;

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.etPhone)
    EditText etPhone;
    @Bind(R.id.etPwd)
    EditText etPwd;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.register)
    TextView register;
    @Bind(R.id.forget_pwd)
    TextView forgetPwd;
    @Bind(R.id.tvProtocol)
    TextView tvProtocol;
    @Bind(R.id.ivDeleteName)
    ImageView ivDeleteName;
    @Bind(R.id.ivDeletePwd)
    ImageView ivDeletePwd;
    @Bind(R.id.llContent)
    LinearLayout llContent;
    @Bind(R.id.rlForgetRegister)
    RelativeLayout rlForgetRegister;

    /**
     * Preferences named "account"; holds the last entered phone under "mobile" and the login flag
     * under "is_login".
     */
    private SharedPreferences mSp;

    @Override
    public int getLayoutId() {
        return R.layout.act_login_new;
    }

    @Override
    public void initData() {
        mSp = getSharedPreferences("account", MODE_APPEND);
        mobile = mSp.getString("mobile", "");
        // Whatever StringUtil.isEmpty treats as empty is turned into "" before it goes into the
        // phone field.
        if (StringUtil.isEmpty(mobile)) mobile = "";
        etPhone.setText(mobile);

        // The watchers are added after the prefill above, so the saved phone does not fire them
        // and the login button stays disabled until the user next edits either field.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both lengths are read again because the button depends on both fields, whichever
                // one changed.
                lengthPhone = etPhone.getText().toString().trim().length();
                lengthCode = etPwd.getText().toString().trim().length();
                if (lengthPhone > 0) {
                    ivDeleteName.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteName.setVisibility(View.GONE);
                }
                // Trimmed lengths decide the button, e.g. "13800000000" (11) and "abc123" (6)
                // enable it, while a 5-character password keeps it disabled.
                if (lengthCode >= 6 && lengthPhone >= 11) {
                    tvLogin.setEnabled(true);
                } else {
                    tvLogin.setEnabled(false);
                }
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lengthPhone = etPhone.getText().toString().trim().length();
                lengthCode = etPwd.getText().toString().trim().length();
                if (lengthCode > 0) {
                    ivDeletePwd.setVisibility(View.VISIBLE);
                } else {
                    ivDeletePwd.setVisibility(View.GONE);
                }
                if (lengthCode >= 6 && lengthPhone >= 11) {
                    tvLogin.setEnabled(true);
                } else {
                    tvLogin.setEnabled(false);
                }
            }
        });
        // The clear icon shows only while its field has focus and is not empty; losing focus hides
        // it.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lengthPhone = etPhone.getText().toString().trim().length();
                    if (lengthPhone > 0) {
                        ivDeleteName.setVisibility(View.VISIBLE);
                    } else {
                        ivDeleteName.setVisibility(View.GONE);
                    }
                } else {
                    if (ivDeleteName.getVisibility() == View.VISIBLE) {
                        ivDeleteName.setVisibility(View.GONE);
                    }
                }
            }
        });
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lengthCode = etPwd.getText().toString().trim().length();
                    if (lengthCode > 0) {
                        ivDeletePwd.setVisibility(View.VISIBLE);
                    } else {
                        ivDeletePwd.setVisibility(View.GONE);
                    }
                } else {
                    if (ivDeletePwd.getVisibility() == View.VISIBLE) {
                        ivDeletePwd.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText(getString(R.string.login));
        // Starts disabled; only the text watchers set up in initData enable it.
        tvLogin.setEnabled(false);
        initProtocol();
        boardHelper = new KeyBoardHelper(this);
        boardHelper.onCreate();
        boardHelper.setOnKeyBoardStatusChangeListener(onKeyBoardStatusChangeListener);
        // Posting defers the read until the row has been laid out, because getHeight returns 0
        // before layout.
        rlForgetRegister.post(new Runnable() {
            @Override
            public void run() {
                bottomHeight = rlForgetRegister.getHeight();
            }
        });
    }

    /**
     * Shared by the text watchers and focus listeners, which overwrite them on each event.
     */
    private int lengthCode;
    private int lengthPhone;

    /**
     * Moves the form out of the keyboard's way and puts it back when the keyboard closes.
     */
    private KeyBoardHelper.OnKeyBoardStatusChangeListener onKeyBoardStatusChangeListener = new KeyBoardHelper.OnKeyBoardStatusChangeListener() {
        @Override
        public void OnKeyBoardClose(int oldKeyboardHeight) {
            // On close, undo whatever OnKeyBoardPop changed: show the row again and reset the
            // content's top margin to 0.
            if (rlForgetRegister.getVisibility() != View.VISIBLE) {
                rlForgetRegister.setVisibility(View.VISIBLE);
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llContent.getLayoutParams();
            // setLayoutParams is called only when the margin actually changed, which avoids an
            // extra layout request.
            if (params.topMargin != 0) {
                params.topMargin = 0;
                llContent.setLayoutParams(params);
            }
        }

        @Override
        public void OnKeyBoardPop(int keyboardHeight) {
            // If the bottom row is taller than the keyboard it is hidden; otherwise the content
            // moves up by the difference, e.g. bottomHeight 150 and keyboardHeight 600 give
            // topMargin -450. When bottomHeight is still 0, the shift is the full keyboard height.
            if (bottomHeight > keyboardHeight) {
                rlForgetRegister.setVisibility(View.GONE);
            } else {
                int temp = bottomHeight - keyboardHeight;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llContent.getLayoutParams();
                params.topMargin = temp;
                llContent.setLayoutParams(params);
            }
        }
    };

    @OnClick({R.id.tv_back, R.id.register, R.id.forget_pwd, R.id.tv_login, R.id.ivDeleteName, R.id.ivDeletePwd})
    @Override
    public void onClick(View v) {
        // One handler serves the six views bound for clicks; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.register:
                Intent register = new Intent(this, RegisterActivity.class);
                // Register and forgot-password open the same RegisterActivity and differ only in
                // the "type" extra, "0" or "1".
                register.putExtra("type", "0");
                startActivity(register);
                break;

            case R.id.forget_pwd:
                Intent forgetPwd = new Intent(this, RegisterActivity.class);
                forgetPwd.putExtra("type", "1");
                startActivity(forgetPwd);
                break;

            case R.id.tv_login:
                // Hides the keyboard first, which fires OnKeyBoardClose and restores the layout
                // while the request runs.
                hintKeyboard();
                mobile = etPhone.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();

                // 保存用户名到本地
                mSp.edit().putString("mobile", mobile).apply();
                // The phone is saved before this check, so a rejected number is still stored and
                // prefilled next time; only a number CheckEmailPhoneID.isMobileNO accepts is sent.
                if (CheckEmailPhoneID.isMobileNO(mobile)) {

                    registerLoginData(mobile, pwd);

                } else {

                    ToastUtils.makeShortText(LoginActivity.this, "请输入正确的手机号码");
                }
                break;
            case R.id.ivDeleteName:
                etPhone.setText("");
                break;
            case R.id.ivDeletePwd:
                etPwd.setText("");
                break;
        }
    }

    /**
     * Hides the soft keyboard through InputMethodManager, only when the manager reports it is
     * active.
     */
    private void hintKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            //隐藏软键盘
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Turns the last 11 characters of the register_protocol string into a link that opens the
     * terms page; the string must be at least 11 characters long or setSpan gets a negative start.
     */
    private void initProtocol() {
        String protocol = getString(R.string.register_protocol);
        SpannableString spannableString = new SpannableString(protocol);
        MyClickText clickText = new MyClickText(this);
        spannableString.setSpan(clickText, spannableString.length() - 11, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link would not respond.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Clickable span for the terms text; it opens the web page and draws in blue_fee with no
     * underline and no shadow.
     */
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
            // super sets the default link look first, then the colour and underline are
            // overridden.
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(context, R.color.blue_fee));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * 查看服务条款
     */
    private void toWeb() {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("category", 1061);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the keyboard helper created in initView.
        boardHelper.onDestory();
    }

    // 登录成功,保存用户信息
    private void insertNewUser(NewLoginUserInfoBean userInfo) {

        // Copies the fields of response.user one by one into a UserInfo; a missing response or
        // user object ends this with an exception.
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo mUser = new UserInfo();
        mUser.setUsername(userInfo.getResponse().getUser().getUsername());
        mUser.setImage_url(userInfo.getResponse().getUser().getImage_url());
        mUser.setPhone(userInfo.getResponse().getUser().getPhone());
        mUser.setDefault_community(userInfo.getResponse().getUser().getDefault_community());
        mUser.setId(userInfo.getResponse().getUser().getId());
        mUser.setToken(userInfo.getResponse().getUser().getToken());
        mUser.setDefault_status(userInfo.getResponse().getUser().getDefault_status());
        mUser.setRealname(userInfo.getResponse().getUser().getRealname());
        mUser.setDeal_valid(userInfo.getResponse().getUser().getDeal_valid());
        mUser.setRemain_money(userInfo.getResponse().getUser().getRemain_money());
        mUser.setProvince_name(userInfo.getResponse().getUser().getProvince_name());
        mUser.setCity_name(userInfo.getResponse().getUser().getCity_name());
        mUser.setArea_name(userInfo.getResponse().getUser().getArea_name());
        mUser.setDefault_community_name(userInfo.getResponse().getUser().getDefault_community_name());
        mUser.setIdcode(userInfo.getResponse().getUser().getIdcode());
        dbUserManager.insertOneUser(mUser);
        // The database is closed right after the single insert; the manager is not kept.
        dbUserManager.closeDB();

        // Written with the same preferences that store "mobile".
        mSp.edit().putBoolean("is_login", true).apply();

        // The event is posted before MainActivity starts, and the "refresh" extra is also set to
        // "Y"; this activity is not finished.
        EventBus.getDefault().post(new RefreshHomeIdAndCommunityEventBus(1));
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("refresh", "Y");
        startActivity(intent);
    }

    private void registerLoginData(String name, String password) {
        // The wait dialog is closed on both paths: in onError here and at the top of
        // parseLoginData.
        showWaitDialog();
        // All request fields go into one map, which is sent as JSON in a single form parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("ServiceName", "UserService");
        map.put("TransName", "loginUser");
        map.put("username", name);
        map.put("password", password);
        OkHttpUtils.post()
                .url("http://user.service.example/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged; no message is shown.
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseLoginData(response);
                    }
                });
    }

    /**
     * Parses the response twice: first as a JSONObject to read the Return status, then with Gson
     * into the bean that insertNewUser uses.
     */
    private void parseLoginData(String response) {
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONObject throws if "Return" is missing or is not an object; the catch below
            // then shows the generic failure toast.
            JSONObject object = jsonObject.getJSONObject("Return");
            // A missing Code reads as -1, so it counts as failure and the server's Text (or "") is
            // shown.
            int code = object.optInt("Code", -1);
            String text = object.optString("Text", "");
            if (code == 0) {
                insertNewUser(GsonUtil.json2Bean(response, NewLoginUserInfoBean.class));
            } else {
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeShortText(this, "登录失败，请稍后重试");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only an intent carrying "reload" = "Y" refreshes the phone field from preferences; other
        // new intents leave the screen unchanged.
        if ("Y".equals(intent.getStringExtra("reload"))) {
            mobile = mSp.getString("mobile", "");
            if (StringUtil.isEmpty(mobile)) mobile = "";
            etPhone.setText(mobile);
        }
    }

}
