/*
 * Shows a two-step picker in one RecyclerView: first a list of building labels, then, after one is
 * tapped, ten unit labels. The adapter keeps the picked building in buildingNum and flips isNum,
 * so the second tap appends the unit, opens RoomNumActivity with the combined text under "num" and
 * closes the hosting activity.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelio.linlilinwai.R;

import java.util.List;

public class BuildingAndUnitAdapter extends RecyclerView.Adapter<BuildingAndUnitAdapter.MyViewHolder> {
    private List<String> mList;
    private Activity activity;
    private boolean isNum = false;//单元还是楼号
    /**
     * Holds the building label chosen on the first tap. Only the building branch writes it, and
     * only the unit branch reads it.
     */
    private String buildingNum;

    public BuildingAndUnitAdapter(BuildingNumActivity activity, List<String> mList, boolean isNum) {
        this.activity= activity;
        this.mList = mList;
        this.isNum = isNum;
    }
    @Override
    public int getItemCount() {
        return mList.size() ;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvCityName.setText(mList.get(position));
        holder.rlCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNum){//单元号
                    //点击回房间号页面
                    buildingNum= buildingNum+ mList.get(position);
                    activity.startActivity(new Intent(activity, RoomNumActivity.class).putExtra("num",buildingNum));
                    activity.finish();
                }else{//楼号
                    isNum=true;
                    buildingNum= mList.get(position);
                    // Clears the list in place, and this is the same list object the activity
                    // passed in. It then refills it with "1单元" through "10单元", and
                    // notifyDataSetChanged redraws every row.
                    mList.clear();
                    for (int i = 1; i <=10 ; i++) {
                        mList.add(i+"单元");
                    }
                    setmList(mList);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_city_select, null, false));
        return viewHolder;
    }

    public void setmList(List<String> mList) {
        this.mList = mList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_city_name)
        TextView tvCityName;
        @Bind(R.id.rl_city)
        RelativeLayout rlCity;
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
