/*
 * Shows four house-service cells from the home_land_manager array and opens a house screen for the
 * tapped cell, with no network call. Cells 2 and 3 go to MapBuyRentHouseActivity and the others to
 * MyRentAndSellHouseActivity. Both receive the cell's title and its raw grid index as type.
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

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.HomeNineCommonAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.houseservice.MapBuyRentHouseActivity;
import com.welbelio.linlilinwai.ui.houseservice.MyRentAndSellHouseActivity;

public class HomeLandManagerServiceActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.gv)
    GridView gv;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    private String[] names;
    private HomeNineCommonAdapter adapter;
    /**
     * One icon per cell, matched to names by index.
     */
    private int[] icons = {R.mipmap.more_maifan, R.mipmap.more_chuzu,
            R.mipmap.more_maifang, R.mipmap.more_zufang};

    private int communityId;//默认小区编号
    private int default_status;//默认小区状态
    private Intent intent;

    @Override
    public int getLayoutId() {
        // Reuses the convenience-service layout, which provides the gv, tv_back and tv_center ids
        // that the binder requires.
        return R.layout.act_home_convenient_service;
    }

    @Override
    public void initData() {
        // Reads the stored user row once and keeps its default community id and default status in
        // fields.
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        communityId = userInfo.getDefault_community();
        default_status = userInfo.getDefault_status();
        names = getResources().getStringArray(R.array.home_land_manager);
        adapter = new HomeNineCommonAdapter(this, names, icons);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 2 || position == 3) {
                    intent = new Intent(HomeLandManagerServiceActivity.this, MapBuyRentHouseActivity.class);
                    intent.putExtra("title", names[position]);
                } else {
                    intent = new Intent(HomeLandManagerServiceActivity.this, MyRentAndSellHouseActivity.class);
                    intent.putExtra("title", names[position]);
                }
                // type is the raw grid index, so the target screens tell cells apart by 0 to 3;
                // e.g. cell 2 opens MapBuyRentHouseActivity with type 2.
                intent.putExtra("type", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("房产服务");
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
}
