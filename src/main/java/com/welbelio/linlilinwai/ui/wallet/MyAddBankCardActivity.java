/*
 * Collects the card holder's name, card number and reserved phone, checks only that none is blank,
 * and passes them on to the SMS confirmation screen.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;

/**
 * 添加银行卡: holder name, card number and reserved phone, then the SMS step (ConfirmAddBankActivity).
 * type 2 comes from the UnionPay checkout, which the SMS step returns to.
 */
public class MyAddBankCardActivity extends BaseActivity implements View.OnClickListener {
    private EditText etName;
    private EditText etNumber;
    private EditText etPhone;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_add_bank_card;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // type is the caller's origin; only 2 is forwarded, and every other value becomes fromType
        // 0.
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_center)).setText("添加银行卡");
        etName = (EditText) findViewById(R.id.etName);
        etNumber = (EditText) findViewById(R.id.etNumber);
        etPhone = (EditText) findViewById(R.id.etPhone);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Every click except back is treated as the next button.
        if (view.getId() == R.id.tv_back) {
            finish();
            return;
        }
        String name = etName.getText().toString().trim();
        // Spaces are removed anywhere in the number, not just at the ends, so "6222 0000 1111" is
        // sent as "622200001111"; name and phone are only trimmed.
        String number = etNumber.getText().toString().replace(" ", "");
        String phone = etPhone.getText().toString().trim();
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(number) || StringUtil.isEmpty(phone)) {
            ToastUtils.makeShortText(this, "请填写完整的银行卡信息");
            return;
        }
        Intent intent = new Intent(this, ConfirmAddBankActivity.class);
        intent.putExtra("fromType", type == 2 ? 2 : 0);
        intent.putExtra("name", name);
        intent.putExtra("number", number);
        intent.putExtra("phone", phone);
        // This screen is not finished, so it stays under the confirmation screen in the back
        // stack.
        startActivity(intent);
    }
}
