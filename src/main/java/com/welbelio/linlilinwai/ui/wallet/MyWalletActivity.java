/*
 * Shows the user's wallet balance and routes to top-up, withdrawal, bank cards, transaction
 * history and pay-password reset. initData reads the user id and real name from the local user
 * table. getWalletInfo then posts a findWalletInfo request, and parseData turns the reply into the
 * balance text and the banks list. These fields feed onClick: top-up carries the id and name,
 * while withdrawal carries the bank list and is refused while that list is empty. Sending the
 * screen a new intent with refresh "Y" reloads the data.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.bean.WalletBean;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的钱包: balance, top up / withdraw, bank cards, transaction history, pay password.
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvMoney;
    private int userId;
    private String realName;
    /**
     * Filled by parseData and sent to the withdrawal screen; it stays empty until a successful
     * reply arrives.
     */
    private ArrayList<WalletBean.BankInfoListBean> banks = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_my_wallet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A caller may set its own title; without the extra the default wallet title is used.
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_center)).setText(title == null ? "我的钱包" : title);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        // The same listener handles all six views; onClick tells them apart by id.
        for (int id : new int[]{R.id.tv_back, R.id.tvPushMoney, R.id.tvPullMoney, R.id.llBankCard, R.id.llTrades, R.id.llResetPayPwd})
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void initData() {
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();
        // The real name is kept only to pass on for top-ups.
        realName = userInfo.getRealname();
        getWalletInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the string "Y" reloads; any other or missing refresh value leaves the shown data as
        // it is.
        if ("Y".equals(intent.getStringExtra("refresh"))) {
            getWalletInfo();
        }
    }

    private void getWalletInfo() {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "CommerUserService");
        params.put("TransName", "findWalletInfo");
        params.put("userId", userId + "");
        OkHttpUtils.post().url("http://api.wallet.example:80/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only logs and closes the dialog, leaving the previous balance
                // and bank list.
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);
            }
        });
    }

    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        CommonResBean bean = GsonUtil.json2Bean(response, CommonResBean.class);
        // A non-zero return code shows the server's message and keeps the previous balance and
        // banks.
        if (bean.getReturn().getCode() != 0) {
            ToastUtils.makeShortText(this, bean.getReturn().getText());
            return;
        }
        WalletBean walletBean = GsonUtil.json2ResponseBean(response, WalletBean.class);
        banks.clear();
        if (walletBean.getBankInfoList() != null) banks.addAll(walletBean.getBankInfoList());
        // The balance is the remain_money of the first wallet entry only; with no entries it shows
        // 0.
        double money = 0;
        if (walletBean.getWalletInfoList() != null && walletBean.getWalletInfoList().size() > 0)
            money = walletBean.getWalletInfoList().get(0).getRemain_money();
        // DecimalFormat "0.00" always gives two decimals: 12.5 becomes "12.50" and 0 becomes
        // "0.00", which then fills the wallet_money placeholder.
        tvMoney.setText(getString(R.string.wallet_money, new DecimalFormat("0.00").format(money)));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                return;
            case R.id.tvPushMoney:
                intent = new Intent(this, MyChooseBankAndMoneyActivity.class);
                intent.putExtra("type", "in");
                intent.putExtra("userId", userId);
                intent.putExtra("realName", realName);
                break;
            case R.id.tvPullMoney:
                // Withdrawal needs at least one card from the last successful load; before the
                // first reply the list is still empty and the toast appears.
                if (banks.size() == 0) {
                    ToastUtils.makeShortText(this, "请先添加银行卡");
                    return;
                }
                intent = new Intent(this, MyChooseBankAndMoneyActivity.class);
                intent.putExtra("type", "out");
                // putParcelableArrayListExtra takes an ArrayList, hence the declared type of
                // banks.
                intent.putParcelableArrayListExtra("data", banks);
                break;
            case R.id.llBankCard:
                intent = new Intent(this, MyBindBankCardActivity.class);
                break;
            case R.id.llTrades:
                intent = new Intent(this, TradesRecorderAct.class);
                break;
            case R.id.llResetPayPwd:
                intent = new Intent(this, ResetPayPwdAct.class);
                break;
            // Any other id starts nothing.
            default:
                return;
        }
        startActivity(intent);
    }
}
