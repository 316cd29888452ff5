/*
 * Lets the user enter an amount for a top-up (type "in") or a withdrawal (any other type) and
 * passes it on to the next screen. initView reads the mode from the launching intent and sets the
 * title and hint. In withdrawal mode it also shows the first card of the passed list. A
 * TextWatcher limits the amount to two decimals. On next, the amount goes as a two-decimal string
 * to the payment-choice screen or to the password screen. The arrow opens a bottom popup of cards,
 * and a pick there changes the card that next sends.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.BankPopAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.bean.WalletBean;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class MyChooseBankAndMoneyActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.bankName)
    TextView bankName;
    @Bind(R.id.pullRule)
    TextView pullRule;
    @Bind(R.id.rightArrow)
    ImageView rightArrow;
    @Bind(R.id.money)
    EditText money;
    @Bind(R.id.next)
    TextView next;
    @Bind(R.id.llBank)
    LinearLayout llBank;
    /**
     * Each onClick branch that ends in break sets this intent first, and the single startActivity
     * at the end of onClick launches it.
     */
    private Intent mIntent;
    /**
     * Filled from the intent only in withdrawal mode, so it stays null in top-up mode. The popup
     * and the card label both read it.
     */
    private ArrayList<WalletBean.BankInfoListBean> banks;
    /**
     * Rebuilt each time a popup is created, so it always refers to the layout of the most recent
     * popup.
     */
    private View viewLayout;
    private String type;

    /**
     * These are what next sends for a withdrawal. They start from the first card, and both are
     * updated when a card is picked in the popup.
     */
    private String bankNumber;
    private String bankRealName;

    /**
     * Top-up mode only; it is -1 when the intent carries no userId.
     */
    private int mUserId;
    private String mRealName;
    
    @Override
    public int getLayoutId() {
        return R.layout.act_my_pull_push_money;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        if ("in".equals(type)){
//          充值页面
            mUserId = getIntent().getIntExtra("userId",-1);
            mRealName = getIntent().getStringExtra("realName");
            llBank.setVisibility(View.GONE);
            tvCenter.setText("充值");
            money.setHint("请输入充值金额");
        } else {
            llBank.setVisibility(View.VISIBLE);
            pullRule.setVisibility(View.GONE);
            // The list must hold at least one card, because the code below reads index 0 without a
            // check.
            banks = getIntent().getParcelableArrayListExtra("data");
            tvCenter.setText("提现");
            money.setHint("请输入提现金额");
            String bankFor4Num;
            // The label shows a tail of the card number. A 16-character number shows its last 4; a
            // longer one also shows its last 4.
            if (banks.get(0).getBank_num().length() > 16) {
                bankFor4Num = banks.get(0).getBank_num().substring(banks.get(0).getBank_num().length() - 4);
                bankName.setText(banks.get(0).getBank_name() + "(" + bankFor4Num + ")");
            } else {
                // Numbers of 16 characters or fewer are cut at index 12. A 16-character number
                // gives its last 4 characters, and a 15-character number gives its last 3.
                bankFor4Num = banks.get(0).getBank_num().substring(12);
                bankName.setText(banks.get(0).getBank_name() + "(" + bankFor4Num + ")");
            }
            bankNumber = banks.get(0).getBank_num();
            bankRealName = banks.get(0).getReal_name();
        }
        // The same watcher runs in both modes.
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
//                限制只输入两位小数，以点开头时补0，以0开头时后面只能跟点
                if (s.toString().contains(".")) {
                    // Counts the characters after the point. For "12.345" the point is at index 2
                    // and 6-1-2=3 is more than 2, so the text is cut to "12.34" and the cursor
                    // moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        // setText inside onTextChanged runs this watcher again. That second pass
                        // changes nothing, because the shortened text already passes every check.
                        money.setText(s);
                        money.setSelection(s.length());
                    }
                }

                // Only a text that is exactly "." matches. It becomes "0." and the cursor goes
                // after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    money.setText(s);
                    money.setSelection(2);
                }


                // A leading zero may only be followed by a point. For example, "05" is cut back to
                // "0", while "0.5" is kept.
                if ((s.toString().startsWith("0")) && (s.toString().trim().length() > 1)&&(!s.toString().substring(1, 2).equals("."))) {
                    money.setText(s.subSequence(0, 1));
                    money.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed length of the text after each edit.
                lengthMoney = money.getText().toString().trim().length();
                if (lengthMoney >= 0) {
                    next.setEnabled(true);
                } else {
                    next.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.next, R.id.tv_back, R.id.rightArrow, R.id.pullRule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // An empty amount shows a toast and returns before any screen starts.
                String s = money.getText().toString().trim();
                if (!StringUtil.isEmpty(s)) {
                    double v = Double.parseDouble(s);
                    // Locale.US keeps the decimal separator a point whatever the device locale is.
                    // For example, "12.3" becomes "12.30" and "7" becomes "7.00".
                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    s = df.format(v);
                    // The formatted value is checked, so an entry such as "0." or "0.00" is
                    // rejected as zero.
                    if (Double.valueOf(s) != 0) {
                        if ("in".equals(type)) {
//                            充值
                            mIntent = new Intent(this, ChoosePayStyleAct.class);
                            TransToChoosePayBean transData = new TransToChoosePayBean();
                            transData.setComeSource(6);
                            transData.setMoney(s);
                            transData.setUserId(mUserId);
                            transData.setRealName(mRealName);
                            mIntent.putExtra("trans_data",transData);
                        } else {
//                            提现
                            mIntent = new Intent(this, InputPwdPushPullMoneyActivity.class);
                            // The password screen gets the amount together with the card chosen at
                            // start or from the popup.
                            mIntent.putExtra("type", type);
                            mIntent.putExtra("money", s);
                            mIntent.putExtra("bank", bankNumber);
                            mIntent.putExtra("bankRealName", bankRealName);
                        }
                    } else {
                        ToastUtils.makeShortText(this, "请输入正确的金额");
                        return;
                    }
                } else {
                    ToastUtils.makeShortText(this, "请输入金额");
                    return;
                }
                // break falls through to startActivity below, while the return statements skip it.
                break;
            case R.id.tv_back:
                MyChooseBankAndMoneyActivity.this.finish();
                return;
            case R.id.rightArrow:
                // Opens the popup without starting an activity.
                showPop();
                return;
            case R.id.pullRule:
                // pullRule is hidden in withdrawal mode, so this page is reached from top-up mode.
                mIntent = new Intent(this, CommonWebViewActivity.class);
                mIntent.putExtra("category",108);
                break;
            default:
                return;
        }
        startActivity(mIntent);
    }

    private void showPop() {
        BanksPop banksPop = new BanksPop();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window while the popup is up. The dismiss listener below sets
        // alpha back to 1.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        banksPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                MyChooseBankAndMoneyActivity.this.getWindow().setAttributes(lp);
            }
        });
        // The popup is anchored to the llParent view of the activity and shown at the bottom of
        // the screen.
        banksPop.showAtLocation((View) findViewById(R.id.llParent), Gravity.BOTTOM, 0, 0);
    }

    class BanksPop extends PopupWindow {

        public BanksPop() {
            viewLayout = View.inflate(MyChooseBankAndMoneyActivity.this, R.layout.layout_pop_banks, null);
            ListView listView = (ListView) viewLayout.findViewById(R.id.listView);
            // The adapter shows the same banks list that the item click reads by position, so a
            // row position maps straight to a card.
            BankPopAdapter bankPopAdapter = new BankPopAdapter(MyChooseBankAndMoneyActivity.this, banks);
            listView.setAdapter(bankPopAdapter);
            /*设置contentView*/
            this.setContentView(viewLayout);
            /*设置宽度*/
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            /*设置高度*/
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            /*设置弹出窗口可获取焦点*/
            this.setFocusable(true);
            /*设置弹出窗口动画*/
            this.setAnimationStyle(R.style.AnimBottom); //动画进入风格
            // A non-null background, together with focusable, lets outside touches and the back
            // key dismiss the popup.
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //透明背景
            // Sets the same 0.4 alpha that showPop sets, and also adds the platform's dim-behind
            // flag to the activity window.
            WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
            lp.alpha = 0.4f;
            MyChooseBankAndMoneyActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ctx.getWindow().setAttributes(lp);
            // When the finger lifts above the top of llParent in the popup layout, the popup
            // closes. For example, with that top at 300 and a lift at y=120, it dismisses.
            viewLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //在popLayout的top坐标上方抬起手指时关闭窗口
                    int topY = viewLayout.findViewById(R.id.llParent).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < topY) {
                            BanksPop.this.dismiss();
                        }
                    }
                    // Returning false leaves the touch to reach the list and the other child
                    // views.
                    return false;
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String bankFor4Num;
                    // A pick relabels the card row and sets the bank number and holder name that
                    // next will send, then closes the popup.
                    if (banks.get(position).getBank_num().length() > 16) {
                        bankFor4Num = banks.get(position).getBank_num().substring(banks.get(position).getBank_num().length() - 4);
                        bankName.setText(banks.get(position).getBank_name() + "(" + bankFor4Num + ")");
                    } else {
                        bankFor4Num = banks.get(position).getBank_num().substring(12);
                        bankName.setText(banks.get(position).getBank_name() + "(" + bankFor4Num + ")");
                    }
                    bankNumber = banks.get(position).getBank_num();
                    bankRealName = banks.get(position).getReal_name();
                    // Dismissing runs the listener set in showPop, which brings the window alpha
                    // back to 1.
                    BanksPop.this.dismiss();
                }
            });
        }
    }

    /**
     * Updated after each change to the amount text.
     */
    private int lengthMoney;
}
