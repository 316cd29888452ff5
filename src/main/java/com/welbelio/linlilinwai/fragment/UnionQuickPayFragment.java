/*
 * Lets the user turn on quick payment for the bank card passed in the arguments, showing the
 * holder name, card number and phone. For any card type other than empty or the savings-card
 * label, the expiry and CVN inputs are shown, and the button is enabled only while all three
 * inputs are non-empty. A click checks the exact input lengths and then calls openQuickPay.
 * openQuickPay disables the button, shows a waiting dialog and sends the activation through the
 * quick-pay client. Both callbacks first call reset, then show a result dialog or a failure toast.
 */
package com.welbelio.linlilinwai.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;

import hfsj.sdk.quickpay.callback.PayCallback;
import hfsj.sdk.quickpay.util.QuickPayClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UnionQuickPayFragment extends BaseFragment {
    @Bind(R.id.cardNumberName)
    TextView cardNumberName;
    @Bind(R.id.tvCardNumber)
    TextView tvCardNumber;
    @Bind(R.id.cardNumberPhone)
    TextView cardNumberPhone;
    @Bind(R.id.etValidityYear)
    EditText etValidityYear;
    @Bind(R.id.etValidityMonth)
    EditText etValidityMonth;
    @Bind(R.id.cardNumberCvn)
    EditText cardNumberCvn;
    @Bind(R.id.openQuickPay)
    TextView openQuickPay;
    @Bind(R.id.llCredit)
    LinearLayout llCredit;
    private String bankUserName;
    private String bankCardNumber;
    private String bankUserPhone;
    private String bankType;
    /**
     * Written by all three text watchers and read only inside them, to work out whether the button
     * is enabled.
     */
    private int lengthYear;
    private int lengthMonth;
    private int lengthCvn;

    /**
     * Requests quick-pay activation; expiry date and CVN are only sent for credit cards.
     */
    private void openQuickPay(String validity, String cvv) {
        // Disabling the button and showing the wait dialog stop a second request while one is in
        // flight. reset undoes both in every callback path.
        openQuickPay.setEnabled(false);
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("name", bankUserName);
        params.put("pan", bankCardNumber);
        params.put("phone", bankUserPhone);
        // An empty validity, which is what debit cards pass, leaves out both expireDate and cvn,
        // so a cvv is never sent without an expiry.
        if (!StringUtil.isEmpty(validity)) {
            params.put("expireDate", validity);
            params.put("cvn", cvv);
        }
        params.put("smsCode", "");
        params.put("encoded", "UTF-8");
        params.put("trano", "YOUR_MERCHANT_NO");
        params.put("msgtype", "H198");
        // stan is "P" followed by the 14-digit local timestamp, 15 characters in all.
        params.put("stan", "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        QuickPayClient.getInstance(getActivity(), getActivity().getPackageName()).pay(params, new PayCallback() {
            @Override
            public void onCompleted(String s) {
                // Runs before parsing, so the button is enabled again and the wait dialog closed
                // even if the response cannot be parsed.
                reset();
                try {
                    Map<String, String> map = GsonUtil.changeJsonToMap(s);
                    // A "00" code shows the success text. Any other code shows the failure text
                    // joined to respMsg, and string joining turns a missing respMsg into "null".
                    new AlertDialog.Builder(getContext())
                            .setTitle("快捷支付")
                            .setMessage("00".equals(map.get("respCode")) ? "开通成功" : "开通失败" + map.get("respMsg"))
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                } catch (Exception e) {
                    // If parsing fails, a failure toast shows instead of the dialog; reset() has
                    // already re-enabled the button.
                    e.printStackTrace();
                    ToastUtils.makeShortText(getContext(), "请求失败");
                }
            }

            @Override
            public void onError(String s, String s1) {
                // A transport failure also goes through reset, so the button can be tapped again
                // to retry.
                reset();
                ToastUtils.makeShortText(getContext(), "请求失败");
            }
        });
    }

    /**
     * Called from the payment callbacks, which may arrive after unbind has nulled the button,
     * hence the check.
     */
    private void reset() {
        dismissDialog();
        if (openQuickPay != null) {
            openQuickPay.setEnabled(true);
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.act_union_quick_pay;
    }

    @Override
    protected void initArgumentData(Bundle bundle) {
        if (bundle != null) {
            bankUserName = bundle.getString("cardusername", "");
            bankCardNumber = bundle.getString("cardnumber", "");
            bankType = bundle.getString("cardType", "");
            bankUserPhone = bundle.getString("phone", "");
        }
        // Uses bound views, so the views must already be bound when the arguments are read.
        cardNumberName.setText(bankUserName);
        tvCardNumber.setText(bankCardNumber);
        cardNumberPhone.setText(bankUserPhone);
        // Empty or the savings-card label counts as a debit card. The credit inputs stay hidden
        // and the button keeps its enabled state. Any other label hides nothing and starts the
        // button disabled until all three inputs have text.
        if (!bankType.equals("") && !bankType.equals("储蓄卡")) {
            llCredit.setVisibility(View.VISIBLE);
            openQuickPay.setEnabled(false);
            // The three watchers are identical, and each re-reads all three inputs. Editing any
            // one field therefore updates the button from the current state of all three.
            etValidityYear.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    lengthYear = etValidityYear.getText().toString().trim().length();
                    lengthMonth = etValidityMonth.getText().toString().trim().length();
                    lengthCvn = cardNumberCvn.getText().toString().trim().length();
                    // Example: year "3", month empty, CVN "123" gives lengths 1, 0, 3, so the
                    // button stays disabled. This checks only for non-empty input, and the exact
                    // lengths are checked on click.
                    openQuickPay.setEnabled(lengthYear > 0 && lengthMonth > 0 && lengthCvn > 0);
                }
            });
            etValidityMonth.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    lengthYear = etValidityYear.getText().toString().trim().length();
                    lengthMonth = etValidityMonth.getText().toString().trim().length();
                    lengthCvn = cardNumberCvn.getText().toString().trim().length();
                    openQuickPay.setEnabled(lengthYear > 0 && lengthMonth > 0 && lengthCvn > 0);
                }
            });
            cardNumberCvn.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    lengthYear = etValidityYear.getText().toString().trim().length();
                    lengthMonth = etValidityMonth.getText().toString().trim().length();
                    lengthCvn = cardNumberCvn.getText().toString().trim().length();
                    openQuickPay.setEnabled(lengthYear > 0 && lengthMonth > 0 && lengthCvn > 0);
                }
            });
        } else {
            llCredit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        openQuickPay.setText("开通快捷支付");
    }

    @OnClick(R.id.openQuickPay)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.openQuickPay:
                // This must match the test in initArgumentData. Otherwise a card whose credit
                // inputs are hidden would be checked against them.
                if (bankType.equals("") || bankType.equals("储蓄卡")) {
                    openQuickPay("", "");
                } else {
                    String year = etValidityYear.getText().toString().trim();
                    String month = etValidityMonth.getText().toString().trim();
                    String cardCvn = cardNumberCvn.getText().toString().trim();
                    // Example: year "3" fails here with a toast and sends nothing. The month must
                    // be 2 characters and the CVN 3, so "1234" is rejected.
                    if (year.length() != 2) {
                        ToastUtils.makeShortText(getActivity(), "请填入正确的年份");
                        return;
                    }
                    if (month.length() != 2) {
                        ToastUtils.makeShortText(getActivity(), "请填入正确的月份");
                        return;
                    }
                    if (cardCvn.length() != 3) {
                        ToastUtils.makeShortText(getActivity(), "请填入正确的安全码");
                        return;
                    }
                    // Year comes before month, so year "30" and month "08" are sent as expireDate
                    // "3008".
                    openQuickPay(year + month, cardCvn);
                }
                break;
        }
    }
}
