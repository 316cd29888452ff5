/*
 * Lets the user open the password-free payment setting. initData loads the current user's id from
 * the local database. Tapping the row first sends the user to a password entry screen. Only after
 * that screen returns result 301 with showPwd false does a later tap open PayWithoutPwdActivity
 * directly.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.wallet.InputPwdToBindBankActivity;

public class PaySettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;

    @Bind(R.id.llUnPwdPay)
    LinearLayout llUnPwdPay;

    private int userId;
    private boolean showPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_setting;
    }

    @Override
    public void initData() {
        // Each new instance starts out requiring the password again, since showPwd is kept only in
        // this field.
        showPwd = true;
        DBUserManager dbManager = new DBUserManager(this);
        UserInfo userInfo = dbManager.queryUserById(AppConstant.TABLE_USER_ID);
        // The database is closed as soon as the single query returns.
        dbManager.closeDB();
        userId = userInfo.getId();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("支付设置");
    }

    @Override
    @OnClick({R.id.tv_back, R.id.llUnPwdPay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.llUnPwdPay:
                if (showPwd) {
                    Intent intent= new Intent(PaySettingActivity.this, InputPwdToBindBankActivity.class);
                    // Request code 300 and type 1 pair with the check in onActivityResult.
                    intent.putExtra("type",1);
                    startActivityForResult(intent,300);
                } else {
                    Intent intent= new Intent(this, PayWithoutPwdActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 300 with result 301 changes showPwd. A cancel or any other result leaves it
        // true, and a missing key also defaults to true.
        if(requestCode==300&&resultCode==301){
            Bundle bundle= data.getExtras();
            showPwd=bundle.getBoolean("showPwd",true);
        }
    }
}
