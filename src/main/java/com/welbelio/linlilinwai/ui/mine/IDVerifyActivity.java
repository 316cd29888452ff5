/*
 * Collects a resident's identity type, name, ID number and a building, unit and door address, then
 * submits them to the community service. Building, unit and door are chosen through a cascade.
 * Each tap fetches a list from the server, refills the shared results and strings lists, builds a
 * fresh picker over them and shows it. A choice at one level clears the labels below it. Unit and
 * door lookups require the levels above to be chosen first, which is tracked through buildId,
 * buildingName and unitName. Submission runs only after local checks pass, and a successful reply
 * either returns a result or opens the main screen, depending on the fromType extra.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.BlockBuildingBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.util.CheckEmailPhoneID;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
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

public class IDVerifyActivity extends BaseActivity {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_ID_type)
    TextView tv_ID_type;
    @Bind(R.id.tvBuilding)
    TextView tvBuilding;
    @Bind(R.id.tvUnitNumber)
    TextView tvUnitNumber;
    @Bind(R.id.tvDoorNumber)
    TextView tvDoorNumber;
    @Bind(R.id.tv_submit)
    TextView tv_submit;
    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.etIDNumber)
    EditText etIDNumber;
    @Bind(R.id.tvBlockName)
    TextView tvBlockName;

    /**
     * Index of the identity label last confirmed in the dialog. The dialog preselects it when it
     * reopens.
     */
    private int position;
    /**
     * Index tapped while the dialog is open. It is copied to position only when the positive
     * button is pressed, so cancelling keeps the earlier choice.
     */
    private int tempPosition = 0;
    /**
     * Dialog labels; a label's index plus one becomes typeId.
     */
    private String[] idType = {"我是家人", "我是业主", "我是租客"};


    /**
     * Read from the "fromType" extra, 0 when absent. It decides what follows a successful
     * submission; with 0, neither branch runs and the screen just finishes.
     */
    private int fromType;

    /**
     * Each picker is rebuilt on every successful fetch for its level and is null until the first
     * one.
     */
    private OptionsPickerView buildPicker;
    private OptionsPickerView unitPicker;
    private OptionsPickerView doorPicker;

    /**
     * Display labels for the picker being built. All three levels share this list, and it is
     * filled in the same order as results, so index i in either list refers to the same row.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Rows from the last successful building, unit or room fetch. Each picker's select listener
     * reads results by the chosen index, so that index matches only while results still holds the
     * list the picker was built from.
     */
    private ArrayList<BlockBuildingBean.ResponseBean.ResultListBean> results;

    private UserInfo userInfo;

    private int blockId;
    /**
     * -1 means no building has been chosen yet; the unit and door taps check for it.
     */
    private int buildId = -1;

    private String buildingName;
    private String unitName;
    private String doorName;
    private String idCode;
    private String realName;
    private String estateName;

    /**
     * Id from the locally stored user record, sent with the submission.
     */
    private int userId;
    /**
     * Set to 1, 2 or 3 from the confirmed identity label; it stays 0 until the dialog is
     * confirmed.
     */
    private int typeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_idinformation;
    }

    @Override
    public void initData() {
        results = new ArrayList<>();
        DBUserManager dbUserManager = new DBUserManager(this);
        userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();

        userId = userInfo.getId();
        if (blockId <= 0) {
            blockId = userInfo.getDefault_community();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("房屋认证");

        idCode = getIntent().getStringExtra("id");
        realName = getIntent().getStringExtra("realName");

        estateName = getIntent().getStringExtra("estateName");

        fromType = getIntent().getIntExtra("fromType", 0);

        blockId = getIntent().getIntExtra("blockId", 0);

        if (StringUtil.isEmpty(realName)) {
            etName.setText("");
        } else {
            etName.setText(realName);
            // Puts the cursor after the prefilled name so typing appends to it.
            etName.setSelection(realName.length());
        }

        etIDNumber.setText(StringUtil.isEmpty(idCode) ? "" : idCode);
        tvBlockName.setText(estateName);
    }

    @OnClick({R.id.tv_back, R.id.tv_submit, R.id.tvBuilding, R.id.tvUnitNumber, R.id.tvDoorNumber, R.id.tv_ID_type})
    public void onClick(View view) {
        String msg = "";
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_submit: {
                // Fields are read as trimmed text, so a label holding only spaces counts as empty.
                String idType = tv_ID_type.getText().toString().trim();
                String name = etName.getText().toString().trim();
                String idNumber = etIDNumber.getText().toString().trim();
                String building = tvBuilding.getText().toString().trim();
                String unitNumber = tvUnitNumber.getText().toString().trim();
                String doorNumber = tvDoorNumber.getText().toString().trim();

                // Checks run in order and only the first failure is reported. For example, an
                // empty name with an empty ID number shows only the name prompt. The ID check
                // passes only when IDCardValidate returns an empty string.
                if (StringUtil.isEmpty(idType)) {
                    msg = "请选择身份";
                } else if (StringUtil.isEmpty(name)) {
                    msg = "请填写姓名";
                } else if (StringUtil.isEmpty(idNumber)) {
                    msg = "请填写身份证号";
                } else if (!CheckEmailPhoneID.IDCardValidate(idNumber).equals("")) {
                    msg = "请填写正确的身份证号";
                } else if (StringUtil.isEmpty(building)) {
                    msg = "请选择楼号";
                } else if (StringUtil.isEmpty(unitNumber)) {
                    msg = "请选择单元";
                } else if (StringUtil.isEmpty(doorNumber)) {
                    msg = "请选择门牌号";
                } else {
                    commitMyIdMsg(name, idNumber, building, unitNumber, doorNumber);
                    // This break leaves the switch and skips the toast below; every failing branch
                    // instead falls through to it with its message.
                    break;
                }
                ToastUtils.makeShortText(IDVerifyActivity.this, msg);
            }
            break;
            case R.id.tv_ID_type:
                new AlertDialog.Builder(IDVerifyActivity.this).setTitle("身份选择")
                        .setSingleChoiceItems(idType, position, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                tempPosition = which;//只是一个临时变量，可以任意取名字
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps the index to a label and typeId. For example, tapping the third row
                        // and confirming sets position to 2, the label to idType[2] and typeId to
                        // 3.
                        position = tempPosition;//此刻才用着一个变量
                        switch (tempPosition) {
                            case 0:
                                tv_ID_type.setText(idType[0]);
                                typeId = 1;
                                break;
                            case 1:
                                tv_ID_type.setText(idType[1]);
                                typeId = 2;
                                break;
                            case 2:
                                tv_ID_type.setText(idType[2]);
                                typeId = 3;
                                break;
                        }
                    }
                }).setNegativeButton("取消", null).show();
                break;
            case R.id.tvBuilding://点击 楼号
                // The building list is always requested for blockId, the estate fixed when the
                // screen opened.
                getBuildingData(blockId);
                break;
            case R.id.tvUnitNumber://点击 单元号
                // Units are fetched only after a building was picked, since the query needs
                // buildId. Otherwise the building prompt is shown.
                if (!StringUtil.isEmpty(buildingName) && buildId != -1) {
                    getUnitData(buildId);
                } else {
                    msg = "请选择楼号";
                    ToastUtils.makeShortText(IDVerifyActivity.this, msg);
                }
                break;
            case R.id.tvDoorNumber://点击 门牌号
                // Rooms need both the building id and the unit text, so this requires both earlier
                // pickers to have been used.
                if (!StringUtil.isEmpty(buildingName) && buildId != -1 && !StringUtil.isEmpty(unitName)) {
                    getDoorData(buildId, unitName);
                } else {
                    msg = "请选择楼号和单元";
                    ToastUtils.makeShortText(IDVerifyActivity.this, msg);
                }
                break;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns false for null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the event point lies outside its rectangle in
     * window coordinates. Example: a field at (40, 300) sized 600 by 120 gives right 640 and
     * bottom 420. A touch at (100, 350) is inside and returns false, while (100, 500) returns
     * true. The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取服务楼号数据
     */
    private void getBuildingData(int estateId) {
        // The wait dialog is closed by onError or by parseBuildData, so it closes for either
        // outcome.
        showWaitDialog();
        // All parameters reach the server as one JSON string in the form field $$RequestData$$,
        // not as separate form fields.
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "CommunityService");
        params.put("TransName", "queryBuildingNoList");
        params.put("token", "");
        params.put("estateId", estateId);

        OkHttpUtils
                .post()//
                .url("http://server.example:80/user/handleTrans.frm")//
                .tag(this)//
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseBuildData(response);
                    }
                });
    }

    private void parseBuildData(String response) {
        // Dismisses the dialog before parsing so it closes even when parsing fails. A reply
        // without a "Return" object throws JSONException, which is only printed, so the user sees
        // nothing. Code 0 means success. A missing Code reads as -1 and takes the failure branch,
        // which toasts Text, or an empty string when Text is absent.
        dismissDialog();
        Logger.e(response);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response).getJSONObject("Return");
            int code = jsonObject.optInt("Code", -1);
            String text = jsonObject.optString("Text", "");
            if (code == 0) {//成功获取数据
                BlockBuildingBean blockBuildingBean = GsonUtil.json2Bean(response, BlockBuildingBean.class);
                // Both lists are cleared and refilled, replacing whatever rows the previous level
                // left there.
                if (results.size() != 0) {
                    results.clear();
                }
                results.addAll(blockBuildingBean.getResponse().getResultList());
                if (strings.size() != 0) {
                    strings.clear();
                }
                for (BlockBuildingBean.ResponseBean.ResultListBean resultListBean : results) {
                    strings.add(resultListBean.getBuildingName());
                }
                // An empty list shows a toast instead of a picker and leaves the current
                // selections unchanged.
                if (results.size() > 0) {
                    getBuild();
                    buildPicker.show();
                } else {
                    ToastUtils.makeShortText(IDVerifyActivity.this, "未获取到楼号");
                }
            } else {
                ToastUtils.makeShortText(IDVerifyActivity.this, text);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化楼号弹出框
     */
    private void getBuild() {
        // A new picker is built on every fetch. Its select handler stores the building id and
        // name, resets unitName, and clears the unit and door labels so that a unit or room from
        // another building cannot be submitted.
        buildPicker = new OptionsPickerView.Builder(IDVerifyActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                buildId = results.get(options1).getBuildingId();
                buildingName = results.get(options1).getBuildingName();
                unitName = "";
                tvBuilding.setText(buildingName);
                if (!StringUtil.isEmpty(tvUnitNumber.getText().toString().trim())) {
                    tvUnitNumber.setText("");
                }
                if (!StringUtil.isEmpty(tvDoorNumber.getText().toString().trim())) {
                    tvDoorNumber.setText("");
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout supplies the buttons. Finish calls returnData, which delivers
                // the current wheel index to onOptionsSelect, and then dismisses the picker;
                // cancel only dismisses it.
                TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tv_cancel = (TextView) v.findViewById(R.id.iv_cancel);

                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buildPicker.returnData();
                        buildPicker.dismiss();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buildPicker.dismiss();
                    }
                });
            }
        }).build();
        // The wheel shows the building names collected in strings, index-aligned with results.
        buildPicker.setPicker(strings);
    }


    /**
     * 获取服务单元号数据
     */
    private void getUnitData(int buildingId) {
        // As with buildings, the dialog is closed on error or in parseUnitData.
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "CommunityService");
        params.put("TransName", "queryUnitNoList");
        params.put("token", "");
        // The unit query sends blockId as estateId alongside the chosen building id.
        params.put("estateId", blockId);
        params.put("buildingId", buildingId);

        OkHttpUtils
                .post()
                .url("http://server.example:80/user/handleTrans.frm")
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
                        parseUnitData(response);
                    }
                });
    }

    private void parseUnitData(String response) {
        // Handles the reply as parseBuildData does, but the labels come from getUnitNum, and an
        // empty list shows the unit prompt.
        dismissDialog();
        Logger.e(response);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response).getJSONObject("Return");
            int code = jsonObject.optInt("Code", -1);
            String text = jsonObject.optString("Text", "");
            if (code == 0) {//成功获取数据
                BlockBuildingBean blockBuildingBean = GsonUtil.json2Bean(response, BlockBuildingBean.class);
                if (results.size() != 0) {
                    results.clear();
                }
                results.addAll(blockBuildingBean.getResponse().getResultList());
                if (strings.size() != 0) {
                    strings.clear();
                }
                for (BlockBuildingBean.ResponseBean.ResultListBean resultListBean : results) {
                    strings.add(resultListBean.getUnitNum());
                }
                if (results.size() > 0) {
                    getUnit();
                    unitPicker.show();
                } else {
                    ToastUtils.makeShortText(IDVerifyActivity.this, "未获取到单元号");
                }
            } else {
                ToastUtils.makeShortText(IDVerifyActivity.this, text);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化单元号弹出框
     */
    private void getUnit() {
        unitPicker = new OptionsPickerView.Builder(IDVerifyActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Stores the unit and clears the door label. Submission reads the door label, not
                // doorName, so clearing the label is what forces a new room choice.
                unitName = results.get(options1).getUnitNum();
                tvUnitNumber.setText(unitName);
                tvDoorNumber.setText("");
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tv_cancel = (TextView) v.findViewById(R.id.iv_cancel);

                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unitPicker.returnData();
                        unitPicker.dismiss();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unitPicker.dismiss();
                    }
                });
            }
        }).build();
        unitPicker.setPicker(strings);
    }

    /**
     * 获取服务门牌号数据
     */
    private void getDoorData(int buildingId, String unitName) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        // The room query is keyed by estate, building id and unit number.
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "CommunityService");
        params.put("TransName", "queryRoomNoList");
        params.put("token", "");
        params.put("estateId", blockId);
        params.put("buildingId", buildingId);
        params.put("unitNum", unitName);

        OkHttpUtils
                .post()
                .url("http://server.example:80/user/handleTrans.frm")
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
                        parseDoorData(response);
                    }
                });
    }

    private void parseDoorData(String response) {
        // Handles the reply as parseBuildData does, but the labels come from getRoomNum, and an
        // empty list shows the room prompt.
        dismissDialog();
        Logger.e(response);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response).getJSONObject("Return");
            int code = jsonObject.optInt("Code", -1);
            String text = jsonObject.optString("Text", "");
            if (code == 0) {//成功获取数据
                BlockBuildingBean blockBuildingBean = GsonUtil.json2Bean(response, BlockBuildingBean.class);
                if (results.size() != 0) {
                    results.clear();
                }
                results.addAll(blockBuildingBean.getResponse().getResultList());
                if (strings.size() != 0) {
                    strings.clear();
                }
                for (BlockBuildingBean.ResponseBean.ResultListBean resultListBean : results) {
                    strings.add(resultListBean.getRoomNum());
                }
                if (results.size() > 0) {
                    getDoor();
                    doorPicker.show();
                } else {
                    ToastUtils.makeShortText(IDVerifyActivity.this, "未获取到房间号");
                }
            } else {
                ToastUtils.makeShortText(IDVerifyActivity.this, text);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化门牌号弹出框
     */
    private void getDoor() {
        doorPicker = new OptionsPickerView.Builder(IDVerifyActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Keeps the room text in doorName and shows it in the door label, which is what
                // submission reads.
                doorName = results.get(options1).getRoomNum();
                tvDoorNumber.setText(doorName);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tv_cancel = (TextView) v.findViewById(R.id.iv_cancel);

                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doorPicker.returnData();
                        doorPicker.dismiss();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doorPicker.dismiss();
                    }
                });
            }
        }).build();
        doorPicker.setPicker(strings);
    }

    /**
     * 提交服务身份证信息数据
     */
    private void commitMyIdMsg(String realName, String idCode, String buildingName, String unit, String doorNumber) {
        // Building name, unit and room arrive as the trimmed label texts, while buildingId comes
        // from buildId as set by the building picker. userType carries typeId. startIndex and
        // pageSize are always sent as 1 and 10.
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "CommunityService");
        params.put("TransName", "addIDInfo");
        params.put("startIndex", 1);
        params.put("pageSize", 10);
        params.put("token", "");
        params.put("estateId", blockId);
        params.put("unitNum", unit);
        params.put("userId", userId);
        params.put("userType", typeId);
        params.put("buildingName", buildingName);
        params.put("buildingId", buildId);
        params.put("roomNum", doorNumber);
        params.put("realName", realName);
        params.put("idCode", idCode);

        OkHttpUtils
                .post()
                .url("http://server.example:80/user/handleTrans.frm")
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

    private void parseSimpleData(String response) {
        // Unlike the list parsers, this toasts Text for any parsed reply, whether it reports
        // success or failure.
        Logger.e(response);
        dismissDialog();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response).getJSONObject("Return");
            int code = jsonObject.optInt("Code", -1);
            String text = jsonObject.optString("Text", "");

            ToastUtils.makeShortText(IDVerifyActivity.this, text);
            // Only code 0 closes the screen; on failure the form stays filled so the user can
            // retry.
            if (code == 0) {//提交成功
                // fromType 2: opened for a result, 1: opened at app start
                if (fromType == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("refresh", "Y");
                    // Result code 221 with the extra refresh "Y" tells the caller to reload.
                    setResult(221, intent);
                } else if (fromType == 1) {
                    Intent intent = new Intent(IDVerifyActivity.this, MainActivity.class);
                    intent.putExtra("refresh", "Y");
                    startActivity(intent);
                }
                // Runs for any fromType on success, including 0, where neither a result nor
                // navigation happens first.
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
