/*
 * Shows a list of service groups to a visitor and routes each tapped item to a screen. When the
 * user lacks what an item needs, it goes to login, community selection or identity verification
 * instead. initData reads the login flag and the stored user's community and status, then fills
 * the list from MoreServiceData. myViewPosition branches on the group position and the item
 * position inside it. Some items first ask a server: fee items check an open status, shop items
 * search shops near the community, one item checks a purchase type and the knowledge item fetches
 * a URL. Each reply goes to its own parse method, which dismisses the wait dialog and either
 * starts an activity or shows the server's message.
 */
package com.welbelio.linlilinwai.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.VisitorMoreServiceAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.MoreServiceGridViewBean;
import com.welbelio.linlilinwai.bean.NewNearByShopAndSelfBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.data.local.MoreServiceData;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.doorguard.OpenDoorOperateActivity;
import com.welbelio.linlilinwai.ui.fee.CarFeeActivity;
import com.welbelio.linlilinwai.ui.fee.PayPhoneAct;
import com.welbelio.linlilinwai.ui.fee.PayWaterFeeAct;
import com.welbelio.linlilinwai.ui.fee.PropertyPayMoneyActivity;
import com.welbelio.linlilinwai.ui.fee.WarmFeePayMoneyActivity;
import com.welbelio.linlilinwai.ui.houseservice.MapBuyRentHouseActivity;
import com.welbelio.linlilinwai.ui.houseservice.MyRentAndSellHouseActivity;
import com.welbelio.linlilinwai.ui.login.LoginActivity;
import com.welbelio.linlilinwai.ui.manager.HomePublishActivity;
import com.welbelio.linlilinwai.ui.market.BlockMarketActivity;
import com.welbelio.linlilinwai.ui.market.CertainBusinessShopActivity;
import com.welbelio.linlilinwai.ui.market.HelpMessageResourceRecorderActivity;
import com.welbelio.linlilinwai.ui.mine.AddMyAreaBlockActivity;
import com.welbelio.linlilinwai.ui.mine.IDVerifyActivity;
import com.welbelio.linlilinwai.ui.mine.VisitorManagerAct;
import com.welbelio.linlilinwai.ui.water.AddXiaoAiDeviceActivity;
import com.welbelio.linlilinwai.ui.water.XiaoAiWaterActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the back button's click handler and as the ItemClicker given to the list adapter. Taps
 * arrive through myViewPosition(View, int, int); the other two ItemClicker methods are empty here.
 */
public class VisitorMoreServiceActivity extends BaseActivity implements View.OnClickListener, ItemClicker {

    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;

    @Bind(R.id.tv_back)
    ImageView tvBack;

    @Bind(R.id.tv_center)
    TextView tvCenter;
    private SharedPreferences mSp;
    private boolean isLogin;
    private List<Object> mores;
    /**
     * Copied from the stored user only when logged in, so both stay 0 otherwise. Most checks treat
     * estateId <= 0 as no community chosen; the market item compares with -1 instead.
     */
    private int estateId,default_status;
    /**
     * Shared by most routes, each of which assigns it before starting it. toVerifyId, toAddBlock
     * and parseKnowlageData build a local Intent instead.
     */
    private Intent intent;
    /**
     * types and parentTypeIds are read at the same index, the group-7 item position. For item 3,
     * the shop search sends "-6" and a match passes 600. Indexes 0, 7 and 8 are never read by
     * getData, because those items (and item 9) take other branches.
     */
    private String[] types = {"0", "-8", "-9", "-6", "-10", "-2", "-1", "0", "0"};
    private int[] parentTypeIds = {0, 800, 900, 600, 1000, 200, 100, 0, 0};
    /**
     * typePosition is the fee type sent to the open-status check and is read again by its reply.
     * tempPosition keeps the last group-7 item for getData and parseData, which run later in
     * callbacks.
     */
    private int typePosition, tempPosition;
    private String communityName, provinceName, cityName, areaName;
    private UserInfo userInfo;
    private String realName;
    private String idCode;
    /**
     * standardId, goodId, shopId and userId are read from the launching Intent in initView and
     * only passed on. userId goes to the purchase-type check; the other three go to the water
     * screen.
     */
    private String standardId;
    private int goodId;
    private int shopId;
    /**
     * Item list of the tapped group. It is read only in group 7, to take the tapped item's name as
     * the next screen's title.
     */
    private List<MoreServiceGridViewBean> beans;
    private String title;
    private int userId;


