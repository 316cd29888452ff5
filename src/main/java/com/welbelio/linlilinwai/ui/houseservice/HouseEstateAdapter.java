/*
 * Displays housing estates by name from a list that the activity replaces through setmList. A row
 * tap posts a HouseEstateBus with that estate's id, name and price_m on the default EventBus and
 * then finishes HouseEstateActivity. The selection therefore reaches only subscribers that are
 * already registered.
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
import com.welbelio.linlilinwai.bean.HouseEstateBus;
import com.welbelio.linlilinwai.bean.SelectHouseEstate;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HouseEstateAdapter extends RecyclerView.Adapter<HouseEstateAdapter.MyViewholder> {

	private List<SelectHouseEstate.HouseEstate> mList;
	private Activity mContext;

	public HouseEstateAdapter(HouseEstateActivity context, List<SelectHouseEstate.HouseEstate> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(MyViewholder viewholder, final int position) {
		viewholder.tvCityName.setText(mList.get(position).getName());
		viewholder.rlCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// All three values are read from the entry at the position the row was bound with.
				EventBus.getDefault().post(new HouseEstateBus(mList.get(position).getId(), mList.get(position).getName(),mList.get(position).getPrice_m()));
				mContext.finish();
			}
		});
	}

	@Override
	public MyViewholder onCreateViewHolder(ViewGroup viewGroup, int position) {
		// Uses the same item_city_select row layout as CityAdapter and BuildingAndUnitAdapter.
		MyViewholder holder = new MyViewholder(LayoutInflater.from(mContext).inflate(R.layout.item_city_select, null, false));
		return holder;
	}

	class MyViewholder extends RecyclerView.ViewHolder {
		@Bind(R.id.tv_city_name)
		TextView tvCityName;
		@Bind(R.id.rl_city)
		RelativeLayout rlCity;
		public MyViewholder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Only replaces the reference. HouseEstateActivity.parseData calls notifyDataSetChanged
	 * afterwards to redraw the rows.
	 */
	public void setmList(List<SelectHouseEstate.HouseEstate> mList) {
		this.mList = mList;
	}
}
