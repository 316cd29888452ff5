/*
 * Settings screen that reads the stored user's wallet state once at setup and then routes taps on
 * its five bound views. Pay-related entries show a toast instead of opening while the cached
 * deal_valid value is -1. Quitting, once confirmed, resets login-related preferences and logs out
 * of the chat client. It then deletes the local user row, posts a refresh event and reopens
 * MainActivity with refresh set to Y. A server logout request path (loginOut, then parseData)
 * sends the stored id and token to the user service and clears local login data when the reply
 * code is 0.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.RefreshHomeIdAndCommunityEventBus;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.wallet.ConfirmAddBankActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.quite)
    TextView quite;
    @Bind(R.id.ll_about_uib)
    LinearLayout aboutUib;
    @Bind(R.id.llPaySetting)
    LinearLayout llPaySetting;
    @Bind(R.id.llForgetPayPwd)
    LinearLayout llForgetPayPwd;
    private UserInfo userInfo;
    /**
     * Copied from the stored user record in initData; the value -1 blocks both pay entries in
     * onClick.
     */
    private int dealValid;//支付密码
    /**
     * Editor on the account preferences, created once in initData and shared by the quit dialog
     * and parseData.
     */
    SharedPreferences.Editor editor;


    @Override
    public int getLayoutId() {
        return R.layout.act_system_setting;
    }

    @Override
    public void initData() {
        editor = getSharedPreferences("account", Context.MODE_APPEND).edit();
        DBUserManager manager = new DBUserManager(this);
        // initData needs a stored user row for TABLE_USER_ID, since the returned object is read on
        // the next line.
        userInfo = manager.queryUserById(AppConstant.TABLE_USER_ID);
        dealValid = userInfo.getDeal_valid();
        // The database is closed after this single read; later clicks use the cached dealValid
        // instead of querying again.
        manager.closeDB();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("设置");
    }


    /**
     * The same ids are wired by the generated ViewBinder; every click path ends here and is
     * dispatched by view id.
     */
    @OnClick({R.id.tv_back, R.id.quite, R.id.ll_about_uib, R.id.llPaySetting, R.id.llForgetPayPwd})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.quite:
                // Nothing is cleared unless the user confirms; the negative button has a null
                // listener, so it only dismisses the dialog.
                new AlertDialog.Builder(SystemSettingActivity.this)
                        .setTitle("确定退出")
                        .setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                editor.putBoolean("is_login", false);//退出账号后不可在自动登录标记
                                editor.putString("qcode", ""); //退出账号后不在获取二维码
                                editor.putString("openkeys", "");
                                // flag and doorcompanyId are overwritten with -1 rather than
                                // removed, so later reads of these keys get -1.
                                editor.putInt("flag", -1);
                                editor.putInt("doorcompanyId", -1);
                                // apply writes the preferences asynchronously; the steps below do
                                // not wait for it to finish.
                                editor.apply();
                                // The chat logout is started and not awaited; its outcome is only
                                // logged by loginOutEM.
                                loginOutEM();//退出环信
                                DBUserManager manager = new DBUserManager(SystemSettingActivity.this);
                                manager.deleteUserById(AppConstant.TABLE_USER_ID);
                                manager.closeDB();
                                // The event is posted before MainActivity is started, so it
                                // reaches whichever subscribers are registered at this point.
                                EventBus.getDefault().post(new RefreshHomeIdAndCommunityEventBus(1));
                                Intent intent=new Intent(SystemSettingActivity.this,MainActivity.class);
                                intent.putExtra("refresh","Y");
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
                break;
            case R.id.ll_about_uib:
                Intent intent = new Intent(this, AboutUIBProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.llPaySetting://支付设置
                // A value of -1 shows the open_wallet_first toast and returns, so
                // PaySettingActivity is not launched.
                if (dealValid == -1) {
                    ToastUtils.makeShortText(this, getString(R.string.open_wallet_first));
                    return;
                }
                Intent intentPayPassword = new Intent(this, PaySettingActivity.class);
                startActivity(intentPayPassword);
                break;
            case R.id.llForgetPayPwd://忘记支付密码
                // Same -1 check as the pay setting entry, applied before ConfirmAddBankActivity is
                // opened.
                if (dealValid == -1) {
                    ToastUtils.makeShortText(this, getString(R.string.open_wallet_first));
                    return;
                }
                Intent intentConfirm = new Intent(this, ConfirmAddBankActivity.class);
                intentConfirm.putExtra("fromType", 1);
                startActivity(intentConfirm);
                break;
        }
    }


    /**
     * 退出登录
     */
    private void loginOut() {
        // The wait dialog is dismissed both in onError and at the start of parseData.
        showWaitDialog();
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("ServiceName", "UserService");
        mMap.put("TransName", "logoutUser");
        mMap.put("userId", userInfo.getId() + "");
        mMap.put("token", userInfo.getToken());
        OkHttpUtils
                .post()
                .url("http://user.service.example/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(mMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only the dialog is closed; local login state is left
                        // as it was.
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
     * Expects a top-level Return object with Code and Text. A missing Code reads as -1. For
     * example, {"Return":{"Code":0}} clears the login data and opens MainActivity, while
     * {"Return":{"Code":5,"Text":"x"}} shows x as a toast.
     */
    private void parseData(String response) {
        dismissDialog();
        Logger.e(response);
        try {
            JSONObject json = new JSONObject(response);
            // getJSONObject throws if Return is absent or the body is not JSON; the catch below
            // only prints the stack trace.
            JSONObject jsonObject = json.getJSONObject("Return");
            int code = jsonObject.optInt("Code", -1);
            String text = jsonObject.optString("Text", "");
            if (code == 0) {
                // This path changes only is_login; unlike the quit dialog, it leaves qcode,
                // openkeys, flag and doorcompanyId untouched.
                editor.putBoolean("is_login", false);//退出账号后不可在自动登录标记
                DBUserManager m = new DBUserManager(this);
                m.deleteUserById(AppConstant.TABLE_USER_ID);
                m.closeDB();
                Intent intent=new Intent(SystemSettingActivity.this,MainActivity.class);
                intent.putExtra("refresh","Y");
                startActivity(intent);

            } else {
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the Hyphenate client to log out with its first argument set to false. Both callbacks
     * only log the outcome, and progress reports are ignored.
     */
    private void loginOutEM() {
        EMClient.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.e("tag", "环信退出成功");
            }

            @Override
            public void onError(int code, String message) {
                Log.e("tag", "环信退出异常" + message);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

}
