/*
 * Collects a wallet payment password through a PayPwdView that takes its digits from a
 * PwdInputMethodView, and posts the result of Md5Security.md5Encrypt on it to the server. When
 * fromType is 0 a single entry sets the first password; any other value resets the password and
 * needs two matching entries, with flag and tempPwd carrying the first entry between two
 * onInputFinish calls. initData wires the pad and the callback. parseData handles both replies
 * and, on success, opens the wallet or the reset-done screen and finishes.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.content.ContentValues;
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
import com.welbelio.linlilinwai.bean.RefreshMyIdentifyEventBus;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.security.Md5Security;
import com.welbelio.linlilinwai.ui.mine.ForgetPwdResetPayPwdDoneActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.PayPwdView;
import com.welbelio.linlilinwai.view.PwdInputMethodView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首次设置或重置钱包密码
 */
public class FirstSetWalletPwdActivity extends BaseActivity implements View.OnClickListener, PayPwdView.InputCallBack {
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.payPwdView)
    PayPwdView payPwdView;
    @Bind(R.id.inputMethodView)
    PwdInputMethodView inputMethodView;
    @Bind(R.id.notice)
    TextView notice;
    private int userId;
    private int fromType;
    /**
     * True when a first reset entry is held in tempPwd and the next entry is its confirmation.
     */
    private boolean flag;
    /**
     * The first of the two reset entries, compared against the second in onInputFinish.
     */
    private String tempPwd;


    @Override
    public int getLayoutId() {
        return R.layout.act_set_wallet_pwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        fromType = getIntent().getIntExtra("fromType", 0);
        DBUserManager dbUserManager = new DBUserManager(this);
        // Loads the stored user only for its id, used by both server requests.
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();
        tvCenter.setText(title);
        // A missing fromType extra gives 0, the first-time setup mode.
        if (fromType == 0)//首次设置钱包密码
            notice.setText(R.string.first_set_wallet_pwd);
        else {//重置钱包密码
            flag = false;
            notice.setText(R.string.input_new_pay_pwd);
        }
    }

    @Override
    public void initData() {
        // The pad is attached before the callback is registered, so entered digits reach
        // onInputFinish through this activity.
        payPwdView.setInputMethodView(inputMethodView);
        payPwdView.setInputCallBack(this);
    }

    @Override
    @OnClick({R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * 输入完毕
     */
    @Override
    public void onInputFinish(String pwd) {
        // First-time setup sends a single entry without confirmation.
        if (fromType == 0)//首次设置钱包密码
            setWalletPwd(pwd);
        else {//重置钱包密码
            if (flag) {//flag为true再次输入密码
                // For example, a first entry "123456" is held; a second "123456" goes to the
                // server, while "123457" clears the stored entry and restarts at the first step.
                if (pwd.equals(tempPwd))
                    resetPayPwd(pwd);
                else {
                    tempPwd = "";
                    flag = false;
                    ToastUtils.makeShortText(this, "两次密码不一致，请重新输入");
                    notice.setText(R.string.input_new_pay_pwd);
                    payPwdView.clearResult();
                }
            } else {
                // Stores the first entry and clears the display so the same view takes the
                // confirmation.
                tempPwd = pwd;
                flag = true;
                notice.setText(R.string.input_ensure_new_pay_pwd);
                payPwdView.clearResult();
            }
        }
    }

    /**
     * 重置支付密码
     */
    private void resetPayPwd(String pwd) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "MoneyService");
        params.put("TransName", "editDealPwd");
        // userid is sent as text.
        params.put("userid", userId + "");
        pwd = Md5Security.md5Encrypt(pwd);
        params.put("pwd", pwd);
        OkHttpUtils.post().url("http://pmc.wallet.example/user/freedom.frm").tag(this).addParams("$$RequestData$$", GsonUtil.map2Json(params)).build().execute(new
                StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        ToastUtils.makeShortText(FirstSetWalletPwdActivity.this, "网络异常，请重试");
                        payPwdView.clearResult();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * 设置钱包密码
     */
    private void setWalletPwd(String pwd) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "CommerUserService");
        params.put("TransName", "addPayPasswordForUser");
        params.put("userId", userId + "");
        pwd = Md5Security.md5Encrypt(pwd);
        params.put("dealPwd", pwd);
        // First-time setup posts to a different host and path than the reset request, with the
        // same $$RequestData$$ JSON wrapper.
        OkHttpUtils.post().url("http://tb.wallet.example:80/handleTrans.frm").tag(this).addParams("$$RequestData$$", GsonUtil.map2Json(params)).build().execute(new
                StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        ToastUtils.makeShortText(FirstSetWalletPwdActivity.this, "网络异常，请重试");
                        payPwdView.clearResult();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    private void parseData(String response) {
        dismissDialog();
        Logger.e(response);
        try {
            JSONObject mJsonObj = new JSONObject(response);
            // getJSONObject throws when "Return" is missing, which reaches the catch, shows a
            // toast and clears the pad.
            JSONObject Return = mJsonObj.getJSONObject("Return");
            // A missing Code becomes -1 and counts as failure.
            int Code = Return.optInt("Code", -1);
            String Text = Return.optString("Text", "");
            if (Code == 0) {
                //成功
                if (fromType == 0) {
                    // Opening the wallet comes first; the local user row is then marked with
                    // deal_valid 1.
                    Intent intent = new Intent(this, MyWalletActivity.class);
                    intent.putExtra("title", "我的钱包");
                    startActivity(intent);
                    DBUserManager dbUserManager = new DBUserManager(this);
                    ContentValues values = new ContentValues();
                    values.put("deal_valid", 1);
                    dbUserManager.updateUserById(AppConstant.TABLE_USER_ID, values);
                    dbUserManager.closeDB();
                    //最新的身份状态
                    EventBus.getDefault().post(new RefreshMyIdentifyEventBus(1, ""));
                } else {
                    startActivity(new Intent(this, ForgetPwdResetPayPwdDoneActivity.class));
                }
                // Finishes after either success path, so this screen does not stay in the back
                // stack.
                finish();
            } else {
                ToastUtils.makeShortText(this, Text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeShortText(this, "数据异常，请重试");
            payPwdView.clearResult();
        }
    }


}
