/*
 * Lists the water dispensers bound to the signed-in user and lets them add, rename, unbind or open
 * one. Each server action posts a JSON map to one endpoint through OkHttpUtils, shows a wait
 * dialog, and hands the reply to a parse method that closes the dialog and checks the return code.
 * Adding a device runs the camera permission request, then a scan screen for request code 111,
 * then SetNetworkActivity with the number cut from the scan. Rename and unbind use fields set by
 * the click listeners (tempPosition, mDeviceId, deviceNum) before the network call reads them.
 */
package com.welbelio.linlilinwai.ui.water;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.BindXiaoAiDevicesAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.BindXiaoAiDeviceBean;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.DpPxUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.CustomPopWindow;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AddXiaoAiDeviceActivity extends BaseActivity implements View.OnClickListener,
        ReNameDeviceFragment.TransferNameListener {
    /**
     * Request code that ties the camera permission answer in permissionListener back to this
     * request.
     */
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 101;

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ivDotMore)
    ImageView ivDotMore;
    /**
     * Lives in the footer layout, not the activity layout, so it is found by hand in initData
     * instead of being bound.
     */
    TextView addDeviceTv;
    private CustomPopWindow mCustomPopWindow;
    /**
     * Set once in initData from the local user table and sent with the list and unbind requests.
     */
    private int userId;
    /**
     * Backs the adapter; it is cleared and refilled in place so the adapter keeps the same list
     * object.
     */
    private List<BindXiaoAiDeviceBean.DeviceListBean> deviceList;
    private BindXiaoAiDevicesAdapter adapter;
    /**
     * mDeviceId, tempPosition and tempName hold the rename target between the row tap, the name
     * dialog and the server reply.
     */
    private String mDeviceId;
    /**
     * Number of the row last tapped or long-pressed; unbindWater sends whichever value was set
     * last.
     */
    private String deviceNum;
    private int tempPosition;
    private String tempName;

    @Override
    public int getLayoutId() {
        return R.layout.act_add_xiaoai_device;
    }

    @Override
    public void initData() {
        // The database is closed right after the single lookup; userInfo is used only for its id.
        DBUserManager dbUserManager = new DBUserManager(AddXiaoAiDeviceActivity.this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();

        deviceList = new ArrayList<>();
        adapter = new BindXiaoAiDevicesAdapter(deviceList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inflated against the RecyclerView's parent for layout params but not attached, since the
        // adapter adds it itself.
        View header = getLayoutInflater().inflate(R.layout.layout_add_xiaoai_device, (ViewGroup) recyclerView.getParent(), false);
        addDeviceTv = (TextView) header.findViewById(R.id.addDeviceTv);
        // Added as a footer at index 0, so the add-device entry shows after the device rows.
        adapter.addFooterView(header, 0);
        recyclerView.setAdapter(adapter);
        getData();

        // A tap on a row's child view starts the rename flow for that row's device id and
        // position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BindXiaoAiDeviceBean.DeviceListBean deviceListBean = (BindXiaoAiDeviceBean.DeviceListBean) adapter.getItem(position);
                toReName(position, deviceListBean.getDeviceId());
            }
        });

        // A plain row tap opens the control screen for that device number, also storing it in
        // deviceNum.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BindXiaoAiDeviceBean.DeviceListBean deviceListBean = (BindXiaoAiDeviceBean.DeviceListBean) adapter.getItem(position);
                deviceNum = deviceListBean.getDeviceNum();
                toOperateXiaoAi(deviceNum);
            }
        });

        addDeviceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toZxing();
            }
        });

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#cccccc"))
                .build());

        // A long press stores the row's number in deviceNum for unbindWater and returns true to
        // consume the press.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                BindXiaoAiDeviceBean.DeviceListBean deviceListBean = (BindXiaoAiDeviceBean.DeviceListBean) adapter.getItem(position);
                deviceNum = deviceListBean.getDeviceNum();
                toUnbindWaterDialog();
                return true;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("添加设备");
    }

    /**
     * fromType 0 marks the add-device use; the result comes back in onActivityResult under request
     * code 111.
     */
    private void toSetDeviceNet() {
        Intent intent = new Intent(this, SelfCameraViewActivity.class);
        intent.putExtra("fromType", 0);//fromType = 0#添加设备
        startActivityForResult(intent, 111);
    }

    /**
     * Holds the last scan text; it is overwritten with just the part after the final '?'.
     */
    private String result;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle;
        // Only request 111 is handled here and resultCode is not checked; the extras alone decide
        // the outcome, and other codes go to super.
        if (requestCode == 111) {
            if ((data != null) && (null != (bundle = data.getExtras()))) {
                // result_type 1 carries a scan string, 2 shows a rescan toast, and any other value
                // does nothing.
                int type = bundle.getInt("result_type");
                if (type == 1) {
                    result = bundle.getString("result_string");

                    Intent intent = new Intent(AddXiaoAiDeviceActivity.this, SetNetworkActivity.class);
                    // Keeps the text after the last '?': for "a?b?X12" the index is 3 and the
                    // result is "X12"; with no '?' the index is -1 and the whole string is kept.
                    int index = result.lastIndexOf("?");
                    result = result.substring(index + 1, result.length());
                    intent.putExtra("deviceNum", result);
                    startActivity(intent);

                } else if (type == 2) {
                    //失败
                    ToastUtils.makeShortText(AddXiaoAiDeviceActivity.this, "扫描失败,请重新扫码");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Scanning starts only through the permission request; on success permissionListener opens the
     * scan screen.
     */
    private void toZxing() {
        requestCameraPermission();
    }


    /**
     * Loads the user's devices; called on start, after an unbind succeeds and when a refresh
     * intent arrives.
     */
    private void getData() {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "freedom.frm");
        params.put("ServiceName", "XiaoAiService");
        params.put("TransName", "getAllDeviceNum");
        params.put("userId", userId + "");

        // The whole map goes as one JSON form field; tag(this) lets pending calls be cancelled
        // using this activity as the tag.
        OkHttpUtils
                .post()
                .url("http://device.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    // On a network error only the log and the dialog change; the list keeps its
                    // previous rows.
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
     * The reply is read twice: once as CommonResBean for the return code and text, then, only on
     * code 0, as BindXiaoAiDeviceBean for the list.
     */
    private void parseData(String response) {
        Logger.e(response);
        String responseText;
        dismissDialog();
        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
        responseText = commonResBean.getReturn().getText();
        int code = commonResBean.getReturn().getCode();
        if (code == 0) {
            // Clearing before addAll replaces rather than appends, so repeated loads don't
            // duplicate rows; a null device list leaves the list empty.
            if (deviceList.size() > 0) {
                deviceList.clear();
            }
            BindXiaoAiDeviceBean deviceBean = GsonUtil.json2ResponseBean(response, BindXiaoAiDeviceBean.class);
            if (deviceBean.getDeviceList() != null) {
                deviceList.addAll(deviceBean.getDeviceList());
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.makeShortText(this, responseText);
        }
    }

    /**
     * Both ids are wired by the view binder; ivDotMore opens the record menu anchored under that
     * icon.
     */
    @Override
    @OnClick({R.id.tv_back, R.id.ivDotMore})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ivDotMore:
                showPopTopWithDarkBg(ivDotMore);
                break;
        }
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Only the camera request code leads on to the scan screen; other codes are ignored.
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_CAMERA:
                    toSetDeviceNet();
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
                Logger.e(getResources().getString(R.string.request_permission_fail));
            }
            // If a permission was denied with never-ask-again, a settings dialog opens under
            // request code 300; its cancel button closes this whole screen.
            if (AndPermission.hasAlwaysDeniedPermission(AddXiaoAiDeviceActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddXiaoAiDeviceActivity.this, 300)
                        .setTitle("权限申请")
                        .setMessage("请在 设置-应用-" + getResources().getString(R.string.app_name) + "-权限管理中开启相机权限")
                        .setPositiveButton("去设置")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        }
    };

    /**
     * Shown when the reason for the request should be explained; OK resumes the pending request
     * and Cancel cancels it.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            AlertDialog.newBuilder(AddXiaoAiDeviceActivity.this)
                    .setTitle("权限申请")
                    .setMessage("请在 设置-应用-" + getString(R.string.app_name) + "-权限管理中开启相机权限")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.resume();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.cancel();
                        }
                    })
                    .show();
        }
    };

    /**
     * 请求相机权限。
     */
    private void requestCameraPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_CAMERA)
                .permission(Manifest.permission.CAMERA)
                .callback(permissionListener)
                .rationale(rationaleListener)
                .start();
    }

    /**
     * Builds a new popup on each call and keeps it in mCustomPopWindow so the item handlers can
     * dismiss it.
     */
    private void showPopTopWithDarkBg(View view) {
        final View popUpView2 = LayoutInflater.from(this).inflate(R.layout.layout_xiaoai_popupwindow, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.
                LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popUpView2.setLayoutParams(lp);
        // Right padding of 10 dp, converted to pixels for the screen density.
        popUpView2.setPadding(0, 0, DpPxUtils.dip2px(this, 10), 0);

        TextView payRecorderTv = (TextView) popUpView2.findViewById(R.id.payRecorder);
        TextView exchangeTv = (TextView) popUpView2.findViewById(R.id.exchange);
        TextView applyTv = (TextView) popUpView2.findViewById(R.id.apply);

        // Dims the rest of the screen to 0.7 alpha while shown and drops down from the anchor with
        // no offset.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(popUpView2)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .create()
                .showAsDropDown(view, 0, 0);

        // Each menu item opens its record screen and then dismisses the popup.
        payRecorderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddXiaoAiDeviceActivity.this, XiaoAiDevicePayRecordersActivity.class));
                mCustomPopWindow.dissmiss();
            }
        });

        exchangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddXiaoAiDeviceActivity.this, XiaoAiDeviceFilterRecordersActivity.class));
                mCustomPopWindow.dissmiss();
            }
        });
        applyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddXiaoAiDeviceActivity.this, XiaoAiDeviceBackRecordersActivity.class));
                mCustomPopWindow.dissmiss();
            }
        });
    }

    /**
     * The device number is passed under the extra key "number".
     */
    private void toOperateXiaoAi(String deviceNum) {
        Intent intent = new Intent(this, XiaoAiOperateActivity.class);
        intent.putExtra("number", deviceNum);
        startActivity(intent);
    }

    /**
     * Position and id are stored before the dialog opens because the new name arrives later
     * through transName.
     */
    private void toReName(int position, String deviceId) {
        tempPosition = position;
        this.mDeviceId = deviceId;
        ReNameDeviceFragment deviceFragment = new ReNameDeviceFragment();
        deviceFragment.show(getSupportFragmentManager(), "renameDialog");
    }

    /**
     * Receives the new name through TransferNameListener and sends it straight to the server with
     * no local check.
     */
    @Override
    public void transName(String tempName) {
        this.tempName = tempName;
        reNameDevice();
    }

    /**
     * Sends the stored device id and new name; the reply goes to parseSimpleData.
     */
    private void reNameDevice() {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "freedom.frm");
        params.put("ServiceName", "XiaoAiService");
        params.put("TransName", "editDeviceName");
        params.put("deviceId", mDeviceId);
        params.put("deviceName", tempName);

        OkHttpUtils
                .post()
                .url("http://device.example/user/freedom.frm")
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
                        parseSimpleData(response);
                    }
                });
    }

    /**
     * On code 0 only the stored row is renamed and redrawn, without reloading the list from the
     * server.
     */
    private void parseSimpleData(String response) {
        Logger.e(response);
        String responseText;
        dismissDialog();
        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
        responseText = commonResBean.getReturn().getText();
        int code = commonResBean.getReturn().getCode();
        if (code == 0) {
            deviceList.get(tempPosition).setDeviceName(tempName);
            adapter.notifyItemChanged(tempPosition);
        } else {
            ToastUtils.makeShortText(this, responseText);
        }
    }

    /**
     * Confirm sends the unbind for the current deviceNum; cancel just closes the dialog.
     */
    private void toUnbindWaterDialog() {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this)
                .setTitle("解除绑定该饮水机")
                .setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindWater();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null);
        dialog.show();
    }

    /**
     * Sends the stored deviceNum with the user id to remove the binding; the reply goes to
     * parseUnbindData.
     */
    private void unbindWater() {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "freedom.frm");
        params.put("ServiceName", "XiaoAiService");
        params.put("TransName", "unbundling");
        params.put("userid", userId + "");
        params.put("deviceNum", deviceNum);

        OkHttpUtils
                .post()
                .url("http://device.example/user/freedom.frm")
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
                        parseUnbindData(response);
                    }
                });
    }

    private void parseUnbindData(String response) {
        Logger.e(response);
        String responseText;
        dismissDialog();
        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
        responseText = commonResBean.getReturn().getText();
        int code = commonResBean.getReturn().getCode();
        // A successful unbind reloads the whole list from the server rather than removing the row
        // locally.
        if (code == 0) {
            getData();
        } else {
            ToastUtils.makeShortText(this, responseText);
        }
    }

    /**
     * A relaunch carrying refresh "Y" reloads the list; any other intent leaves it as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String rresh = intent.getStringExtra("refresh");
        if ("Y".equals(rresh)) {
            getData();
        }
    }
}
