/*
 * Pushes the phone's Wi-Fi credentials to a device and then registers the device to the current
 * user. initData reads the user id and fills the SSID and BSSID from the phone's current
 * connection. A tap on connect runs an EsptouchTask on a pool thread and, back on the UI thread,
 * calls bindDevice on success. bindDevice posts the bundling request and, on code 0, returns to
 * the device list. The wait dialog shown on connect stays up through both steps and closes on
 * every ending except a cancelled result.
 */
package com.welbelio.linlilinwai.ui.water;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.thread.ThreadPoolManager;
import com.welbelio.linlilinwai.udp.EsptouchTask;
import com.welbelio.linlilinwai.udp.IEsptouchResult;
import com.welbelio.linlilinwai.udp.IEsptouchTask;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 设备配网: sends the phone's Wi-Fi (name, password) to the scanned purifier (deviceNum) with
 * EsptouchTask, then binds the device to the user (XiaoAiService.bundling) and goes back to the
 * device list with refresh "Y".
 */
public class SetNetworkActivity extends BaseActivity implements View.OnClickListener {

    private EditText etSsid;
    private EditText etPwd;
    private String deviceNum;
    private String bssid;
    private int userId;
    /**
     * Kept so onDestroy can interrupt a configuration that is still running.
     */
    private IEsptouchTask task;

    @Override
    public int getLayoutId() {
        return R.layout.act_set_network;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceNum = getIntent().getStringExtra("deviceNum");
        ((TextView) findViewById(R.id.tv_center)).setText("设备配网");
        ((TextView) findViewById(R.id.tvDeviceNum)).setText(deviceNum);
        etSsid = (EditText) findViewById(R.id.etSsid);
        etPwd = (EditText) findViewById(R.id.etPwd);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tvConnect).setOnClickListener(this);
    }

    @Override
    public void initData() {
        DBUserManager userManager = new DBUserManager(this);
        UserInfo userInfo = userManager.queryUserById(AppConstant.TABLE_USER_ID);
        userManager.closeDB();
        userId = userInfo.getId();

        WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // Android reports UTF-8 SSIDs in double quotes, so the quotes are stripped; no connection
        // info gives an empty name.
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        // An unknown network is reported as "<unknown ssid>", so any name starting with "<" leaves
        // the field blank for the user to type.
        etSsid.setText(ssid.startsWith("<") ? "" : ssid);
        // The BSSID comes from the connection current when the screen loaded, with a fixed
        // fallback when none is reported.
        bssid = info == null || info.getBSSID() == null ? "00:00:00:00:00:00" : info.getBSSID();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tvConnect:
                final String ssid = etSsid.getText().toString();
                // Only the Wi-Fi name is required; the password may be empty and is sent as typed,
                // untrimmed.
                if (StringUtil.isEmpty(ssid)) {
                    ToastUtils.makeShortText(this, "请输入Wi-Fi名称");
                    return;
                }
                showWaitDialog();
                // A new task is built for each attempt and replaces the field, so onDestroy
                // interrupts only the latest one.
                task = new EsptouchTask(ssid, bssid, etPwd.getText().toString(), this);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // executeForResult is called off the UI thread, and its result is handed
                        // back through runOnUiThread, where the dialog, the toasts and the next
                        // request are handled.
                        final IEsptouchResult result = task.executeForResult();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result.isSuc()) {
                                    bindDevice();
                                } else if (!result.isCancelled()) {
                                    dismissDialog();
                                    ToastUtils.makeShortText(SetNetworkActivity.this, "配网失败，请确认设备处于配网状态后重试");
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    private void bindDevice() {
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "freedom.frm");
        params.put("ServiceName", "XiaoAiService");
        params.put("TransName", "bundling");
        params.put("userid", userId + "");
        params.put("deviceNum", deviceNum);
        // Uses the same single-field JSON body as the wallet requests, sent to the device service
        // URL and tagged with this activity.
        OkHttpUtils
                .post()
                .url("http://device.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure closes the dialog and leaves this screen open, so
                        // connect can be tapped again, which repeats the Wi-Fi step too.
                        Logger.e(e.getMessage());
                        dismissDialog();
                        ToastUtils.makeShortText(SetNetworkActivity.this, "绑定设备失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.e(response);
                        dismissDialog();
                        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
                        if (commonResBean.getReturn().getCode() == 0) {
                            Intent intent = new Intent(SetNetworkActivity.this, AddXiaoAiDeviceActivity.class);
                            // CLEAR_TOP with SINGLE_TOP removes the screens above an existing
                            // device list and hands it this intent through onNewIntent instead of
                            // creating a new one, so it receives refresh "Y".
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("refresh", "Y");
                            startActivity(intent);
                            finish();
                        } else {
                            // A non-zero code shows the server's text and stays on this screen; a
                            // retry repeats both steps.
                            ToastUtils.makeShortText(SetNetworkActivity.this, commonResBean.getReturn().getText());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Interrupting before super stops a configuration still running for a screen that is
        // closing.
        if (task != null) {
            task.interrupt();
        }
        super.onDestroy();
    }
}
