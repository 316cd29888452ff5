/*
 * Lets the user choose a province, city and district from lists fetched from the server, pick an
 * estate in a child screen, and register that estate for the account. Each picker tap posts a
 * district query. Its reply fills opens and strings, rebuilds openPicker and shows it. The
 * selection listener then stores the id and name for the level in typeClick and clears every lower
 * level. On submit, addMyEstate is posted; on success parseData may set a result, may store the
 * estate as the user's community, and opens IDVerifyActivity.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.HasOpenProvinceCityBean;
import com.welbelio.linlilinwai.bean.RefreshHomeIdAndCommunityEventBus;
import com.welbelio.linlilinwai.bean.RefreshMyIdentifyEventBus;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.SpUtils;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMyAreaBlockActivity extends BaseActivity {

    private int userId;
    /**
     * Default community read from the user record; parseData tests it for -1 to decide whether the
     * new estate is also written back as the stored community.
     */
    private int communityId;
    private String idCode;
    private String realName;
    private OptionsPickerView openPicker;
    /**
     * Sent as startIndex in the save request; initData sets it to 1 and no other shown code
     * changes it.
     */
    private int page;

    @Override
    public int getLayoutId() {
        return R.layout.act_new_add_myblock;
    }

    @Override
    public void initData() {
        // The user row is read once under the fixed AppConstant.TABLE_USER_ID key and the database
        // is closed straight away; userInfo is used below without a null check, so that row must
        // exist.
        DBUserManager dbUserManager = new DBUserManager(AddMyAreaBlockActivity.this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        page = 1;
        userId = userInfo.getId();
        idCode = userInfo.getIdcode();
        realName = userInfo.getRealname();     //可能为空字符串或真实姓名
        communityId = userInfo.getDefault_community();
        // Values that StringUtil.isEmpty reports as empty are replaced by an empty string before
        // parseData forwards them as extras to IDVerifyActivity.
        if (StringUtil.isEmpty(idCode)) idCode = "";
        if (StringUtil.isEmpty(realName)) realName = "";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // fromType defaults to 2 when the caller sends no type extra; only the value 2 makes
        // parseData set a result for the caller.
        fromType = getIntent().getIntExtra("type", 2);
        tvCenter.setText("添加小区");
    }

    /**
     * Each picker level is gated on the ids above it: city needs provinceId, district needs
     * provinceId and cityId, and estate selection needs all three. Each id stays -1 until its
     * level is chosen.
     */
    @OnClick({R.id.tv_back, R.id.tv_province_picker, R.id.tv_city_picker, R.id.tv_area_picker, R.id.tv_submit, R.id.tv_my_block})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                AddMyAreaBlockActivity.this.finish();
                break;
            case R.id.tv_province_picker:
                // typeClick is set before the request because parseOpenData and the selection
                // listener read it when the reply arrives, to choose which name field to list and
                // which level to update.
                typeClick = 1;
                getOpenData(typeClick, 0);
                break;
            case R.id.tv_city_picker:
                typeClick = 2;
                if (provinceId == -1) {
                    ToastUtils.makeShortText(AddMyAreaBlockActivity.this, "请选择省份");
                    return;
                }
                // Example: after a province with id 5 is chosen, this posts type 2 with provinceId
                // 5 to fetch that province's cities.
                getOpenData(typeClick, provinceId);
                break;
            case R.id.tv_area_picker:
                typeClick = 3;
                if (provinceId == -1 || cityId == -1) {
                    ToastUtils.makeShortText(AddMyAreaBlockActivity.this, "请选择省份/市区");
                    return;
                }
                getOpenData(typeClick, cityId);
                break;
            case R.id.tv_my_block:
                if (provinceId == -1 || cityId == -1 || areaId == -1) {
                    ToastUtils.makeShortText(AddMyAreaBlockActivity.this, "请选择省/市/区");
                    return;
                }
                Intent intent = new Intent(AddMyAreaBlockActivity.this, ChooseOneBlockActivity.class);
                intent.putExtra("provincesName", provinceName);
                intent.putExtra("cityName", cityName);
                intent.putExtra("areasName", areaName);
                // onActivityResult accepts the chosen estate only for request code 212 paired with
                // result code 213.
                startActivityForResult(intent, 212);
                break;
            case R.id.tv_submit:
                // Submission checks the texts shown in the views rather than the ids, so the names
                // sent are exactly what is displayed; each empty check shows a toast and stops.
                String provinceCheck = tvProvince.getText().toString().trim();
                String cityCheck = tvCity.getText().toString().trim();
                String areaCheck = tvArea.getText().toString().trim();
                blockName = tvMyBlock.getText().toString().trim();
                if (StringUtil.isEmpty(provinceCheck)) {
                    ToastUtils.makeShortText(AddMyAreaBlockActivity.this, "请选择省份");
                    return;
                }
                if (StringUtil.isEmpty(cityCheck)) {
                    ToastUtils.makeShortText(AddMyAreaBlockActivity.this, "请选择市区");
                    return;
                }
                if (StringUtil.isEmpty(areaCheck)) {
                    ToastUtils.makeShortText(AddMyAreaBlockActivity.this, "请选择地区");
                    return;
                }
                if (StringUtil.isEmpty(blockName)) {
                    ToastUtils.makeShortText(AddMyAreaBlockActivity.this, "请选择小区");
                    return;
                }
                // blockId is whatever the estate screen last returned, or 0 if it has returned
                // nothing; it is sent as estateId.
                saveMyNewBlock(blockId, provinceCheck, cityCheck, areaCheck, blockName);
                break;
        }
    }

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_province_picker)
    TextView tvProvince;
    @Bind(R.id.tv_city_picker)
    TextView tvCity;
    @Bind(R.id.tv_area_picker)
    TextView tvArea;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.tv_my_block)
    TextView tvMyBlock;

    /**
     * opens holds the beans of the latest reply and strings holds their display names in the same
     * order, so a picker index selects the bean at that index in opens.
     */
    private List<HasOpenProvinceCityBean.ResponseBean.ResultListBean> opens = new ArrayList<>();
    private List<String> strings = new ArrayList<>();

    /**
     * 1, 2 or 3 for province, city or district; any other value falls into the district branches
     * of parseOpenData and of the selection listener.
     */
    private int typeClick = -1;
    private int provinceId = -1, cityId = -1, areaId = -1, blockId;
    private String provinceName, cityName, areaName, blockName;

    private int fromType;

    //===============================================省市区选择============================================//
    //获取省市区列表
    private void getOpenData(int areaType, int parentId) {
        // The wait dialog shown here is dismissed either in onError or at the start of
        // parseOpenData.
        showWaitDialog();
        Map<String, Object> data = new HashMap<>();
        data.put("_requestUrl", "handleTrans.frm");
        data.put("ServiceName", "CommunityService");
        data.put("TransName", "queryDistricy");
        data.put("token", "");
        data.put("type", areaType);      //类型(1:省份；2:城市；3:区域)
        // Only the parent id for the requested level is sent; a province query (type 1) carries no
        // parent, so the 0 passed for it is ignored.
        if (areaType == 2) {
            data.put("provinceId", parentId);  //省份ID
        }
        if (areaType == 3) {
            data.put("cityId", parentId);      //城市ID
        }
        String requestDataJson = GsonUtil.map2Json(data);
        // The whole request map is serialised to JSON and posted as one form parameter, and the
        // call is tagged with this activity.
        OkHttpUtils.post().url("http://api.service.example:80/user/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", requestDataJson)//
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseOpenData(response);
            }
        });
    }

    /**
     * A reply counts as success only when Return.Code is 0, and a missing Code reads as -1. On
     * success both lists are replaced and a fresh picker is built and shown; otherwise Return.Text
     * is toasted. A reply without a Return object throws JSONException, which is only printed.
     */
    private void parseOpenData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject codeObject = jsonObject.getJSONObject("Return");
            int code = codeObject.optInt("Code", -1);
            String text = codeObject.optString("Text", "");
            if (code == 0) {
                HasOpenProvinceCityBean bean = GsonUtil.json2Bean(response, HasOpenProvinceCityBean.class);
                // Clearing before adding keeps both lists matched to the new reply; for example,
                // 34 provinces replaced by 12 cities leaves exactly 12 entries in each.
                if (opens.size() != 0) opens.clear();
                opens.addAll(bean.getResponse().getResultList());
                if (strings.size() != 0) strings.clear();
                for (HasOpenProvinceCityBean.ResponseBean.ResultListBean string : bean.getResponse().getResultList()) {
                    // The name field read depends on the level being listed: province, city or
                    // area name.
                    if (typeClick == 1) strings.add(string.getProvincesName());
                    else if (typeClick == 2) strings.add(string.getCityName());
                    else strings.add(string.getAreasName());
                }
                // A new picker is built for every reply because it is given the freshly filled
                // strings; openPicker must exist before show is called.
                setProvinceCityArea();
                openPicker.show();
            } else {
                ToastUtils.makeShortText(AddMyAreaBlockActivity.this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //创建省市区选择器
    private void setProvinceCityArea() {
        // Only options1 is used because the picker is given a single list. Choosing a level resets
        // every lower id to -1 and blanks every lower view. For example, changing the province
        // sets cityId and areaId to -1 and clears the city, district and estate texts, so the
        // gates in onClick demand those levels again.
        openPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (typeClick == 1) {
                    provinceId = opens.get(options1).getProvincesId();
                    provinceName = opens.get(options1).getProvincesName();
                    cityId = -1;
                    areaId = -1;
                    tvProvince.setText(provinceName);
                    if (tvCity.getText().toString().trim().length() != 0) tvCity.setText("");
                    if (tvArea.getText().toString().trim().length() != 0) tvArea.setText("");
                    if (tvMyBlock.getText().toString().trim().length() != 0) tvMyBlock.setText("");
                } else if (typeClick == 2) {
                    cityId = opens.get(options1).getCityId();
                    cityName = opens.get(options1).getCityName();
                    areaId = -1;
                    tvCity.setText(cityName);
                    if (tvArea.getText().toString().trim().length() != 0) tvArea.setText("");
                    if (tvMyBlock.getText().toString().trim().length() != 0) tvMyBlock.setText("");
                } else {
                    areaId = opens.get(options1).getAreasId();
                    areaName = opens.get(options1).getAreasName();
                    tvArea.setText(areaName);
                    if (tvMyBlock.getText().toString().trim().length() != 0) tvMyBlock.setText("");
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current wheel position to the selection listener
                        // above; cancel only dismisses, leaving the previous choice in place.
                        openPicker.returnData();
                        openPicker.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPicker.dismiss();
                    }
                });
            }
        }).build();
        openPicker.setPicker(strings);
    }

    //============================================================================================//
    //保存用户选择的小区
    private void saveMyNewBlock(int communityId, String provinceTvName, String cityTvName,
                                String areaTvName, String estateTvName) {
        // The communityId parameter carries blockId and shadows the field of the same name, which
        // parseData reads later.
        showWaitDialog();
        Map<String, Object> data = new HashMap<>();
        data.put("_requestUrl", "handleTrans.frm");
        data.put("ServiceName", "CommunityService");
        data.put("TransName", "addMyEstate");
        data.put("startIndex", page);
        data.put("pageSize", 10);
        data.put("token", "");
        data.put("userId", userId);
        data.put("estateId", communityId);
        data.put("estateName", estateTvName);
        data.put("provincesName", provinceTvName);
        data.put("cityName", cityTvName);
        data.put("areasName", areaTvName);
        String requestDataJson = GsonUtil.map2Json(data);
        OkHttpUtils.post().url("http://api.service.example:80/user/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", requestDataJson)//
                .build().execute(new StringCallback() {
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
     * On Code 0: a caller that passed type 2 gets result 211 with refresh set to Y. If the stored
     * community was -1, the estate echoed in Response is saved and two EventBus events are posted.
     * IDVerifyActivity is then started. Return.Text is toasted for every reply that parses,
     * whether it succeeded or not.
     */
    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject codeObj = jsonObject.getJSONObject("Return");
            int code = codeObj.optInt("Code", -1);
            String text = codeObj.optString("Text", "");
            if (code == 0) {      //返回成功
                if (fromType == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("refresh", "Y");
                    setResult(211, intent);
                }
                // This communityId is the field loaded in initData, not the saveMyNewBlock
                // parameter.
                if(communityId == -1){
                    JSONObject responseObj = jsonObject.optJSONObject("Response");
                    String areasName = responseObj.optString("areasName", "");
                    String cityName = responseObj.optString("cityName", "");
                    String estateName = responseObj.optString("estateName", "");
                    String provincesName = responseObj.optString("provincesName", "");
                    // estateId falls back to -1 when the reply omits it, and that value is passed
                    // on to changeDbData as it is.
                    int estateId = responseObj.optInt("estateId", -1);
                    changeDbData(estateId, estateName, provincesName, cityName, areasName);
                    EventBus.getDefault().post(new RefreshMyIdentifyEventBus(1,""));
                    EventBus.getDefault().post(new RefreshHomeIdAndCommunityEventBus(1));
                }
                // The estate name and id sent here come from this screen's own state, not from the
                // reply.
                Intent intent = new Intent(AddMyAreaBlockActivity.this, IDVerifyActivity.class);
                intent.putExtra("estateName", blockName);
                intent.putExtra("blockId", blockId);
                intent.putExtra("fromType", fromType);
                intent.putExtra("id", idCode);
                intent.putExtra("realName", realName);
                startActivity(intent);
            }
            ToastUtils.makeShortText(AddMyAreaBlockActivity.this, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void changeDbData(int communityId, String estateName, String provinceName, String cityName, String areaName) {
        // The id is stored as a string under Communityid in the account preferences, and also
        // written to the user row in the database.
        SpUtils util = SpUtils.init(AddMyAreaBlockActivity.this, "account", Context.MODE_APPEND);
        util.put("Communityid",communityId + "");
        DBUserManager dbUserManager = new DBUserManager(AddMyAreaBlockActivity.this);
        ContentValues values = new ContentValues();
        values.put("community_id", communityId);
        values.put("community_name", estateName);
        values.put("province_name", provinceName);
        values.put("city_name", cityName);
        values.put("area_name", areaName);
        dbUserManager.updateUserById(AppConstant.TABLE_USER_ID, values);
        dbUserManager.closeDB();
    }

    //=============================================================================================//
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 213 for request 212 is accepted, and data is read without a null check,
        // so that result must carry an intent; the id defaults to 0 when absent.
        if (requestCode == 212 && resultCode == 213) {
            blockId = data.getIntExtra("id", 0);
            String name = data.getStringExtra("name");
            tvMyBlock.setText(name);
        }
    }
}
