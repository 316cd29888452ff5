/*
 * Screen where the user lists a house for rent or for sale. initView reads the intent's type to
 * choose the mode and its labels, and initData loads the user from the local database, registers
 * with EventBus and requests the user's default estate and house. Choices made in the city, estate
 * and building screens come back only through the three EventBus subscribers, which update
 * estateId, communityName, roomName and houseId. Picking a new city or estate resets the choices
 * that depend on it. The done button checks these values and the typed price, then posts them to
 * the rent or sell service.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CityEventbus;
import com.welbelio.linlilinwai.bean.HouseEstateBus;
import com.welbelio.linlilinwai.bean.MyDefaultHouseBean;
import com.welbelio.linlilinwai.bean.MyHouseAddressBean;
import com.welbelio.linlilinwai.bean.NumAndUnitBus;
import com.welbelio.linlilinwai.bean.UserInfo;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要出售、我要出租
 */

public class MyRentAndSellHouseActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.rlSell)
    RelativeLayout rlSell;
    @Bind(R.id.communityMsg)
    TextView communityMsg;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.totalPrice)
    TextView totalPrice;
    @Bind(R.id.community)
    TextView community;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.etPrePrice)
    EditText etPrePrice;
    @Bind(R.id.phone)
    TextView tvPhone;
    @Bind(R.id.done)
    TextView done;
    @Bind(R.id.tvPreSellPrice)
    TextView tvPreSellPrice;
    @Bind(R.id.connect_prefix)
    TextView connectPrefix;
    @Bind(R.id.rightArrow)
    ImageView rightArrow;
    @Bind(R.id.right)
    ImageView right;
    @Bind(R.id.iv_city_arrow)
    ImageView ivCityArrow;
    @Bind(R.id.tv_city)
    TextView tvCity;


    /**
     * communityBeans and communitys are filled in the same loop, so an index chosen in the
     * community picker selects the same estate in both lists.
     */
    private List<MyDefaultHouseBean.ResponseBean.EstateListBean> communityBeans = new ArrayList<>();
    /**
     * houseBeans and addresss are parallel in the same way: parseAddressData fills them together,
     * and the address picker's options1 index reads houseBeans.
     */
    private List<MyHouseAddressBean.ResponseBean.HouseListBean> houseBeans = new ArrayList<>();
    private List<String> communitys = new ArrayList<>();
    private List<String> addresss = new ArrayList<>();

    /**
     * Both pickers are rebuilt each time getCommunity or getAddress runs. Their footer buttons
     * refer back to these fields, so the fields must be set before the buttons can be tapped.
     */
    private OptionsPickerView buildPicker;
    private OptionsPickerView addressPicker;
    private String cityName;
    private String cityId;
    private String communityName;
    private String roomName;
    /**
     * -1 means no estate is chosen. The address and rightArrow clicks open the building screen
     * only when this is zero or more, and a city change sets it back to -1.
     */
    private int estateId = -1;
    /**
     * Set in initView from the intent. submit uses it to choose between the rent and sell service
     * and transaction names.
     */
    private int sellType = -1;    //1  出租   2 出售
    private int userId;
    private String phone;
    private String realName;
    private int defaultCommunityId;
    /**
     * Trimmed length of the price text, recomputed after every edit.
     */
    private int lengthMoney;
    /**
     * -1 until a house comes from the default query or the address picker. It is reset on each
     * estate change and sent as houseid in submit.
     */
    private int houseId = -1;   //房屋id

    @Override
    public int getLayoutId() {
        return R.layout.act_my_rent_sell_house;
    }

    /**
     * Registers this activity with EventBus before any request starts, so the subscribers below
     * can receive events from screens opened later. onDestroy unregisters it.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        DBUserManager manager = new DBUserManager(this);
        // The user record is read once and the database is closed right away. The user id, phone
        // and real name copied here are used later by the requests and by submit.
        UserInfo userInfo = manager.queryUserById(AppConstant.TABLE_USER_ID);
        manager.closeDB();
        Log.e("cityid", "" + userInfo.getCity_id());
        userId = userInfo.getId();
        defaultCommunityId = userInfo.getDefault_community();
        // Starting from the default community id lets the address button pass its estateId check
        // before the user picks an estate.
        estateId = defaultCommunityId;
        phone = userInfo.getPhone();
        realName = userInfo.getRealname();

        // Only the first character, the asterisk, gets the orange colour (span 0 to 1), marking
        // the contact field as required.
        SpannableString spannableString = new SpannableString("* 联系方式");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_line)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        connectPrefix.setText(spannableString);
        tvPhone.setText(phone);

        //这里使用全局存储，然后还是使用eventbus进行刷新
        SharedPreferences pref = getSharedPreferences("account", MODE_PRIVATE);
        // The city comes from the account preferences under location, falling back to the given
        // default city name. Later city changes arrive through CityEventbus rather than this
        // preference.
        cityName = pref.getString("location", "北京市");
        tvCity.setText(cityName);

        // Requests the estate and house already linked to this user. parseData fills the screen
        // with them when the reply succeeds.
        getDefault();


        // Each setText inside onTextChanged fires this watcher again. The rewritten text already
        // passes these checks, so the second pass makes no further change.
        etPrePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep at most two decimal places
                if (s.toString().contains(".")) {
                    // The number of characters after the dot is length - 1 - indexOf('.'). For
                    // 12.345 that is 6 - 1 - 2 = 3, which is more than 2, so the text is cut to
                    // subSequence(0, 5), giving 12.34, and the cursor is moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etPrePrice.setText(s);
                        etPrePrice.setSelection(s.length());
                    }
                }
                // A lone dot is turned into 0. with the cursor after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etPrePrice.setText(s);
                    etPrePrice.setSelection(2);
                }

                // A leading zero may only be followed by a dot. Typing 05 gives a second character
                // of 5, so the text is reset to 0 with the cursor at 1, and the early return skips
                // any later step.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrePrice.setText(s.subSequence(0, 1));
                        etPrePrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // done is enabled from the trimmed length alone; an empty price is still refused
                // by the check in onClick.
                lengthMoney = etPrePrice.getText().toString().trim().length();
                if (lengthMoney >= 0) {
                    done.setEnabled(true);
                } else {
                    done.setEnabled(false);
                }
            }
        });
    }

    /**
     * type defaults to 0, which selects selling. For example, type 0 gives sellType 2, the price
     * label in units of ten thousand and the rlSell row shown, while any other value gives
     * sellType 1, a monthly rent label and the row hidden.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        int type = getIntent().getIntExtra("type", 0);
        tvCenter.setText(title);
        if (type == 0) {
            sellType = 2;
            tvPreSellPrice.setText("期望售价(万)");
            etPrePrice.setHint("请输入您期望的售价");
            rlSell.setVisibility(View.VISIBLE);
        } else {
            sellType = 1;
            tvPreSellPrice.setText("期望租金(元)");
            etPrePrice.setHint("请输入您期望的月租金");
            rlSell.setVisibility(View.GONE);
        }
    }

    /**
     * The same method serves the ButterKnife click bindings and the View.OnClickListener
     * interface, so all actions are chosen by view id here.
     */
    @Override
    @OnClick({R.id.tv_back, R.id.community, R.id.address, R.id.done, R.id.right, R.id.rightArrow, R.id.iv_city_arrow, R.id.tv_city})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.right:
            case R.id.community:
                // The other screens are started with startActivity, not for a result, so their
                // choices reach this activity only through the EventBus subscribers.
                startActivity(new Intent(this, HouseEstateActivity.class).putExtra("cityId", cityName));
                break;
            case R.id.rightArrow:
            case R.id.address:
                // The building screen depends on an estate already being chosen. After a city
                // change estateId is -1, so the user is first asked to choose a community.
                if (estateId >= 0) {
                    startActivity(new Intent(this, BuildingNumActivity.class));
                } else {
                    ToastUtils.makeShortText(this, "请先选择小区");
                }
                break;
            case R.id.iv_city_arrow:
            case R.id.tv_city:
                startActivity(new Intent(this, SelectCityActivity.class));
                break;
            case R.id.done:
                // The checks run in a fixed order (community, then room, then price), and only the
                // first missing value is reported before returning.
                String money = etPrePrice.getText().toString().trim();
                if (StringUtil.isEmpty(communityName)) {
                    ToastUtils.makeShortText(this, "请选择所在小区");
                    return;
                }
                if (StringUtil.isEmpty(roomName)) {
                    ToastUtils.makeShortText(this, "请选择房屋地址");
                    return;
                }
                if (StringUtil.isEmpty(money)) {
                    ToastUtils.makeShortText(this, "请输入价格");
                    return;
                }

                // The price has already passed the watcher's rules, so a text such as 0. or 12.34
                // is what gets parsed here.
                submit(Double.valueOf(money));

                break;
        }
    }


    //刷新城市
    @Subscribe
    public void refreshEventBus(CityEventbus cityEventbus) {
        // A new city clears the community name, its text and estateId. This forces a new estate
        // choice before the building screen can be opened again.
        cityId = cityEventbus.getId();
        cityName = cityEventbus.getName();
        tvCity.setText(cityName);
        community.setText("");
        communityName = "";
        estateId = -1;
    }

    //刷新房屋均价和选中小区状态
    @Subscribe
    public void refreshEventBus(HouseEstateBus houseEstateBus) {
        // The id arrives as text and is parsed with Integer.parseInt, so a non-numeric id throws
        // here.
        price.setText(houseEstateBus.getPrice_m() + "元/平");
        estateId = Integer.parseInt(houseEstateBus.getId());
        communityName = houseEstateBus.getName();
        community.setText(communityName);
        // Clearing the address, roomName and houseId stops a room from the previous estate being
        // submitted with the new one.
        address.setText("");
        roomName = "";
        houseId = -1;
    }

    //刷新楼号单元号
    @Subscribe
    public void refreshEventBus(NumAndUnitBus numAndUnitBus) {
        // Only the room text is updated. houseId keeps its current value, which is -1 after any
        // estate change.
        roomName = numAndUnitBus.getNumAndUnit();
        address.setText(roomName);
    }

    /**
     * The wait dialog shown here is dismissed in onError or inside parseData. The reply is handled
     * only by parseData.
     */
    private void getDefault() {
        showWaitDialog();
        Map<String, Object> param = new HashMap<>();
        param.put("_requestUrl", "freedom.frm");
        param.put("ServiceName", "RantHouseAppService");
        param.put("TransName", "queryEstateInfoByUserid");
        param.put("userid", userId);
        OkHttpUtils.post()
                .url("http://app.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(param))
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
     * Both Code and Text are read from the Return object. A missing Return throws JSONException,
     * which is only printed, while a missing Code counts as -1 and its Text is shown as a toast.
     */
    private void parseData(String response) {
        Logger.e(response);
        Log.e("均价", response);
        dismissDialog();
        JSONObject object;
        try {
            object = new JSONObject(response);
            JSONObject record = object.getJSONObject("Return");
            int code = record.optInt("Code", -1);
            String text = record.optString("Text", "");
            if (code == 0) {
                MyDefaultHouseBean bean = GsonUtil.json2Bean(response, MyDefaultHouseBean.class);
                if (communitys.size() != 0) {
                    communitys.clear();
                }

                if (communityBeans.size() != 0) {
                    communityBeans.clear();
                }
                // Each estate overwrites communityName and estateId, so with several estates the
                // last one in the list is the one shown and submitted.
                for (MyDefaultHouseBean.ResponseBean.EstateListBean estateListBean : bean.getResponse().getEstateList()) {
                    communityBeans.add(estateListBean);
                    communitys.add(estateListBean.getEstate_name());
                    communityName = estateListBean.getEstate_name();
                    estateId = estateListBean.getEstateid();

                    community.setText(communityName);
                    communityMsg.setText("房价评估");
                }
                // Only the first house in the list is used to fill the room, houseId and the unit
                // and total prices.
                if (bean.getResponse().getHouseList().size() > 0) {
                    roomName = bean.getResponse().getHouseList().get(0).getRoom_num();
                    address.setText(roomName);
                    houseId = bean.getResponse().getHouseList().get(0).getHouseid();
                    Log.e("均价", bean.getResponse().getHouseList().get(0).getPrice_m());
                    price.setText(bean.getResponse().getHouseList().get(0).getPrice_m() + "元/平");
                    totalPrice.setText(bean.getResponse().getHouseList().get(0).getPrice_sum() + "万");
                }


            } else {
                ToastUtils.makeShortText(MyRentAndSellHouseActivity.this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the address picker from addresss. Choosing index options1 copies that house's room,
     * id and prices from houseBeans.
     */
    private void getAddress() {
        addressPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                roomName = houseBeans.get(options1).getRoom_num();
                houseId = houseBeans.get(options1).getHouseid();
                address.setText(roomName);
                price.setText(houseBeans.get(options1).getPrice_m() + "元/平");
                totalPrice.setText(houseBeans.get(options1).getSum_price() + "万");
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The finish button only returns the selection and does not call
                                // dismiss, unlike the community picker's finish button.
                                addressPicker.returnData();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addressPicker.dismiss();
                            }
                        });
                    }
                })
                .build();
        addressPicker.setPicker(addresss);
    }

    /**
     * Builds the community picker from communitys. A pick sets the estate from communityBeans at
     * the same index and clears the room text, much like an estate event, but it leaves houseId as
     * it was.
     */
    private void getCommunity() {

        buildPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                communityName = communityBeans.get(options1).getEstate_name();
                estateId = communityBeans.get(options1).getEstateid();
                community.setText(communityName);
                communityMsg.setText("房价评估");
                address.setText("");
                roomName = "";
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the current selection to onOptionsSelect
                                // above, and dismiss then closes the picker.
                                buildPicker.returnData();
                                buildPicker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buildPicker.dismiss();
                            }
                        });
                    }
                })
                .build();
        buildPicker.setPicker(communitys);
    }

    /**
     * Asks for the houses of one estate for this user. parseAddressData rebuilds the lists, then
     * builds and shows the address picker.
     */
    private void getAddressById(int estateId) {
        showWaitDialog();
        Map<String, Object> param = new HashMap<>();
        param.put("_requestUrl", "freedom.frm");
        param.put("ServiceName", "RantHouseAppService");
        param.put("TransName", "queryHouseInfoByEstateid");
        param.put("userid", userId);
        param.put("estateid", estateId);
        OkHttpUtils.post()
                .url("http://app.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(param))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseAddressData(response);
                    }
                });
    }


    private void parseAddressData(String response) {
        Logger.e(response);
        dismissDialog();
        JSONObject object;
        try {
            object = new JSONObject(response);
            JSONObject record = object.getJSONObject("Return");
            int code = record.optInt("Code", -1);
            String text = record.optString("Text", "");
            if (code == 0) {
                MyHouseAddressBean bean = GsonUtil.json2Bean(response, MyHouseAddressBean.class);
                // Both lists are cleared before refilling, so a repeated query never keeps options
                // from an earlier estate.
                if (addresss.size() != 0) {
                    addresss.clear();
                }
                if (houseBeans.size() != 0) {
                    houseBeans.clear();
                }
                if (bean.getResponse().getHouseList().size() > 0) {
                    for (MyHouseAddressBean.ResponseBean.HouseListBean houseListBean : bean.getResponse().getHouseList()) {
                        addresss.add(houseListBean.getRoom_num());
                        houseBeans.add(houseListBean);
                    }
                }
                // The picker is built after the lists are filled and then shown at once. With an
                // empty house list it opens with no options.
                getAddress();
                addressPicker.show();

            } else {
                ToastUtils.makeShortText(MyRentAndSellHouseActivity.this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On Code 0 the screen is closed, and in every parsed case the server's Text is shown as a
     * toast.
     */
    private void parseSimpleData(String response) {
        Logger.e(response);
        dismissDialog();
        JSONObject object;
        try {
            object = new JSONObject(response);
            JSONObject record = object.getJSONObject("Return");
            int code = record.optInt("Code", -1);
            String text = record.optString("Text", "");
            if (code == 0) {
                finish();
            }
            ToastUtils.makeShortText(this, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The body has no _requestUrl entry, unlike the two query requests, and always sends callType
     * 1 along with houseid.
     */
    private void submit(double money) {
        showWaitDialog();
        Map<String, Object> param = new HashMap<>();
        // sellType 1 selects the rent service and transaction, and any other value, including the
        // initial -1, selects the sell one.
        param.put("ServiceName", sellType == 1 ? "RantHouseAppService" : "SellHouseAppService");
        param.put("TransName", sellType == 1 ? "addRantHouseInfo" : "addSellHouseInfo");
        param.put("estateid", estateId);   //整数
        param.put("house_num", roomName);  //字符串
        param.put("money", money);
        param.put("phone", phone);    //字符串
        param.put("userid", userId);
        param.put("user_realname", realName); //字符串
        param.put("callType", 1);
        param.put("houseid", houseId);
        OkHttpUtils.post()
                .url("http://app.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(param))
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
     * Unregistering here pairs with the register call in initData, so EventBus stops delivering
     * city, estate and room events to this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
