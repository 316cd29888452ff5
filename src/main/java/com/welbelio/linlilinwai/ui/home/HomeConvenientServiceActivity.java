/*
 * Shows a grid of convenience-service cells built from the home_convenient string array and the
 * icons table, and sends each tap down one of two paths. Cells 0, 7, 8 and 9 open a web page with
 * a fixed category code. Any other cell stores its index in the position field, checks that a
 * default community exists, and posts a shop search. The asynchronous reply then picks the next
 * screen by how many shops matched. That reply reads whatever position holds when it arrives,
 * which is how the title, type and parent type id reach it.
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
import com.welbelio.linlilinwai.bean.NewNearByShopAndSelfBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.market.CertainBusinessShopActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便民服务
 */
public class HomeConvenientServiceActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.gv)
    GridView gv;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    private Intent intent;
    private String[] names;
    /**
     * Icon for each grid cell, matched to names by index, so entry n is the icon of cell n.
     */
    private int[] icons = {R.mipmap.icon_repair_self, R.mipmap.icon_flower_trees, R.mipmap.icon_goods_transfe,
            R.mipmap.more_zhuangxiu, R.mipmap.icon_wash_cloth, R.mipmap.more_falv,
            R.mipmap.more_jiazheng, R.mipmap.icon_repository, R.mipmap.icon_net_order, R.mipmap.icon_car_insurance};
    private HomeNineCommonAdapter adapter;
    /**
     * Parent type id passed on to the shop screens for a shop-search cell, indexed by grid
     * position; e.g. position 3 gives 600. Entries at the web cells 0, 7 and 8 are never read
     * here.
     */
    private int[] parentTypeIds = {0, 800, 900, 600, 1000, 200, 100, 0, 0};


    /**
     * Grid index of the last shop-search tap. It is kept in a field because parseData runs later,
     * in the HTTP callback, and uses it to index types, names and parentTypeIds.
     */
    private int position;
    /**
     * Shop parent type, sent as shopTypePid and forwarded as type, indexed by grid position; e.g.
     * position 3 sends "-6", while parentTypeIds gives 600 for the same cell.
     */
    private String[] types = {"0", "-8", "-9", "-6", "-10", "-2", "-1", "0", "0"};


    private String provinceName, cityName, areaName;

    /**
     * communityId 默认小区id
     */
    private int communityId;

    @Override
    public int getLayoutId() {
        return R.layout.act_home_convenient_service;
    }

    @Override
    public void initData() {
        // Reads the stored user row once and keeps its default community and its province, city
        // and area names, which every later shop search sends.
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        communityId = userInfo.getDefault_community();
        provinceName = userInfo.getProvince_name();
        cityName = userInfo.getCity_name();
        areaName = userInfo.getArea_name();
        names = getResources().getStringArray(R.array.home_convenient);
        adapter = new HomeNineCommonAdapter(this, names, icons);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //这些条目打开网页，其余条目查询商户
                if (position == 0 || position == 7 || position == 8 || position == 9) {
                    changePosition(position);
                } else {
                    // Assigns the field, not the parameter that shadows it, because toShop and the
                    // later reply read the field.
                    HomeConvenientServiceActivity.this.position = position;
                    toShop();
                }
            }
        });
    }

    /**
     * Opens CommonWebViewActivity with a fixed integer category for each web cell; e.g. tapping
     * cell 7 passes category 140. Any other index matches no case and starts nothing.
     */
    private void changePosition(int position) {
        switch (position) {
            case 0:
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("category", 160);
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("category", 140);
                startActivity(intent);
                break;
            case 8:
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("category", 170);
                startActivity(intent);
                break;
            case 9:
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("category", 200);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title is set in code because all three screens share act_home_convenient_service.
        tvCenter.setText("便民服务");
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
     * 获取满足条件的商户数量
     */
    private void getData() {
        // The wait dialog opened here is closed by whichever callback runs: onError, or parseData
        // on a response.
        showWaitDialog();
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("_requestUrl", "handleTrans.frm");
        mapData.put("ServiceName", "ShopService");
        mapData.put("TransName", "findShopForFacilitate");
        // types[position] selects the server-side shop type; e.g. a tap on cell 5 sends "-2".
        mapData.put("shopTypePid", types[position]);
        mapData.put("estateId", communityId);
        mapData.put("provinceName", provinceName);//省名称
        mapData.put("cityName", cityName);//城市名称
        mapData.put("areaName", areaName);//区名称
        //上面通过Map组装成Json后,在这里就成了Json的字符串:
        String mapJson = GsonUtil.map2Json(mapData);
        // The JSON string goes out as one form field named $$RequestData$$, and the request is
        // tagged with this activity.
        OkHttpUtils
                .post()
                .url("http://shop.app-host.example:80/ShopService/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$",mapJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only logs and closes the dialog; no message is shown
                        // to the user.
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
     * Checks Return.Code before anything else. Only code 0 parses the whole reply into
     * NewNearByShopAndSelfBean; any other code shows the server's Text. A reply without a Return
     * object throws JSONException, which is only printed.
     */
    private void parseData(String response) {
        dismissDialog();
        Logger.e(response);
        try {
            JSONObject object = new JSONObject(response);
            JSONObject jsonObject = object.getJSONObject("Return");
            int code = jsonObject.optInt("Code", -1);
            String text = jsonObject.optString("Text", "");
            if (code == 0) {

                NewNearByShopAndSelfBean gsonBean = GsonUtil.json2Bean(response, NewNearByShopAndSelfBean.class);
                // The number of matched shops picks the next screen: one opens that shop directly,
                // more than one opens the ConvenientServicesAct list filtered by type, and zero
                // shows a notice.
                int count = gsonBean.getResponse().getShopList().size();

                if (count == 1) {//一家商户，直接跳转该商户界面
                    intent = new Intent(this, CertainBusinessShopActivity.class);
                    intent.putExtra("title", names[position]);
                    intent.putExtra("parentTypeId", parentTypeIds[position]);
                    // The shop id, brokerage and minimum delivery amount all come from the single
                    // list entry at index 0.
                    intent.putExtra("shopId", gsonBean.getResponse().getShopList().get(0).getShip_id());//获取shipid(shopid)
                    intent.putExtra("brokerage", gsonBean.getResponse().getShopList().get(0).getBrokerage());//获取brokerage(佣金比例)
                    intent.putExtra("sendMoney", gsonBean.getResponse().getShopList().get(0).getSend_money());//获取商家起送金额
                    startActivity(intent);
                } else if (count > 1) {//多家商户，跳转ConvenientServicesAct界面，传入type，title，parentTypeId
                    intent = new Intent(this, ConvenientServicesAct.class);
                    intent.putExtra("type", types[position]);
                    intent.putExtra("title", names[position]);
                    intent.putExtra("parentTypeId", parentTypeIds[position]);
                    startActivity(intent);
                } else {//无满足条件的商户
                    ToastUtils.makeShortText(this, "暂无请求到相关数据");
                }
            } else {
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A default community id below 1 means none is set, so no request is sent; e.g. communityId 0
     * only shows the add-a-community toast.
     */
    private void toShop() {
        if (communityId < 1) {
            ToastUtils.makeShortText(this, "请先添加默认小区");
        } else {
            getData();
        }
    }
}
