/*
 * Lists the current user's bound bank cards and starts the add-card flow. initData reads the user
 * id from the local user table and fetches the wallet info. Its bank list refills the list the
 * adapter was built with, and the adapter reports row taps back through ItemClicker. When the
 * screen is brought back with a new intent whose refresh extra is "1", the list is fetched again.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.MyBindBankCardAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的银行卡: the bound cards, the last row adds one.
 */
public class MyBindBankCardActivity extends BaseActivity implements ItemClicker {
    private int userId;
    /**
     * The same list object is handed to the adapter, so it is only ever cleared and refilled,
     * never replaced.
     */
    private List<WalletBean.BankInfoListBean> list = new ArrayList<>();
    private MyBindBankCardAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_bind_bank_card;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText("银行卡");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyBindBankCardAdapter(this, list, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        // The database is closed as soon as the user row is read; only the id is kept.
        dbUserManager.closeDB();
        userId = userInfo.getId();
        getBankData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs only when an existing instance is reused, and only the string "1"
        // triggers a reload.
        if ("1".equals(intent.getStringExtra("refresh"))) {
            getBankData();
        }
    }

    private void getBankData() {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "CommerUserService");
        params.put("TransName", "findWalletInfo");
        params.put("userId", userId + "");
        // The whole request, service and transaction names included, is sent as one JSON form
        // field named $$RequestData$$, tagged with this activity.
        OkHttpUtils.post().url("http://api.wallet.example:80/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.e(response);
                dismissDialog();
                CommonResBean bean = GsonUtil.json2Bean(response, CommonResBean.class);
                // A non-zero return code shows the server's text and leaves the list unchanged;
                // only code 0 goes on to parse the response as a WalletBean.
                if (bean.getReturn().getCode() != 0) {
                    ToastUtils.makeShortText(MyBindBankCardActivity.this, bean.getReturn().getText());
                    return;
                }
                WalletBean walletBean = GsonUtil.json2ResponseBean(response, WalletBean.class);
                list.clear();
                // A missing bank list gives an empty list rather than an error.
                if (walletBean.getBankInfoList() != null) list.addAll(walletBean.getBankInfoList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void myClick(View view, int position) {

    }

    @Override
    public void myViewPosition(int position, int viewId) {
        // Only viewId 1 is acted on; any other id is ignored.
        if (viewId == 1) {
            //添加银行卡：先验证支付密码
            startActivity(new Intent(this, InputPwdToBindBankActivity.class));
        }
    }

    @Override
    public void myViewPosition(View view, int position, int viewId) {

    }
}
