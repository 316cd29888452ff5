/*
 * Shows the outcome of a card payment step: it reads card and response details from the launching
 * intent and places one of two fragments in the container. A response code of "00" shows
 * UnionPayFragment with the transaction details and registers the activity as its finish callback.
 * A code of "77" shows UnionQuickPayFragment with the card holder's details. initView fills the
 * fields that initData reads, so it has to run first.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.fragment.UnionPayFragment;
import com.welbelio.linlilinwai.fragment.UnionQuickPayFragment;
import com.welbelio.linlilinwai.util.StatusBarCompat;

/**
 * 快捷支付结果activity
 */
public class UnionPayResultActivity extends BaseActivity implements UnionPayFragment.IFinish {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.container)
    FrameLayout container;

    private String bankType;
    private String cardNumber;
    private String bankUserName;
    private String bankUserPhone;

    private String mMoney;

    private String respCode;
    private String serial;
    private int payId;
    private String thirdOrderId;

    @Override
    public int getLayoutId() {
        return R.layout.act_union_pay_result;
    }

    @Override
    public void initData() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Any code other than "00" or "77" commits an empty transaction and leaves the container
        // as it is.
        if (respCode.equals("00")) {
            // The fragment is created only once, but its arguments are replaced with a fresh
            // Bundle on every call to initData.
            if (unionPayFragment == null) {
                unionPayFragment = new UnionPayFragment();
                // Registering the activity lets the fragment close it through toFinish.
                unionPayFragment.setiFinish(this);
            }
            Bundle bundle = new Bundle();
            bundle.putString("serial", serial);
            bundle.putString("cardusername", bankUserName);
            bundle.putInt("payId", payId);
            bundle.putString("thirdOrderId", thirdOrderId);
            unionPayFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.container, unionPayFragment);
        } else if (respCode.equals("77")) {
            // Unlike the "00" branch, arguments here are set only when the fragment is first
            // created, so later calls keep the earlier card details.
            if (unionQuickPayFragment == null) {
                unionQuickPayFragment = new UnionQuickPayFragment();
                Bundle bundle = new Bundle();
                bundle.putString("cardusername", bankUserName);
                bundle.putString("cardnumber", cardNumber);
                // The card type passed on is a fixed credit-card label, independent of the
                // cardType extra read in initView.
                bundle.putString("cardType", "信用卡");
                bundle.putString("phone", bankUserPhone);
                unionQuickPayFragment.setArguments(bundle);
            }
            fragmentTransaction.replace(R.id.container, unionQuickPayFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        int color = ContextCompat.getColor(this, R.color.gray_9b);
        StatusBarCompat.setStatusBarColor(this, color);

        tvCenter.setText("开通快捷支付");
        cardNumber = getIntent().getStringExtra("cardnumber");
        bankType = getIntent().getStringExtra("cardType");
        bankUserName = getIntent().getStringExtra("cardusername");
        mMoney = getIntent().getStringExtra("money");
        bankUserPhone = getIntent().getStringExtra("phone");
        respCode = getIntent().getStringExtra("respCode");
        serial = getIntent().getStringExtra("serial");
        // payId becomes -1 when the intent carries no payId extra.
        payId = getIntent().getIntExtra("payId", -1);
        thirdOrderId = getIntent().getStringExtra("thirdOrderId");
    }

    private UnionQuickPayFragment unionQuickPayFragment;
    private UnionPayFragment unionPayFragment;

    @OnClick({R.id.tv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Callback registered with UnionPayFragment through setiFinish; it closes this activity the
     * same way the back button does.
     */
    @Override
    public void toFinish() {
        finish();
    }
}