    @Override
    public int getLayoutId() {
        return R.layout.act_visitor_more_service;
    }

    @Override
    public void initData() {
        // The user record is loaded only when logged in. With no login the community fields keep
        // their defaults, which does not matter because every tap then goes to login first.
        mSp = getSharedPreferences("account", Context.MODE_APPEND);
        isLogin = mSp.getBoolean("is_login", false);

        if (isLogin) {
            DBUserManager dbUserManager = new DBUserManager(this);
            // The row is read once and the manager closed right away. Later taps use the copied
            // fields, not the database.
            userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
            dbUserManager.closeDB();

            estateId = userInfo.getDefault_community();

            default_status = userInfo.getDefault_status();

            provinceName = userInfo.getProvince_name();
            cityName = userInfo.getCity_name();
            areaName = userInfo.getArea_name();
            communityName = userInfo.getDefault_community_name();

            idCode = userInfo.getIdcode();
            realName = userInfo.getRealname();

        }

        // mores has one entry per list position; myViewPosition indexes it with the group position
        // and casts the entry to a list of MoreServiceGridViewBean.
        MoreServiceData moreServiceData = new MoreServiceData();
        mores = moreServiceData.getMoreServiceData();

        // Passing this activity as the ItemClicker is what routes item taps back into
        // myViewPosition.
        VisitorMoreServiceAdapter moreServiceAdapter = new VisitorMoreServiceAdapter(this, mores, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(moreServiceAdapter);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("更多服务");

        //进入智能净水机时使用的参数
        goodId = getIntent().getIntExtra("goodId", -1);
        // A missing int extra gives -1 here, and a missing standardId gives null.
        standardId = getIntent().getStringExtra("standardId");
        shopId = getIntent().getIntExtra("shopId", -1);
        userId = getIntent().getIntExtra("userId", -1);
    }

    @Override
    public void myClick(View v, int temp) {

    }


    @OnClick({R.id.tv_back})
    @Override
    public void onClick(View v) {
        // Only the back button is bound to this handler, through the generated binder, and it
        // closes the screen.
        switch (v.getId()) {
            case R.id.tv_back:
                VisitorMoreServiceActivity.this.finish();
                break;

        }


    }

    @Override
    public void myViewPosition(View v, int position, int tempPosition) {
        // Every item needs a logged-in user. Without one, only the login screen opens and the tap
        // is otherwise dropped.
        if (!isLogin) {
            toLogin();
            return;
        }


        // The cast relies on the entry at this position being a list of beans.
        beans = (List<MoreServiceGridViewBean>) mores.get(position);

        // Group 1. Item 0 opens the repair screen, and items past 1 open it with type 1, whenever
        // the status is non-negative; item 1 needs a community. A negative status with a positive
        // estateId returns nowhere and falls out to toVerifyId at the end.
        if (position == 1) {

            if (tempPosition == 0) {
                if (default_status >= 0) {
                    intent = new Intent(VisitorMoreServiceActivity.this, RepairServerActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    if (estateId <= 0) {
                        toAddBlock();
                        return;
                    }
                }
            } else if (tempPosition == 1) {
                if (estateId > 0) {
                    intent = new Intent(this, HomePublishActivity.class);
                    startActivity(intent);
                    return ;
                } else {
                    toAddBlock();
                    return;
                }

            } else {
                if (default_status >= 0) {
                    intent = new Intent(VisitorMoreServiceActivity.this, RepairServerActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);

                    return;
                } else {
                    if (estateId <= 0) {
                        toAddBlock();
                        return;
                    }
                }
            }

            //缴费中心
        } else if (position == 4) {

            // Group 4, fees. Item 0 with status 1 or 2 asks whether fee type 4 is open; item 1
            // always asks about type 5. Item 2 needs a community, and items from 3 up go to
            // toCarFeeActivity. Item 0 with another status but a community falls through to
            // toVerifyId.
            if (tempPosition == 0) {

                if (default_status == 1 || default_status == 2) {
                    typePosition = 4;
                    getOpenPermissionData();
                    return;
                } else if (estateId <= 0) {
                    toAddBlock();
                    return;
                }

            } else if (tempPosition == 1) {
                typePosition = 5;
                getOpenPermissionData();
                return;

            } else if (tempPosition == 2) {
                if (estateId > 0) {
                    toWarmFeeActivity();
                    return;
                } else {
                    toAddBlock();
                    return;
                }
            } else {
                toCarFeeActivity();
                return;
            }


        } else if (position == 7) {

            // The parameter hides the field, so the field is set explicitly. getData and parseData
            // read it after the network reply.
            this.tempPosition = tempPosition;
            title = beans.get(tempPosition).getName();

            // Group 7. Items 0, 8 and 9 open the web view with fixed categories, and item 7 opens
            // the help screen when the status is non-negative. Any other item runs a shop search
            // for the chosen community.
            if (tempPosition == 0) {

                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("category", 160);
                startActivity(intent);

                return;
            } else if (tempPosition == 7) {
                if (default_status >= 0) {
                    intent = new Intent(VisitorMoreServiceActivity.this, HelpMessageResourceRecorderActivity.class);
                    startActivity(intent);
                    return;

                } else {
                    // With a negative status and a community, this branch does not return, so the
                    // tap ends in toVerifyId.
                    if (estateId <= 0) {
                        toAddBlock();
                        return;
                    }
                }

            } else if (tempPosition == 8) {
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("category", 140);
                startActivity(intent);

                return;
            } else if (tempPosition == 9) {
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("category", 170);
                startActivity(intent);
                return;
            } else {
                // Example: estateId 3 and item 2 send shopTypePid "-9" with estateId 3 and the
                // stored province, city and area names.
                if (estateId >= 1) {
                    getData();
                    return;
                } else {
                    toAddBlock();
                    return;
                }

            }

        } else if (position == 13) {

            // Group 13. Selling (item 0) and renting out (item 1) need a community and status 2;
            // every other case falls through to toVerifyId, including estateId <= 0. Item 2 opens
            // the map screen with type 2, and higher items open it with type 1.
            if (tempPosition == 0) {
                if (estateId > 0) {

                    if (default_status == 2) {
                        intent = new Intent(VisitorMoreServiceActivity.this, MyRentAndSellHouseActivity.class);
                        intent.putExtra("title", "我要卖房");
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        return;
                    }
                }
            } else if (tempPosition == 1) {

                if (estateId > 0) {
                    if (default_status == 2) {
                        intent = new Intent(VisitorMoreServiceActivity.this, MyRentAndSellHouseActivity.class);
                        intent.putExtra("title", "我要出租");
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        return;
                    }
                }
            } else if (tempPosition == 2) {
                intent = new Intent(VisitorMoreServiceActivity.this, MapBuyRentHouseActivity.class);
                intent.putExtra("title", "我要买房");
                intent.putExtra("type", 2);
                startActivity(intent);
                return;
            } else {
                intent = new Intent(VisitorMoreServiceActivity.this, MapBuyRentHouseActivity.class);
                intent.putExtra("title", "我要租房");
                intent.putExtra("type", 1);
                startActivity(intent);
                return;
            }
        } else if (position == 16) {
            // Only -1 counts as no community here, so an estateId of 0 still opens the market.
            if (estateId != -1) {
                intent = new Intent(VisitorMoreServiceActivity.this, BlockMarketActivity.class);
                startActivity(intent);
                return;
            } else {
                toAddBlock();
                return;
            }

        } else if (position == 19) {

            // Group 19 ignores the item position; every item fetches the same knowledge URL.
            getLifeKnowledgeData();
            return;



        } else if (position == 10) {
            // Group 10. Item 0 opens the door screen for a non-negative status, or else reaches
            // toVerifyId. Item 1 runs the purchase-type check, and higher items open the visitor
            // manager.
            if (tempPosition == 0) {
                if(default_status>=0){
                    intent = new Intent(this, OpenDoorOperateActivity.class);
                    startActivity(intent);
                    return;
                }

            } else if (tempPosition == 1) {
                getBindData();
                return;

            } else {
                intent = new Intent(this, VisitorManagerAct.class);
                startActivity(intent);
                return;
            }

        } else {
            // Positions not listed above do nothing.
            return;
        }

        // Reached by every branch above that did not return, mostly when the user's status is
        // below what the item needs.
        toVerifyId();
    }

    @Override
    public void myViewPosition(int position, int subPosition) {

    }


    private void getLifeKnowledgeData() {
        // The dialog stays up until the callback. On error it is only dismissed and logged, with
        // no message to the user.
        showWaitDialog();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("_requestUrl", "freedom.frm");
        paramsMap.put("ServiceName", "MessageService");
        paramsMap.put("TransName", "findKnowledgeAllUrl");
        OkHttpUtils
                .post()
                .url("http://pmc.service-host.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(paramsMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        parseKnowlageData(response);

                    }
                });
    }

