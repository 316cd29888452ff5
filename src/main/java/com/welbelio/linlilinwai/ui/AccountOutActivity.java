/*
 * Logs the user out after the account was signed in on another device. When started with the "out"
 * extra set to true, it shows a dialog that cannot be dismissed any other way. Its button clears
 * the stored login, starts an asynchronous chat-client logout and opens MainActivity with
 * "refresh" set to "Y". initView must run first, because loginOutAccount relies on mSp, editor and
 * isLogin set there.
 */
package com.welbelio.linlilinwai.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;

public class AccountOutActivity extends BaseActivity {

    private SharedPreferences mSp;

    SharedPreferences.Editor editor;

    /**
     * Snapshot of "is_login" taken in initView; it decides whether the local user row is deleted.
     */
    private boolean isLogin;


    @Override
    public int getLayoutId() {
        return R.layout.act_account_out;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        boolean isOut = getIntent().getBooleanExtra("out", false);
        Logger.e("out = " + isOut);
        mSp = getSharedPreferences("account", Context.MODE_APPEND);
        editor = mSp.edit();
        isLogin = mSp.getBoolean("is_login", false);
        if (isOut) {//强制退出
            showExceptionDialog();
        }
    }

    @Override
    public void initData() {

    }

    private void loginOutAccount() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在退出");
        pd.show();
        // The stored user row is deleted only if the preferences said a user was logged in; the
        // preference keys below are reset either way.
        if (isLogin) {
            DBUserManager dbUserManager = new DBUserManager(this);
            dbUserManager.deleteUserById(AppConstant.TABLE_USER_ID);
            dbUserManager.closeDB();
        }
        editor.putBoolean("is_login", false);
        editor.putString("qcode", "");
        editor.putString("openkeys", "");
        // apply() writes the cleared values asynchronously, but this editor reads them back at
        // once.
        editor.apply();
        // Both callbacks only log, so a failed chat logout does not stop the local logout or the
        // navigation below.
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("tag", "环信退出成功");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.e("tag", "环信退出异常" + message);
            }
        });
        isLogin = false;
        // Navigation does not wait for the chat logout callback; the message runs on the main
        // thread after this method returns.
        handler.sendEmptyMessage(0);
        // The dialog is dismissed in the same call that showed it, because every step above except
        // the chat logout runs synchronously.
        pd.dismiss();
    }

    /**
     * Created without a Looper argument while the activity is constructed, so it posts to the main
     * thread. Any message starts MainActivity without finishing this activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(AccountOutActivity.this, MainActivity.class);
            intent.putExtra("refresh", "Y");
            startActivity(intent);
        }
    };
    private AlertDialog.Builder exceptionBuilder;

    /**
     * show exception dialog
     */
    private void showExceptionDialog() {
        // No dialog is built once the activity is finishing, since a finishing window cannot show
        // one.
        if (!isFinishing()) {
            try {
                if (exceptionBuilder == null)
                    exceptionBuilder = new AlertDialog.Builder(this);
                exceptionBuilder.setTitle("帐号异常登陆");
                exceptionBuilder.setMessage("该帐号在另一台设备登录，请重新登录");
                exceptionBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Clearing the builder makes the next call build a new one instead of
                        // reusing this configured one.
                        exceptionBuilder = null;
                        loginOutAccount();

                    }
                });
                // The dialog cannot be cancelled, so the button is the only way to close it, and
                // pressing it always runs loginOutAccount.
                exceptionBuilder.setCancelable(false);
                exceptionBuilder.create().show();
            } catch (Exception e) {
            }
        }
    }
}
