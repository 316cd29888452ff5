/*
 * A confirmation screen whose only action is leaving: back and done both close it.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;

/**
 * Shown after the forgotten pay password was set anew (MoneyService.editDealPwd).
 */
public class ForgetPwdResetPayPwdDoneActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.act_forget_pwd_reset_done;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText("重置支付密码");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Both registered views share this handler, and any click closes the screen, so no id
        // check is needed.
        finish();
    }
}