    private void toWarmFeeActivity() {
        intent = new Intent(VisitorMoreServiceActivity.this, WarmFeePayMoneyActivity.class);
        intent.putExtra("title", "采暖费");
        startActivity(intent);
    }

    /**
     * Status 1 or 2 opens the parking fee screen. Otherwise a user with no community is sent to
     * pick one, and a user with one is sent to identity verification.
     */
    private void toCarFeeActivity() {

        if (default_status == 1 || default_status == 2) {
            intent = new Intent(this, CarFeeActivity.class);
            intent.putExtra("title", "车位费");
            startActivity(intent);
        } else {
            if (estateId <= 0) {
                toAddBlock();
                return;
            }

            toVerifyId();


        }

    }

    /**
     * Code 0 opens the web view with category 130 and the returned url, or a fixed default when
     * url is absent. Any other code shows the server's Text. A body that is not JSON, or that has
     * no Return object, is only printed.
     */
    private void parseKnowlageData(String response) {
        dismissDialog();
        Logger.e(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject resultJSON = jsonObject.getJSONObject("Return");

            int code = resultJSON.optInt("Code", -1);
            String msg = resultJSON.optString("Text", "");

            switch (code) {
                case 0:
                    JSONObject responseJSON = jsonObject.getJSONObject("Response");

                    String url = responseJSON.optString("url", "http://www.company-site.example");


                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("category", 130);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return;

                default:
                    ToastUtils.makeShortText(this, msg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * userId is sent as text; it is "-1" when the launching Intent had no userId.
     */
    private void getBindData() {
        showWaitDialog();

        Map<String, Object> paramsMap = new HashMap<String, Object>();

        paramsMap.put("_requestUrl", "freedom.frm");
        paramsMap.put("ServiceName", "XiaoAiService");
        paramsMap.put("TransName", "checkBuyType");
        paramsMap.put("userId", userId + "");

        OkHttpUtils
                .post()
                .url("http://xiaoai.service-host.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(paramsMap))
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
     * Response is required even on an error code; without it the catch only prints and no message
     * is shown. A type of 0, also used when type is missing, opens the water screen with the three
     * launch extras; any other type opens the add-device screen.
     */
    private void parseSimpleData(String response) {

        Logger.e(response);
        dismissDialog();
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONObject returnJSON = jsonObject.getJSONObject("Return");
            JSONObject responseJSON = jsonObject.getJSONObject("Response");
            int code = returnJSON.optInt("Code", -1);
            String msg = returnJSON.optString("Text", "");

            switch (code) {

                case 0:

                    int type = responseJSON.optInt("type", 0);

                    if (type == 0) {
                        intent = new Intent(this, XiaoAiWaterActivity.class);
                        intent.putExtra("title", "智能净水机");
                        intent.putExtra("goodId", goodId);
                        intent.putExtra("standardId", standardId);
                        intent.putExtra("shopId", shopId);
                    } else {
                        intent = new Intent(this, AddXiaoAiDeviceActivity.class);
                    }

                    startActivity(intent);
                    return;

                default:
                    ToastUtils.makeShortText(this, msg);
                    return;


            }
        } catch (Exception e) {
            e.printStackTrace();


        }


    }

    /**
     * This screen is not finished, so leaving the login screen returns here.
     */
    private void toLogin() {
        startActivity(new Intent(VisitorMoreServiceActivity.this, LoginActivity.class));
    }

    /**
     * 查询缴费项目的开通状态
     */
    private void getOpenPermissionData() {
        // typePosition must hold the fee type before this call, because parseOpenPermissionData
        // reads the same field again when the reply arrives.
        showWaitDialog();

        Map<String, Object> paramsMap = new HashMap<String, Object>();

        paramsMap.put("_requestUrl", "handleTrans.frm");
        paramsMap.put("ServiceName", "MobilePayService");

        paramsMap.put("TransName", "getProjectOpenStatus");
        paramsMap.put("type", typePosition + "");

        OkHttpUtils
                .post()
                .url("http://lifepay.service-host.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(paramsMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        // Unlike the other requests here, a network failure on this check is shown
                        // to the user.
                        ToastUtils.makeShortText(VisitorMoreServiceActivity.this, "网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        parseOpenPermissionData(response);

                    }
                });
    }


    /**
     * "Response" is read before the code is checked, so a reply without it ends in the catch, which
     * shows a message, even on an error code. A missing status counts as 2.
     */
    private void parseOpenPermissionData(String response) {

        Logger.e(response);
        dismissDialog();
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONObject returnJSON = jsonObject.getJSONObject("Return");
            JSONObject responseJSON = jsonObject.getJSONObject("Response");
            int status = responseJSON.optInt("status", 2);
            int code = returnJSON.optInt("Code", -1);
            String msg = returnJSON.optString("Text", "");

            switch (code) {
                case 0:
                    switch (status) {
                        case 1:
                            // Only status 1 opens the screen. Any other status shows the server's
                            // Text even when Code is 0.
                            toActivityByType(typePosition);
                            return;
                        default:
                            ToastUtils.makeShortText(this, msg);
                            return;

                    }
                // A non-zero code returns quietly, with no message.
                default:
                    return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeShortText(this, "数据异常,请稍后重试");
        }
    }

    /**
     * Types 1 to 3 share PayWaterFeeAct and pass the type on, and 4 opens property payment. Any
     * other value, such as the 5 sent for group 4 item 1, opens the phone-bill screen. From this
     * screen only 4 and 5 are ever passed.
     */
    private void toActivityByType(int typePosition) {

        if (typePosition == 1) {
            intent = new Intent(this, PayWaterFeeAct.class);
            intent.putExtra("title", "水费");
            intent.putExtra("type", typePosition);
        } else if (typePosition == 2) {
            intent = new Intent(this, PayWaterFeeAct.class);
            intent.putExtra("title", "电费");
            intent.putExtra("type", typePosition);

        } else if (typePosition == 3) {
            intent = new Intent(this, PayWaterFeeAct.class);
            intent.putExtra("title", "燃气费");
            intent.putExtra("type", typePosition);
        } else if (typePosition == 4) {
            intent = new Intent(this, PropertyPayMoneyActivity.class);
            intent.putExtra("title", "物业缴费");
        } else {
            intent = new Intent(this, PayPhoneAct.class);
            intent.putExtra("title", "话费");
        }


        startActivity(intent);
    }


    /**
     * Depends on tempPosition having been set by the group-7 branch. estateId goes out as a number
     * and the place names as strings, which may be null if the user record lacks them.
     */
    private void getData() {
        showWaitDialog();

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("_requestUrl", "handleTrans.frm");
        paramsMap.put("ServiceName", "ShopService");
        paramsMap.put("TransName", "findShopForFacilitate");
        paramsMap.put("shopTypePid", types[tempPosition]);
        paramsMap.put("estateId", estateId);
        paramsMap.put("provinceName", provinceName);
        paramsMap.put("cityName", cityName);
        paramsMap.put("areaName", areaName);

        OkHttpUtils
                .post()
                .url("http://tb.service-host.example:80/ShopService/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(paramsMap))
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
     * On code 0 the whole body is parsed again into NewNearByShopAndSelfBean. Example: three shops
     * open the list screen with type, title and parentTypeId. One shop opens that shop's screen
     * with its id, brokerage and send money. No shops shows a toast and starts nothing.
     */
    private void parseData(String response) {
        dismissDialog();
        Logger.e(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject resultJSON = jsonObject.getJSONObject("Return");

            int code = resultJSON.optInt("Code", -1);
            String msg = resultJSON.optString("Text", "");

            switch (code) {
                case 0:
                    NewNearByShopAndSelfBean shopAndSelfBean = GsonUtil.json2Bean(response, NewNearByShopAndSelfBean.class);
                    int size = shopAndSelfBean.getResponse().getShopList().size();
                    if (size > 1) {
                        intent = new Intent(this, ConvenientServicesAct.class);
                        intent.putExtra("type", types[tempPosition]);
                        intent.putExtra("title", title);
                        intent.putExtra("parentTypeId", parentTypeIds[tempPosition]);

                    } else if (size == 1) {
                        intent = new Intent(this, CertainBusinessShopActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("parentTypeId", parentTypeIds[tempPosition]);
                        intent.putExtra("shopId", shopAndSelfBean.getResponse().getShopList().get(0).getShip_id());
                        intent.putExtra("brokerage", shopAndSelfBean.getResponse().getShopList().get(0).getBrokerage());
                        intent.putExtra("sendMoney", shopAndSelfBean.getResponse().getShopList().get(0).getSend_money());

                    } else {
                        ToastUtils.makeShortText(this, "暂无请求到相关数据");
                        return;
                    }
                    startActivity(intent);
                    return;
                default:

                    ToastUtils.makeShortText(this, msg);

                    return;
            }

        } catch (JSONException e) {
            // A parse failure is only printed; the wait dialog was already dismissed at the top.
            e.printStackTrace();
        }
    }

    /**
     * Shows a hint and opens identity verification with fromType 1. It passes the community name,
     * id code and real name copied in initData so the form can start filled in.
     */
    private void toVerifyId() {
        ToastUtils.makeShortText(this, getResources().getString(R.string.please_check_identify));
        Intent intent = new Intent(VisitorMoreServiceActivity.this, IDVerifyActivity.class);
        intent.putExtra("estateName", communityName);
        intent.putExtra("fromType", 1);
        intent.putExtra("id", idCode);
        intent.putExtra("realName", realName);
        startActivity(intent);
    }


    /**
     * Shows a hint and opens community selection with type 1; this screen stays open beneath it.
     */
    private void toAddBlock() {
        ToastUtils.makeShortText(this, getResources().getString(R.string.please_choose_community));

        Intent intent = new Intent(VisitorMoreServiceActivity.this, AddMyAreaBlockActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }
}
