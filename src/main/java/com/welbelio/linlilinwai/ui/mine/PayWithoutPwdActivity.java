/*
 * Shows whether the signed-in user has small-amount password-free payment turned on, lets them
 * switch it, and shows and edits the limit amount. initData reads the user id from the local
 * database, installs the switch listener and asks the server for the current status, which
 * parseData applies to the switch and the limit row. Each switch change posts a status request;
 * parseOpenCloseData flips the cached isNoPwd and the views on success, while restoreToggle puts
 * the switch back to match isNoPwd on any failure. Tapping the limit row opens an editor with the
 * current amount and reads the new amount back in onActivityResult.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zcw.togglebutton.ToggleButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PayWithoutPwdActivity
 * @Description: 免密支付界面
 */
public class PayWithoutPwdActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.toggleButton)
    ToggleButton toggleButton;
    private int userId;
    /**
     * Cached server status, 1 meaning on and anything else off; restoreToggle treats it as the
     * true state of the switch.
     */
    private int isNoPwd;
    /**
     * Current limit amount, 200 whenever the server or the editor result leaves it out; it is both
     * shown in tvLimitMoney and handed to the editor.
     */
    private int noPwdMoney;
    @Bind(R.id.llUnPwdPayLimit)
    LinearLayout llUnPwdPayLimit;
    @Bind(R.id.tvLimitMoney)
    TextView tvLimitMoney;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_without_pwd;
    }

    @Override
    public void initData() {
        // Starts as off, so a switch failure before the status query returns puts the switch back
        // to off.
        isNoPwd = 0;

        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo mUserInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        // Both requests send this id, so it must be set before the listener below can fire.
        userId = mUserInfo.getId();

        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // On maps to "1" and off to "0"; every change the user makes sends one request.
                openOrClose(on ? "1" : "0");
            }
        });


        //查找该用户是否开启小额免密支付
        checkIsOpen();
    }

    /**
     * Posts the status query; the whole parameter map goes as one JSON form field. A network error
     * only logs and closes the dialog, leaving the switch off and the limit row as laid out.
     */
    private void checkIsOpen() {
        showWaitDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("_requestUrl", "freedom.frm");
        params.put("ServiceName", "MoneyService");
        params.put("TransName", "findLimitMoneyStatus");
        params.put("userid", userId + "");

        OkHttpUtils.post()
                .url("http://pmc.service.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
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

    /**
     * Posts the requested status; the result goes to parseOpenCloseData, and a network error
     * restores the switch from isNoPwd.
     */
    private void openOrClose(String status) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("_requestUrl", "freedom.frm");
        params.put("ServiceName", "MoneyService");
        params.put("TransName", "setLimitStatus");
        params.put("userid", userId + "");
        params.put("status", status);

        OkHttpUtils.post()
                .url("http://pmc.service.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        restoreToggle();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseOpenCloseData(response);
                    }
                });
    }

    /**
     * The dialog is closed before parsing so it also closes when the JSON is malformed. A missing
     * Code reads as -1 and counts as failure. Example: Code 0 with limitMoneyInfo
     * {"is_nopwd":1,"nopwd_money":500} turns the switch on, shows the row and formats "500" into
     * the label.
     */
    private void parseData(String response) {
        dismissDialog();
        Logger.e(response);
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject jsonReturn = jsonObj.getJSONObject("Return");
            int code = jsonReturn.optInt("Code", -1);
            String text = jsonReturn.optString("Text", "");
            if (code == 0) {
                JSONObject jsonResponse = jsonObj.getJSONObject("Response");
                JSONObject jsonLimtMoney = jsonResponse.getJSONObject("limitMoneyInfo");

                isNoPwd = jsonLimtMoney.optInt("is_nopwd", 0);
                noPwdMoney = jsonLimtMoney.optInt("nopwd_money", 200);
                // Only 1 counts as on; any other value hides the row and leaves the switch in its
                // initial off state.
                if (isNoPwd == 1) {
                    toggleButton.setToggleOn(true);
                    llUnPwdPayLimit.setVisibility(View.VISIBLE);
                    tvLimitMoney.setText(getString(R.string.without_pay_money, noPwdMoney + ""));
                } else {
                    llUnPwdPayLimit.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseOpenCloseData(String response) {
        dismissDialog();
        Logger.e(response);
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject jsonReturn = jsonObj.getJSONObject("Return");
            int code = jsonReturn.optInt("Code", -1);
            String text = jsonReturn.optString("Text", "");
            if (code == 0) {

                JSONObject jsonResponse = jsonObj.getJSONObject("Response");
                // On success the amount comes from Response.money, not from limitMoneyInfo as in
                // the status query.
                noPwdMoney = jsonResponse.optInt("money", 200);

                // Flips the cached state rather than reading it from the response. Example:
                // isNoPwd 0 becomes 1, the row appears with the returned amount; from 1 it becomes
                // 0 and the row is hidden.
                if (isNoPwd == 0) {
                    isNoPwd = 1;
                    toggleButton.setToggleOn(true);
                    llUnPwdPayLimit.setVisibility(View.VISIBLE);
                    tvLimitMoney.setText(getString(R.string.without_pay_money, noPwdMoney + ""));
                } else if (isNoPwd == 1) {
                    isNoPwd = 0;
                    toggleButton.setToggleOff(true);
                    llUnPwdPayLimit.setVisibility(View.GONE);
                }
            } else {
                // The server refused the change, so the switch goes back to the cached state
                // before the server's text is shown.
                restoreToggle();
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the switch to match isNoPwd, undoing a flip the user made when the server did not
     * confirm it.
     */
    private void restoreToggle() {
        if (isNoPwd == 1) {
            toggleButton.setToggleOn(true);
        } else {
            toggleButton.setToggleOff(true);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("小额免密支付");
    }

    @OnClick({R.id.tv_back, R.id.llUnPwdPayLimit})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.llUnPwdPayLimit:
                Intent intent = new Intent(this, WithoutPwdMoneyActivity.class);
                // Request code 200 is the one onActivityResult waits for.
                intent.putExtra("money", noPwdMoney);
                startActivityForResult(intent, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 201 for request 200 is handled, and then data must carry extras because
        // they are read unchecked. A missing "money" extra falls back to 200, and only the label
        // changes, with no new server query.
        if (requestCode == 200 && resultCode == 201) {
            Bundle bundle = data.getExtras();
            noPwdMoney = bundle.getInt("money", 200);
            tvLimitMoney.setText(getString(R.string.without_pay_money, noPwdMoney + ""));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
