/*
 * Lets the user create or edit a delivery address. The intent's "isNew" flag and optional address
 * bean choose the title and whether the form is prefilled. Meanwhile a background thread reads the
 * region table from a local SQLite database into a province tree and two parallel name lists for a
 * three-level picker. Submit validates the fields and posts them as one JSON parameter to the
 * address service. parseData handles the reply, broadcasting a refresh event and closing the
 * screen on success. Touches outside the focused EditText hide the soft keyboard.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CityBean;
import com.welbelio.linlilinwai.bean.NewAddressListBean;
import com.welbelio.linlilinwai.bean.RefreshAddressManagerEventBus;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBManager;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.CheckEmailPhoneID;
import com.welbelio.linlilinwai.util.EmojiFilter;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建/编辑地址
 */
public class AddEditAddressActivity extends BaseActivity {

    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_province_picker)
    TextView tvProvince;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_address)
    EditText etAddress;

    /**
     * Id of the logged-in user, read from the local user table in initData and sent with every
     * save request.
     */
    private int userId;
    /**
     * "Y" means create. initView and onClick treat any other value, null included, as edit, while
     * initData prefills only on "N".
     */
    private String isNew;
    /**
     * The address being edited; it must be non-null when isNew is "N" or when an edit is
     * submitted, since its getters are called then.
     */
    private NewAddressListBean.AddressListBean bean;

    /**
     * Form values captured at submit time. province, city and area are set only by the picker or
     * by the prefill, so an empty province means no region has been chosen yet.
     */
    String name = null;
    String phone = null;
    String province = null;
    String city = null;
    String area = null;
    String address = null;

    /**
     * Region tree built by the loader thread. provinces keeps everything, while cities and areas
     * are reassigned as the list being filled for the current province and city.
     */
    List<CityBean> provinces;
    List<CityBean.City> cities;
    List<CityBean.Area> areas;

    private Handler mHandler = new MyHandler(this);
    /**
     * Stays false until the loader posts MSG_LOAD_SUCCESS. The picker is refused before then, and
     * for good if the database could not be opened.
     */
    private boolean isLoaded = false;
    /**
     * Picker labels that run parallel to provinces: options2Items[p] lists the city names of
     * province p, and options3Items[p][c] lists the area names of city c in province p. The
     * picker's positions therefore index both structures the same way.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_create_address;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        isNew = getIntent().getStringExtra("isNew");
        bean = (NewAddressListBean.AddressListBean) getIntent().getSerializableExtra("bean");

        if ("Y".equals(isNew)) {
            tvCenter.setText("新建地址");
        } else {
            tvCenter.setText("编辑地址");
        }
    }

    @Override
    public void initData() {
        // 获取当前用户的id
        DBUserManager dbUserManager = new DBUserManager(this);
        // The current user's row is stored under the fixed key AppConstant.TABLE_USER_ID; the
        // database is closed before userInfo is read.
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();

        // In edit mode the region fields are seeded from the bean, so submit's region check passes
        // without opening the picker.
        if ("N".equals(isNew)) {
            etName.setText(bean.getReceiver_user());
            etPhone.setText(bean.getMobile());
            province = bean.getProvince();
            city = bean.getCity_name();
            area = bean.getArea_name();
            tvProvince.setText(province + " " + city + " " + area);
            etAddress.setText(bean.getAddress());
        }


        // Region loading runs off the main thread. It fills the shared lists first and signals the
        // handler last, so the picker is allowed only after every province is built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = new DBManager(AddEditAddressActivity.this).initDBManager(getPackageName());
                // If the database cannot be opened, the thread ends without sending a message,
                // leaving isLoaded false.
                if (db == null) return;
                provinces = new ArrayList<>();
                //查询省
                Cursor cursor = db.rawQuery("select distinct pId,pName from province", null);
                while (cursor.moveToNext()) {
                    ArrayList<String> options2Items_01 = new ArrayList<>();
                    ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();

                    // A fresh list is made for each province and kept in that province's CityBean,
                    // so reusing the field does not mix provinces.
                    cities = new ArrayList<>();
                    int pId = cursor.getInt(cursor.getColumnIndex("pId"));
                    String pName = cursor.getString(cursor.getColumnIndex("pName"));
                    //查询市
                    Cursor cities_cursor = db.rawQuery("select distinct cId,cName from province where pId = ?", new String[]{pId + ""});
                    while (cities_cursor.moveToNext()) {
                        areas = new ArrayList<>();
                        ArrayList<String> options3Items_01_01 = new ArrayList<>();
                        int cId = cities_cursor.getInt(cities_cursor.getColumnIndex("cId"));
                        String cName = cities_cursor.getString(cities_cursor.getColumnIndex("cName"));
                        //查询区
                        Cursor areas_cursor = db.rawQuery("select * from province where cId = ?", new String[]{cId + ""});
                        // The city name is added before its areas are read, which keeps index c in
                        // options2Items_01 in step with options3Items_01 and cities.
                        options2Items_01.add(cName);
                        while (areas_cursor.moveToNext()) {
                            int aId = areas_cursor.getInt(areas_cursor.getColumnIndex("aId"));
                            String aName = areas_cursor.getString(areas_cursor.getColumnIndex("aName"));
                            areas.add(new CityBean.Area(aName, aId));
                            options3Items_01_01.add(aName);
                        }
                        options3Items_01.add(options3Items_01_01);
                        // Example: the second city of the first province sits at
                        // provinces[0].getList()[1], and its names sit at options2Items[0][1] and
                        // options3Items[0][1].
                        cities.add(new CityBean.City(cName, cId, areas));
                        areas_cursor.close();
                    }
                    provinces.add(new CityBean(pName, pId, cities));
                    options2Items.add(options2Items_01);
                    options3Items.add(options3Items_01);
                    cities_cursor.close();
                }
                // Sent after the outer loop, so the handler only ever sees a complete tree; the
                // cursor and database are closed afterwards on this thread.
                Message message = new Message();
                message.what = MSG_LOAD_SUCCESS;
                mHandler.sendMessage(message);
                cursor.close();
                db.close();
            }
        }).start();
    }

    @OnClick({R.id.tv_back, R.id.tv_submit, R.id.tv_province_picker})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_submit:
                name = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                address = etAddress.getText().toString().trim();
                String message = null;
                // The checks run in order and only the first failure's message is shown. The phone
                // format is checked only once every field is filled, so an empty name together
                // with a bad phone shows only the name message.
                if (StringUtil.isEmpty(name)) {
                    message = "请填写收货人";
                } else if (StringUtil.isEmpty(phone)) {
                    message = "请填写手机号码";
                } else if (StringUtil.isEmpty(province)) {
                    message = "请选择所在地区";
                } else if (StringUtil.isEmpty(address)) {
                    message = "请填写详细地址";
                } else if (!CheckEmailPhoneID.isMobileNO(phone)) {
                    message = "请输入正确的手机号";
                } else {

                    // 1. 含有非法字符
                    if (EmojiFilter.containsEmoji(name) || EmojiFilter.containsEmoji(address)) {
                        message = "含有非法字符，请重新输入";
                        ToastUtils.makeShortText(this, message);
                        return;
                    }

                    // Any isNew other than "Y" submits an edit, passing the bean's id as a string.
                    if ("Y".equals(isNew)) {
                        addNewAddress(name, phone, address);
                    } else {
                        editAddress(name, phone, address, bean.getId() + "");
                    }
                }
                // message stays null on the request path, so nothing is shown here; the outcome is
                // shown later by parseData or onError.
                if (message != null) {
                    ToastUtils.makeShortText(this, message);
                }
                break;
            case R.id.tv_province_picker:
                // The picker needs the lists built by the loader thread, so it opens only after
                // MSG_LOAD_SUCCESS has set isLoaded.
                if (isLoaded) {
                    ShowPickerView();
                } else {
                    ToastUtils.makeShortText(this, "正在解析数据，请稍候");
                }
                break;
        }
    }

    /**
     * 新增新地址
     *
     * @param name
     * @param mobile
     * @param address
     */
    private void addNewAddress(String name, String mobile, String address) {
        // The wait dialog opened here is dismissed by onError or by parseData.
        showWaitDialog();
        // All parameters, including the service and transaction names, go into one map sent as a
        // single JSON form field. The region values come from the fields set by the picker or the
        // prefill, not from the arguments.
        Map<String, String> maps = new HashMap<>();
        maps.put("_requestUrl", "handleTrans.frm");
        maps.put("ServiceName", "AddressService");
        maps.put("TransName", "addAddress");
        maps.put("userId", userId + "");
        maps.put("receiverUser", name);
        maps.put("mobile", mobile);
        maps.put("address", address);
        maps.put("province", province);
        maps.put("cityName", city);
        maps.put("areaName", area);

        OkHttpUtils.post().url("http://api.shop.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(maps))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        ToastUtils.makeShortText(AddEditAddressActivity.this, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Every response body, including an error reply from the service, goes
                        // through parseData.
                        parseData(s);
                    }
                });
    }

    /**
     * 编辑地址
     *
     * @param name
     * @param mobile
     * @param address
     * @param adrId   地址id
     */
    private void editAddress(String name, String mobile, String address, String adrId) {
        showWaitDialog();
        Map<String, String> maps = new HashMap<>();
        maps.put("_requestUrl", "handleTrans.frm");
        maps.put("ServiceName", "AddressService");
        // Same request as addNewAddress, except for the transaction name and the extra adrId that
        // picks which address to change.
        maps.put("TransName", "editAddress");
        maps.put("userId", userId + "");
        maps.put("adrId", adrId);
        maps.put("receiverUser", name);
        maps.put("mobile", mobile);
        maps.put("address", address);
        maps.put("province", province);
        maps.put("cityName", city);
        maps.put("areaName", area);

        OkHttpUtils.post().url("http://api.shop.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(maps))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        ToastUtils.makeShortText(AddEditAddressActivity.this, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        parseData(s);
                    }
                });
    }

    private void parseData(String s) {
        Logger.e(s);
        // The dialog is dismissed before parsing, so it closes whatever the outcome. A Return
        // object is required; a missing Code defaults to -1 and counts as a failure.
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONObject object = jsonObject.getJSONObject("Return");
            int code = object.optInt("Code", -1);
            String text = object.optString("Text", "");

            // Code 0 means success: a RefreshAddressManagerEventBus with value 1 is posted on the
            // default EventBus and the screen finishes. The server's Text is shown in every case,
            // so an error code keeps the form open with the server's message.
            if (code == 0) {
                RefreshAddressManagerEventBus eventBus = new RefreshAddressManagerEventBus(1);
                EventBus.getDefault().post(eventBus);
                finish();
            }
            ToastUtils.makeShortText(AddEditAddressActivity.this, text);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeShortText(AddEditAddressActivity.this, "保存失败，请稍后重试");
        }
    }

    /**
     * Holds the activity weakly so a queued message does not keep a closed screen alive; if the
     * activity has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<AddEditAddressActivity> mActivity;

        private MyHandler(AddEditAddressActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddEditAddressActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    activity.isLoaded = true;
                    break;

            }
        }
    }

    //弹出城市选择器
    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(AddEditAddressActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = provinces.get(options1).getpName();
                city = provinces.get(options1).getList().get(option2).getcName();
                area = provinces.get(options1).getList().get(option2).getListArea().get(options3).getaName();
                tvProvince.setText(province + " " + city + " " + area);
            }
        })
                .setTitleText("所在地区")
                .setDividerColor(Color.BLUE)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true) //点击外部dismiss
                .build();

        //设置三级联动效果
        pvOptions.setPicker(provinces, options2Items, options3Items);
        pvOptions.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard; the event is still dispatched normally
        // afterwards, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            /**
             * 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
             */
            View v = getCurrentFocus();
            // v is null when nothing has focus; isShouldHideInput then returns false, so v is
            // never dereferenced as null here.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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
     * Returns true only when v is an EditText and the touch falls strictly outside its rectangle
     * in window coordinates; a touch exactly on its edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Example: an EditText at (20, 100) of size 300x50 spans x 20–320 and y 100–150. A
            // touch at (150, 120) keeps the keyboard open, while one at (150, 200) hides it.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
