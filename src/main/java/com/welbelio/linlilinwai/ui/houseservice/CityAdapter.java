/*
 * Lists cities by name. When a row is tapped, it posts a CityEventbus carrying that city's id and
 * name on the default EventBus, then finishes the hosting SelectCityActivity. The selection
 * reaches the caller only through that event, so any screen waiting for the city must be
 * registered on EventBus before the tap.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.CityEventbus;
import com.welbelio.linlilinwai.bean.SelectCityBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyViewHolder> {
    private List<SelectCityBean.City> citys;
    private Activity context;

    public CityAdapter(List<SelectCityBean.City> citys, SelectCityActivity activity) {
        this.citys = citys;
        this.context = activity;
    }

    @Override
    public int getItemCount() {
        return citys.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvCityName.setText(citys.get(position).getName());

        holder.rlCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id and the name both come from the entry at the position the row was bound
                // with.
                EventBus.getDefault().post(new CityEventbus(citys.get(position).getId(),citys.get(position).getName()));
                context.finish();
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_city_select without a parent, and RecyclerView attaches the
        // returned view itself.
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city_select, null, false));
        return viewHolder;
    }

    /**
     * Swaps the backing list only. Callers must call notifyDataSetChanged for the rows to reflect
     * it.
     */
    public void setCitys(List<SelectCityBean.City> citys) {
        this.citys = citys;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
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
