/*
 * Shows four payment cells and checks access before opening each payment screen. Cells 0 and 1
 * first post a query asking whether the matching project is open, with type 4 or 5. Only a reply
 * with code 0 and status 1 reaches changePosition, which opens the screen. Cell 2 opens the
 * warm-fee screen directly, and any later cell takes the car-fee path, which requires a default
 * community status of 1 or 2. tempPosition carries the tapped index from the tap to the
 * asynchronous reply.
 */
package com.welbelio.linlilinwai.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.HomeNineCommonAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.fee.CarFeeActivity;
import com.welbelio.linlilinwai.ui.fee.PayPhoneAct;
import com.welbelio.linlilinwai.ui.fee.PropertyPayMoneyActivity;
import com.welbelio.linlilinwai.ui.fee.WarmFeePayMoneyActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费服务
 */
public class HomePaymentServiceActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.gv)
    GridView gv;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    private Intent intent;
    private String[] names;
    private HomeNineCommonAdapter adapter;
    private int[] icons = {R.mipmap.more_jiaofei, R.mipmap.more_huafei,
            R.mipmap.icon_warm_fee, R.mipmap.icon_parking_fee};

    // 查询开通状态时的项目类型
    private int type;
    private int default_status;//默认小区状态
    /**
     * Index of the last tapped cell, read later by parseData, changePosition, toWarmFeeActivity
     * and toCarFeeActivity.
     */
    private int tempPosition;
    private UserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.act_home_convenient_service;
    }

    @Override
    public void initData() {
        DBUserManager dbUserManager = new DBUserManager(this);
        userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        default_status = userInfo.getDefault_status();
        names = getResources().getStringArray(R.array.home_payment);
        adapter = new HomeNineCommonAdapter(this, names, icons);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tempPosition = position;
                // Cells 0 and 1 set type and fall through to the open-status query. Every other
                // cell returns early without a request; e.g. cell 3 goes straight to
                // toCarFeeActivity.
                if (tempPosition == 0) {
                    type = 4;
                } else if (tempPosition == 1) {
                    type = 5;
                } else {
                    if (tempPosition == 2) {
                        toWarmFeeActivity();
                    } else {
                        toCarFeeActivity();
                    }
                    return;
                }
                getData();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title is set in code because this screen shares its layout with the other service
        // grids.
        tvCenter.setText("缴费服务");
    }

    @OnClick({R.id.tv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Runs only after the open-status check passes. Cell 0 also needs default_status 1 or 2;
     * otherwise it shows a toast and returns before starting anything. Cell 1 has no community
     * check, and any other index returns without starting an activity.
     */
    private void changePosition(int position) {
        switch (position) {
            case 0:
                if (default_status == 1 || default_status == 2) {
                    intent = new Intent(this, PropertyPayMoneyActivity.class);
                    intent.putExtra("title", names[position]);
                } else {
                    ToastUtils.makeShortText(this, "请先添加小区并进行身份认证");
                    return;
                }
                break;
            case 1:
                intent = new Intent(this, PayPhoneAct.class);
                intent.putExtra("title", names[position]);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    private void toCarFeeActivity() {
        // Statuses 1 and 2 are the only accepted values, as in changePosition; e.g. status 0 shows
        // the choose-community message instead.
        if (default_status == 1 || default_status == 2) {
            intent = new Intent(this, CarFeeActivity.class);
            intent.putExtra("title", names[tempPosition]);
            startActivity(intent);
        } else {
            ToastUtils.makeShortText(this, getResources().getString(R.string.please_choose_community));
        }
    }

    private void toWarmFeeActivity() {
        // Opens with no community-status check, unlike the car-fee and property-fee paths.
        intent = new Intent(this, WarmFeePayMoneyActivity.class);
        intent.putExtra("title", names[tempPosition]);
        startActivity(intent);
    }


    private void getData() {
        showWaitDialog();
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("_requestUrl", "handleTrans.frm");
        mapData.put("ServiceName", "MobilePayService");
        mapData.put("TransName", "getProjectOpenStatus");
        // type is sent as a string; e.g. "4" when the property-fee cell was tapped.
        mapData.put("type", type + "");
        //上面通过Map组装成Json后,在这里就成了Json的字符串:
        String mapJson = GsonUtil.map2Json(mapData);
        OkHttpUtils
                .post()
                .url("http://pay.app-host.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$",mapJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        // Unlike the reply path, a network error both closes the dialog and tells
                        // the user.
                        ToastUtils.makeShortText(HomePaymentServiceActivity.this, "网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * The dialog is dismissed before parsing, so it closes even when parsing throws. status
     * defaults to 2 when absent, so a reply without it counts as not open and shows Text. A
     * non-zero Code shows nothing at all.
     */
    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject object = new JSONObject(response);
            JSONObject jsonObject = object.getJSONObject("Return");
            // Both Return and Response must be present. A missing one throws JSONException, which
            // is printed and shown to the user as a message.
            JSONObject responseObj = object.getJSONObject("Response");
            int status = responseObj.optInt("status", 2);
            int code = jsonObject.optInt("Code", -1);
            String text = jsonObject.optString("Text", "");
            if (code == 0) {
                if (status == 1) {
                    changePosition(tempPosition);
                } else {
                    ToastUtils.makeShortText(this, text);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeShortText(this, "数据异常,请稍后重试");
        }
    }
}
