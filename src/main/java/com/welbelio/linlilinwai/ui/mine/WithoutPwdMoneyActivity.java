/*
 * Lets the user pick a limit amount from a list that the server supplies, and saves the choice.
 * initData loads the current user id from the local database and wires the adapter to the shared
 * moneys list. It then calls getData, whose findLimitMoneyList response parseData marks and adds
 * to the list. Tapping a row calls setMoney, which posts setLimitMoney. On success,
 * parseSetMoneyData re-marks the rows by the amount the server returns and sets result 201
 * carrying that amount. Each request shows a wait dialog that either callback dismisses.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.WithoutPayPwdMoneyAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.bean.WithoutPayPwdBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class WithoutPwdMoneyActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The same list instance is handed to the adapter, so it is filled in place with addAll and
     * never replaced.
     */
    private List<WithoutPayPwdBean.LimitMoneylistBean> moneys;
    private WithoutPayPwdMoneyAdapter adapter;
    /**
     * The currently set amount. It starts from the caller's "money" extra and is replaced by the
     * server's value after a successful set; rows whose limit equals it are the selected ones.
     */
    private int money;
    private int userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_without_pay_pwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // If the extra is missing the value is 0, so no row is selected unless the server lists a
        // 0 amount.
        money=getIntent().getIntExtra("money",0);
        tvCenter.setText("免密金额");
    }

    @Override
    public void initData() {
        // The stored user row is read once and the database is closed straight away; only its id
        // is kept, for setLimitMoney requests.
        DBUserManager manager = new DBUserManager(this);
        UserInfo info = manager.queryUserById(AppConstant.TABLE_USER_ID);
        manager.closeDB();
        userId = info.getId();
        moneys=new ArrayList<>();
        adapter=new WithoutPayPwdMoneyAdapter(moneys);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // A tap sends the row's amount to the server only. Selection marks change later, in
        // parseSetMoneyData, once the server confirms.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int limit_money = moneys.get(position).getLimit_money();
                setMoney(limit_money);
            }
        });
        // Runs after the adapter is attached so that parseData can notify it.
        getData();
    }

    private void getData() {
        showWaitDialog();
        // The three keys pick the server operation. The map is serialized to JSON and posted as
        // the single form parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "MoneyService");
        map.put("TransName", "findLimitMoneyList");
        OkHttpUtils.post().url("http://api.example/user/freedom.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
        // A Return code of 0 means success; any other code shows the server's Text as a toast.
        CommonResBean bean = GsonUtil.json2Bean(response, CommonResBean.class);
        String text = bean.getReturn().getText();
        if (bean.getReturn().getCode() == 0) {
            List<WithoutPayPwdBean.LimitMoneylistBean> limitMoneylist = GsonUtil.json2ResponseBean(response,
                    WithoutPayPwdBean.class).getLimitMoneylist();
            // mark the amount that is currently set
            for (int i = 0; i < limitMoneylist.size(); i++) {
                if (money == limitMoneylist.get(i).getLimit_money()) {
                    limitMoneylist.get(i).setSelected(true);
                } else {
                    limitMoneylist.get(i).setSelected(false);
                }
            }
            // Appended to the list that was empty since initData; getData is called only from
            // there.
            moneys.addAll(limitMoneylist);
            adapter.notifyDataSetChanged();
            return;
        }
        ToastUtils.makeShortText(this, text);
    }

    private void setMoney(int limitMoney) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "MoneyService");
        map.put("TransName", "setLimitMoney");
        // Both values are sent as strings.
        map.put("userid", "" + userId);
        map.put("money", "" + limitMoney);
        OkHttpUtils.post().url("http://api.example/user/freedom.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseSetMoneyData(response);
            }
        });
    }

    private void parseSetMoneyData(String response) {
        dismissDialog();
        Logger.e(response);
        try {
            JSONObject object = new JSONObject(response);
            JSONObject returnObject = object.getJSONObject("Return");
            // A missing Code reads as -1 and takes the failure path.
            int code = returnObject.optInt("Code", -1);
            String text = returnObject.optString("Text", "");
            if (code == 0) {
                // A missing money key falls back to 200. A missing Response object throws, and
                // that lands in the catch below with no result and no toast.
                money = object.getJSONObject("Response").optInt("money", 200);
                for (int i = 0; i < moneys.size(); i++) {
                    if (money == moneys.get(i).getLimit_money()) {
                        moneys.get(i).setSelected(true);
                    } else {
                        moneys.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("money", money);
                // Passes the confirmed amount back under "money" with result code 201. The
                // activity is not finished here.
                setResult(201, intent);
                return;
            }
            ToastUtils.makeShortText(this, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound both through the annotation and through the View.OnClickListener interface; only the
     * back view finishes the activity.
     */
    @OnClick(R.id.tv_back)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }
}
