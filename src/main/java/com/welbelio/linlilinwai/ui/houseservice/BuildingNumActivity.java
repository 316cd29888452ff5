/*
 * Fills a RecyclerView with building labels "1号楼" to "100号楼" and hands them to a
 * BuildingAndUnitAdapter, which switches the same list to units on a tap. The back button in the
 * title bar closes the screen.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BuildingNumActivity extends BaseActivity {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private BuildingAndUnitAdapter mAdapter;
    private List<String> mList;
    @Override
    public int getLayoutId() {
        return R.layout.activity_building_num;
    }

    @Override
    public void initData() {
        if (mList == null)
            mList = new ArrayList<>();
        if (mAdapter == null)
            mAdapter = new BuildingAndUnitAdapter(BuildingNumActivity.this, mList,false);

        recyclerView.setLayoutManager(new LinearLayoutManager(BuildingNumActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);

        // Items are added after setAdapter, so the notifyDataSetChanged below is what makes the
        // hundred rows appear. The adapter already holds this same list.
        for (int i = 1; i <= 100; i++) {
            mList.add(i+"号楼");
        }
        mAdapter.setmList(mList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("选择楼号");
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
}
