/*
 * Utility-bill screen for the bill kind passed in the type extra. It loads the payment companies
 * for the user's default community into a spinner and the user's past orders for that kind into a
 * list, with two independent POSTs. The query button passes the chosen company's id and name and
 * the typed account number on to CheckWaterFeeRecorderAct. itemIds and companies are filled
 * together, so one spinner position picks from both.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.WaterFeeAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.PayFeeRecorderBean;
import com.welbelio.linlilinwai.bean.UserInfo;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水费/电费/燃气费：选缴费单位、填户号后查询账单（CheckWaterFeeRecorderAct），下方为缴费记录
 */
public class PayWaterFeeAct extends BaseActivity implements View.OnClickListener {

    private Spinner spCompany;
    private EditText etDoorNum;
    private int type; //1水费 2电费 3燃气费
    private int userId;
    private int estateId;
    /**
     * Index-aligned with companies: position i of the spinner maps to itemIds.get(i) and
     * companies.get(i).
     */
    private List<String> itemIds = new ArrayList<>();
    private List<String> companies = new ArrayList<>();
    private List<PayFeeRecorderBean.ListBean> mList = new ArrayList<>();
    private WaterFeeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fee_act_pay_water;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText(getIntent().getStringExtra("title"));
        // When the caller passes no type, the screen defaults to 1.
        type = getIntent().getIntExtra("type", 1);
        spCompany = (Spinner) findViewById(R.id.spCompany);
        etDoorNum = (EditText) findViewById(R.id.etDoorNum);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tvQuery).setOnClickListener(this);

        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();
        // The company list is asked for this default community, so users in different communities
        // can get different companies.
        estateId = userInfo.getDefault_community();

        RecyclerView rvRecords = (RecyclerView) findViewById(R.id.rvRecords);
        // The adapter holds mList itself, so later clear and addAll calls show through
        // notifyDataSetChanged.
        adapter = new WaterFeeAdapter(this, mList, null);
        rvRecords.setLayoutManager(new LinearLayoutManager(this));
        rvRecords.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "WaterPowerCoalPayService");
        map.put("TransName", "getPayItemList");
        map.put("type", "" + type);
        map.put("estateid", "" + estateId);
        // true makes the response fill the spinner; the false call below fills the record list.
        post(map, true);
        map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "WaterPowerCoalPayService");
        map.put("TransName", "queryWatpowcoalOrderList");
        map.put("userid", "" + userId);
        map.put("type", "" + type);
        post(map, false);
    }

    private void post(Map<String, Object> map, final boolean items) {
        OkHttpUtils.post()
                .url("http://lifepay.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.e(response);
                        try {
                            // Parsed by hand with org.json. Any missing required key throws
                            // JSONException, which only prints a stack trace, so the user sees no
                            // message.
                            JSONObject jb = new JSONObject(response);
                            JSONObject jbReturn = jb.getJSONObject("Return");
                            // optInt defaults to -1, so a Return object without Code counts as a
                            // failure and shows its Text, or an empty toast.
                            if (jbReturn.optInt("Code", -1) != 0) {
                                ToastUtils.makeShortText(PayWaterFeeAct.this, jbReturn.optString("Text", ""));
                            } else if (items) {
                                JSONArray itemList = jb.getJSONObject("Response").getJSONArray("itemList");
                                // Both lists grow in step inside one loop, which keeps them
                                // index-aligned; a missing id or company becomes an empty string.
                                for (int i = 0; i < itemList.length(); i++) {
                                    itemIds.add(itemList.getJSONObject(i).optString("id"));
                                    companies.add(itemList.getJSONObject(i).optString("company"));
                                }
                                // The spinner gets its adapter only after both lists are complete,
                                // and until then the spinner has no selection.
                                spCompany.setAdapter(new ArrayAdapter<>(PayWaterFeeAct.this,
                                        android.R.layout.simple_spinner_dropdown_item, companies));
                            } else {
                                // Records are replaced, not appended, so each reload shows only
                                // the latest list.
                                mList.clear();
                                mList.addAll(GsonUtil.json2ResponseBean(response, PayFeeRecorderBean.class).getList());
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tvQuery:
                String doorNum = etDoorNum.getText().toString().trim();
                // This is -1 while the spinner has no items or adapter, and the first check
                // catches that case.
                int position = spCompany.getSelectedItemPosition();
                if (position < 0) {
                    ToastUtils.makeShortText(this, "暂无缴费单位");
                } else if (doorNum.length() == 0) {
                    ToastUtils.makeShortText(this, "请输入缴费户号");
                } else {
                    Intent intent = new Intent(this, CheckWaterFeeRecorderAct.class);
                    intent.putExtra("type", type);
                    // The same position indexes both parallel lists, so the id always matches the
                    // company name shown.
                    intent.putExtra("id", itemIds.get(position));
                    intent.putExtra("company", companies.get(position));
                    intent.putExtra("name", doorNum);
                    startActivity(intent);
                }
                break;
        }
    }
}
