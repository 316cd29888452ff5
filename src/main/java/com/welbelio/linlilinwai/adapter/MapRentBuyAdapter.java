/*
 * Shows houses from a map listing in a RecyclerView. A single sellType for the whole adapter
 * decides whether every row reads as a rental or a sale. onBindViewHolder loads the house image
 * through GlideLoadImageUtils, builds a title from the estate name, layout and a rent or sale
 * word, and fills the area, orientation, price and decoration fields. Tapping a row's root layout
 * forwards the view and its position to the ItemClicker.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.MapListBean;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;

import java.util.List;

/**
 * 地图租售列表
 */

public class MapRentBuyAdapter extends RecyclerView.Adapter<MapRentBuyAdapter.MyViewHolder> {
    private Context context;
    //sellType #出售类型（1：出租，其他：出售）
    private int sellType;
    /**
     * Held by reference; getItemCount reads its size, so the owner must notify the adapter after
     * changing it.
     */
    private List<MapListBean.HouseListBean> lists;
    private ItemClicker mItemClicker;

    public MapRentBuyAdapter(Context context, int sellType, List<MapListBean.HouseListBean> lists,ItemClicker mItemClicker) {
        this.context = context;
        this.mItemClicker=mItemClicker;
        this.sellType = sellType;
        this.lists = lists;
    }


    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int temPosition) {

        // The item is read once and reused for every field below.
        MapListBean.HouseListBean bean=lists.get(temPosition);
        GlideLoadImageUtils.display(context,holder.houseImage,bean.getImp_path());
        StringBuilder name=new StringBuilder();
        // Parts are joined with two spaces. For example, estate name X and layout Y with sellType
        // 1 give "X  Y  " followed by the rent word, and any other sellType gives the sale word.
        name.append(bean.getEstate_name()).append("  ").append(bean.getHourse_type()).append("  ").append((sellType==1)?"出租":"出售");
        holder.tvName.setText(name.toString());
        holder.houseType.setText(bean.getHourse_type());
        // The area is appended to its square-metre sign as text, so a value of 89 shows as "89㎡".
        holder.houseArea.setText(bean.getFloor_area()+"㎡");
        holder.houseToward.setText(bean.getOrientation());
        holder.houseName.setText(bean.getEstate_name());
        // Rentals show the monthly rent with a per-month suffix. Every other sellType shows the
        // total price in units of ten thousand, so 120 becomes "120万".
        if(sellType==1){
            holder.price.setText(bean.getRant_price()+"元/月");
        }else{
            holder.price.setText(bean.getSum_price()+"万");
        }
        holder.decoration.setText(bean.getRemodel_condition());

        // The position is captured at bind time, and a new listener replaces the old one on each
        // bind.
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myClick(v,temPosition);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_map_rent_buy, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent;
        private ImageView houseImage;
        private TextView tvName;
        private TextView houseType;
        private TextView houseArea;
        private TextView houseToward;
        private TextView houseName;
        private TextView price;
        private TextView decoration;

        public MyViewHolder(View view) {
            super(view);
            rlParent=(RelativeLayout) view.findViewById(R.id.rlParent);
            houseImage=(ImageView) view.findViewById(R.id.houseImage);
            tvName=(TextView)  view.findViewById(R.id.tvName);
            houseType=(TextView) view.findViewById(R.id.houseType);
            houseArea=(TextView) view.findViewById(R.id.houseArea);
            houseToward=(TextView) view.findViewById(R.id.houseToward);
            houseName=(TextView) view.findViewById(R.id.houseName);
            price=(TextView) view.findViewById(R.id.price);
            decoration=(TextView) view.findViewById(R.id.decoration);
        }
    }
}
