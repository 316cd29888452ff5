/*
 * Lists the shops of one convenience category near the user. One POST sends the category from the
 * type extra together with the user's community and province, city and area names from the local
 * user row. The shop list is replaced on success, and a tapped row opens
 * CertainBusinessShopActivity. The title and parentTypeId it was opened with are passed on to the
 * shop page unchanged.
 */
package com.welbelio.linlilinwai.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.BusinessNearByAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.NewNearByShopAndSelfBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.market.CertainBusinessShopActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The shops of one convenience type ("type" = shopTypePid) in the user's area, opened when more
 * than one shop matches. A tap opens the shop as the hubs do for a single match.
 */
public class ConvenientServicesAct extends BaseActivity implements View.OnClickListener, ItemClicker {
    private List<NewNearByShopAndSelfBean.ResponseBean.ShopListBean> list = new ArrayList<>();
    private BusinessNearByAdapter adapter;
    /**
     * Kept from the intent only so that myClick can pass them on to the shop page.
     */
    private String title;
    private int parentTypeId;

    @Override
    public int getLayoutId() {
        return R.layout.act_convenient_services;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        // Defaults to 0 when the caller sends no parentTypeId.
        parentTypeId = getIntent().getIntExtra("parentTypeId", 0);
        ((TextView) findViewById(R.id.tv_center)).setText(title);
        findViewById(R.id.tv_back).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BusinessNearByAdapter(this, list, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        // The wait dialog is closed on both paths: in onError, and at the start of parseData.
        showWaitDialog();
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("_requestUrl", "handleTrans.frm");
        mapData.put("ServiceName", "ShopService");
        mapData.put("TransName", "findShopForFacilitate");
        // The category is read as a string extra here, unlike parentTypeId, which is read as an
        // int.
        mapData.put("shopTypePid", getIntent().getStringExtra("type"));
        // The shops are chosen by the user's stored community and its province, city and area
        // names.
        mapData.put("estateId", userInfo.getDefault_community());
        mapData.put("provinceName", userInfo.getProvince_name());
        mapData.put("cityName", userInfo.getCity_name());
        mapData.put("areaName", userInfo.getArea_name());
        OkHttpUtils.post().url("http://shop.app-host.example:80/ShopService/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(mapData)).build().execute(new StringCallback() {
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

    private void parseData(String response) {
        Logger.e(response);
        // The dialog is dismissed before parsing, so a response that fails to parse still leaves
        // no spinner on screen.
        dismissDialog();
        CommonResBean resBean = GsonUtil.json2Bean(response, CommonResBean.class);
        if (resBean.getReturn().getCode() == 0) {
            // The list is cleared before adding, so the screen shows only the latest result.
            list.clear();
            list.addAll(GsonUtil.json2Bean(response, NewNearByShopAndSelfBean.class).getResponse().getShopList());
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.makeShortText(this, resBean.getReturn().getText());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    public void myClick(View v, int position) {
        // The row's shop id, brokerage and delivery minimum are passed along with the category
        // values this screen received.
        Intent intent = new Intent(this, CertainBusinessShopActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("parentTypeId", parentTypeId);
        intent.putExtra("shopId", list.get(position).getShip_id());
        intent.putExtra("brokerage", list.get(position).getBrokerage());
        intent.putExtra("sendMoney", list.get(position).getSend_money());
        startActivity(intent);
    }

    /**
     * Both position callbacks are empty; on this screen only a whole-row tap, through myClick,
     * does anything.
     */
    @Override
    public void myViewPosition(int position, int viewId) {
    }

    @Override
    public void myViewPosition(View v, int position, int viewId) {
    }
}
