/*
 * Shows the result screen after a wallet transaction: initView reads the "type" extra to choose
 * the title and message, and onClick either closes the screen or opens MyWalletActivity with
 * refresh set to "Y".
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;

public class WalletPushPullMoneyDoneActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tvDone)
    TextView tvDone;
    @Bind(R.id.done)
    TextView done;
    @Bind(R.id.bankName)
    TextView bankName;
    @Bind(R.id.money)
    TextView money;

    public WalletPushPullMoneyDoneActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_wallet_done;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("type");
        // Because equals is called on the literal, a missing extra (null) falls to the else
        // branch, as does any value other than "push".
        if ("push".equals(type)) {
            tvCenter.setText("充值");
            tvDone.setText("充值成功！");
        } else {
            tvCenter.setText("提现");
            tvDone.setText("提现成功！");
        }
    }

    @OnClick({R.id.tv_back, R.id.done})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.done:
                // finish() is not called on this path, only on the back view; the wallet screen is
                // opened with refresh "Y" so it can reload.
                Intent intent = new Intent(this, MyWalletActivity.class);
                intent.putExtra("refresh","Y");
                startActivity(intent);
                break;
        }
    }
}
