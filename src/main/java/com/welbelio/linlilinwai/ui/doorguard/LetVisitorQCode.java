/*
 * Shows a form that issues a visitor code or door password on behalf of the logged-in owner. The
 * owner's id, name and default community come from a local user record. The choice of visit
 * purpose comes from a wheel picker, and the sex and car choices are held as 1/0 ints by
 * radio-group listeners. On submit, onClick checks the fields in order and calls createCode.
 * createCode posts every value as one JSON form field to an endpoint chosen by the intent's
 * integer "type". parseData then copies either a code path or a password to the clipboard. A touch
 * override hides the keyboard when the user taps outside the focused text field.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.bean.VisitorPurposeBean;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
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

public class LetVisitorQCode extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.etPhone)
    EditText etPhone;
    @Bind(R.id.rbMan)
    RadioButton rbMan;
    @Bind(R.id.rbWomen)
    RadioButton rbWomen;
    @Bind(R.id.tvCommunity)
    TextView tvCommunity;
    @Bind(R.id.tvVisitorPurpose)
    TextView tvVisitorPurpose;
    @Bind(R.id.ivDown)
    ImageView ivDown;
    @Bind(R.id.cbHasCar)
    RadioButton cbHasCar;
    @Bind(R.id.cbNoCar)
    RadioButton cbNoCar;
    @Bind(R.id.etCount)
    EditText etCount;
    @Bind(R.id.done)
    TextView done;
    @Bind(R.id.rgSex)
    RadioGroup rgSex;
    @Bind(R.id.rgCar)
    RadioGroup rgCar;
    @Bind(R.id.llVisitorTimes)
    LinearLayout llVisitorTimes;
    @Bind(R.id.tvPwd)
    TextView tvPwd;
    private String title;
    private int userId;
    /**
     * Read from the intent extra "type", with 1 as the default. It picks the service name, the
     * spelling of the user id key, and whether a visit count is shown, checked and sent. The value
     * 4 switches the flow to a password.
     */
    private int companyId;

    private OptionsPickerView buildPicker;
    /**
     * Holds types 1 to 5 in the same order as purposes. The picker returns an index into purposes,
     * and that same index is read from this list.
     */
    private List<VisitorPurposeBean> purposeBeens;//目的
    private List<String> purposes = new ArrayList<>();//目的name
    /**
     * Source of the bean names. It must keep the same order as the strings added to purposes, or
     * the wheel would show one purpose while another type is sent.
     */
    private String[] purposeInts = new String[]{"访友", "送货", "买房", "卖房", "其它"};

    private int typeCar;//是否有车
    private int typeSex;//来访者性别
    /**
     * Stays 0 until the first selection in the picker.
     */
    private int purposeType;//访客目的
    private String purposeName;//访客目的
    private String realname;

    @Override
    public int getLayoutId() {
        return R.layout.act_let_visitor;
    }

    @Override
    public void initData() {
        // The user record is read with a fixed id, and the database is closed before any of the
        // fields are used.
        DBUserManager dbManager = new DBUserManager(this);
        UserInfo userInfo = dbManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbManager.closeDB();
        String community = userInfo.getDefault_community_name();
        userId = userInfo.getId();
        realname = userInfo.getRealname();
        tvCommunity.setText(community);
        purposeBeens = new ArrayList<>();
        purposes.add("访友");
        purposes.add("送货");
        purposes.add("买房");
        purposes.add("卖房");
        purposes.add("其它");
        // Builds types from the index plus one. For example, index 0 gives type 1 named 访友, and
        // index 4 gives type 5 named 其它.
        for (int i = 0; i < 5; i++) {
            VisitorPurposeBean bean = new VisitorPurposeBean();
            bean.setType(i + 1);
            bean.setName(purposeInts[i]);
            purposeBeens.add(bean);
        }
        // The groups are checked before their listeners are attached, so the listeners do not fire
        // for these defaults. That is why typeSex and typeCar are set by hand just after, to
        // match.
        rgSex.check(R.id.rbMan);
        rgCar.check(R.id.cbNoCar);
        typeSex = 1;
        typeCar = 0;
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id rather than checkedId. Any checked button
                // other than rbMan gives 0.
                typeSex = group.getCheckedRadioButtonId() == R.id.rbMan ? 1 : 0;
            }
        });

        rgCar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                typeCar = group.getCheckedRadioButtonId() == R.id.cbHasCar ? 1 : 0;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without the extra, the form behaves as type 1.
        companyId = getIntent().getIntExtra("type", 1);
        title = getIntent().getStringExtra("title");
        tvCenter.setText(title);
        // The count row is visible only for types 1 and 3. These are the same types for which
        // onClick requires the count and createCode sends it.
        llVisitorTimes.setVisibility(companyId == 1 || companyId == 3 ? View.VISIBLE : View.GONE);
        if (companyId == 4) {
            done.setText("生成密码并复制");
        }

    }

    private void createCode(String guestName, String guestPhone, String number) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        // Types 4 and 6 share one service name, and type 6 is told apart only by the extra "type"
        // entry below. Any other value, such as 5, sends no ServiceName.
        if (companyId == 1) {
            params.put("ServiceName", "LingLingAPPService");
        } else if (companyId == 2) {
            params.put("ServiceName", "XgBuildingService");
        } else if (companyId == 3) {
            params.put("ServiceName", "ChuangJuService");
        } else if (companyId == 4) {
            params.put("ServiceName", "DoorLockService");
        } else if (companyId == 6) {
            params.put("ServiceName", "DoorLockService");
        }
        if (companyId == 6) {
            params.put("type", "6");
        }

        params.put("TransName", "getGuestCode");
        // Type 3 uses the key "userId" and every other type uses "userid". The id is sent as a
        // string, while is_car, purpose and guest_sex go in as ints.
        params.put(companyId == 3 ? "userId" : "userid", userId + "");
        params.put("guest_name", guestName);
        params.put("guest_phone", guestPhone);
        params.put("is_car", typeCar);
        params.put("purpose", purposeType);
        params.put("owner_name", realname);
        params.put("guest_sex", typeSex);//1男,0女
        if (companyId == 1 || companyId == 3) {
            params.put("number", number);
        }


        // The whole map is turned into one JSON string by GsonUtil and sent as the single form
        // field "$$RequestData$$". The request is tagged with this activity.
        OkHttpUtils.post().url("https://api.example/user/freedom.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only logs the error and closes the wait dialog. The user sees
                // no message.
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
        // The dialog is closed before parsing, so it closes even when the JSON turns out to be
        // bad.
        dismissDialog();
        try {
            JSONObject result = new JSONObject(response);
            JSONObject returnObject = result.getJSONObject("Return");
            // If the reply has no Code, it counts as -1, which is a failure. In that case the
            // server's Text, or an empty string, is what the toast shows.
            int code = returnObject.optInt("Code", -1);
            String message = returnObject.optString("Text", "");
            if (code == 0) {
                // getJSONObject throws when "Response" or "Return" is missing. The catch below
                // then shows a failure toast.
                JSONObject userInfo = result.getJSONObject("Response");
                String codeData = "";
                // For type 4, a password such as 1234 is shown as "密码： 1234" and also becomes the
                // clipboard text. If the password is empty, tvPwd stays as it was and an empty
                // string is copied.
                if (companyId == 4) {
                    String pwd = userInfo.optString("pwd", "");
                    if (!StringUtil.isEmpty(pwd)) {
                        tvPwd.setVisibility(View.VISIBLE);
                        tvPwd.setText("密码： " + pwd);
                        codeData = pwd;
                    }
                } else {
                    codeData = userInfo.optString("codePath", "");
                }
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard is written even when codeData is empty, and the message is then
                // replaced by the copy-success text.
                clip.setPrimaryClip(new ClipData(ClipData.newPlainText("code", codeData)));
                message = "复制成功";
            }
            ToastUtils.makeShortText(this, message);
        } catch (JSONException e) {
            e.printStackTrace();
            // A bad reply, or one missing "Return" or "Response", ends here with a generic retry
            // toast.
            ToastUtils.makeShortText(this, "获取失败，请重试");
        }
    }

    @Override
    @OnClick({R.id.tv_back, R.id.ivDown, R.id.done})
    public void onClick(View v) {
        String message;
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ivDown:
                showSelector();
                break;

            case R.id.done:
                //点击发送
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String purpose = tvVisitorPurpose.getText().toString().trim();
                String number = etCount.getText().toString().trim();
                // The first empty field decides the message. For example, if the name is blank and
                // the phone is filled, the toast asks for the name. The count is checked only for
                // types 1 and 3.
                if (StringUtil.isEmpty(name)) {
                    message = "请填写访客姓名";
                } else if (StringUtil.isEmpty(phone)) {
                    message = "请填写访客手机号";
                } else if (StringUtil.isEmpty(purpose)) {
                    message = "请选择访客目的";
                } else if ((companyId == 1 || companyId == 3) && StringUtil.isEmpty(number)) {
                    message = "请输入有效次数";
                } else {
                    createCode(name, phone, number);
                    // The return skips the toast below. On success, the message comes from
                    // parseData instead.
                    return;
                }
                ToastUtils.makeShortText(this, message);
                break;
        }
    }

    private void showSelector() {
        // A new picker is built on every tap. It is kept in a field because the buttons in the
        // custom layout refer to it.
        buildPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {//选中后取值
                // options1 is the wheel index. For example, an index of 2 selects 买房 with type 3.
                purposeName = purposeBeens.get(options1).getName();
                purposeType = purposeBeens.get(options1).getType();
                tvVisitorPurpose.setText(purposeName);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

            @Override
            public void customLayout(View v) {
                //设置自定义布局的回调函数
                TextView sure = (TextView) v.findViewById(R.id.tv_finish);
                TextView cancel = (TextView) v.findViewById(R.id.iv_cancel);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //返回事件监听
                        buildPicker.returnData();
                        buildPicker.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buildPicker.dismiss();
                    }
                });
            }
        })
                .setContentTextSize(18)//设置滚轮文字大小
                .setLineSpacingMultiplier(1.6f)//设置滚轮行间距
                .build();
        // A single wheel of purpose names, without linked second or third levels.
        buildPicker.setPicker(purposes);
        buildPicker.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down checks the keyboard, and it then falls through to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Only the keyboard is hidden. Focus stays on the text field.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Events other than press-down go first to the window and then to onTouchEvent, which
        // matches Activity's default order for these events.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is a text field and the touch falls outside its
     * on-screen box. For example, a field at left 40, top 300 that is 600 wide and 100 high covers
     * x 40 to 640 and y 300 to 400. A tap at (50, 450) is outside, so the result is true. Because
     * the checks are strict inequalities, a tap exactly on an edge also counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // A null focus or a focused view that is not a text field keeps the keyboard as it is.
        return false;
    }
}
