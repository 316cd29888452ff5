/*
 * Binds a list of house listings to rows that show the estate name, a tab-separated line of
 * layout, area and orientation, a price and a photo. The type given at construction picks, for
 * every row, either the monthly rent or the total sale price, and also sets how much of the
 * formatted price text is enlarged. A tap on a row goes to the ItemClicker with that row's
 * position. The adapter keeps a reference to the caller's list, so changes to that list show once
 * the caller notifies the adapter.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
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

public class MyHouseManagerRentSellAdapter extends RecyclerView.Adapter<MyHouseManagerRentSellAdapter.MyViewHolder> {
    /**
     * Only the value 1 takes the rent branch when binding; every other value, not just 2, takes
     * the sale-price branch.
     */
    private int type; //1 租 2 售
    private Context context;
    private List<MapListBean.HouseListBean> houses;
    private ItemClicker mItemClicker;

    public MyHouseManagerRentSellAdapter(Context context, List<MapListBean.HouseListBean> houses, int type, ItemClicker itemClicker) {
        this.context = context;
        this.houses = houses;
        this.type = type;
        this.mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int tempPosition) {
        // Each field is read again from the list by position rather than through a cached item, so
        // the row reflects whatever the list holds at bind time.
        String name = houses.get(tempPosition).getEstate_name();
        String area = houses.get(tempPosition).getFloor_area();
        String type_house = houses.get(tempPosition).getHourse_type();
        String orientation = houses.get(tempPosition).getOrientation();
        houses.get(tempPosition).getRemodel_condition();

        StringBuilder sb = new StringBuilder();
        // Example: layout "2-1", area "80" and orientation "south" give "2-1\t80㎡\tsouth".
        // StringBuilder appends a null field as the text "null".
        sb.append(type_house).append("\t")
                .append(area).append("㎡")
                .append("\t")
                .append(orientation);

        //月租或者总价
        String rant_price_or_sell_price;
        SpannableString sp;
        if (type == 1) {//1月租 2售
            rant_price_or_sell_price = houses.get(tempPosition).getRant_price();
            // The rent is placed into the string resource, and the span covers every character
            // except the last three. The number part is drawn 1.3 times larger while the
            // three-character suffix keeps its size. For a 10-character result the span runs from
            // index 0 to 7. This relies on the resource ending in exactly three suffix characters.
            String sellPrice = context.getResources().getString(R.string.money_per_month, rant_price_or_sell_price);
            sp = new SpannableString(sellPrice);
            sp.setSpan(new RelativeSizeSpan(1.3F), 0, sellPrice.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//后3个是标示不放大
        } else {
            rant_price_or_sell_price = houses.get(tempPosition).getSum_price();
            // Same approach for the sale price, but only the last character is left unscaled. For
            // an 8-character result the span covers indexes 0 to 7, excluding index 7.
            String sellPrice = context.getResources().getString(R.string.money_house_total, rant_price_or_sell_price);
            sp = new SpannableString(sellPrice);
            sp.setSpan(new RelativeSizeSpan(1.3F), 0, sellPrice.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//后1个是标示不放大
        }
        holder.tvName.setText(name);
        // The estate name is written into two separate views of the row layout.
        holder.houseName.setText(name);
        holder.houseTypeAreaToward.setText(sb.toString());
        holder.price.setText(sp);
        GlideLoadImageUtils.display(context, holder.houseImage, houses.get(tempPosition).getImp_path());

        // A new listener is set on every bind, so a recycled row reports the position of the item
        // it now shows. The position is captured when the row is bound.
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myClick(v, tempPosition);//点击条目
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params are resolved, but it is not
        // attached, because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_myhouse_rent_sell, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Caches the row's views once per holder so that binding does not repeat findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent;
        private RelativeLayout rlCircle;
        private ImageView houseImage;
        private TextView tvName;
        private TextView houseTypeAreaToward;
        private TextView houseName;
        private TextView price;
        private TextView tvOperate;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlParent = (RelativeLayout) itemView.findViewById(R.id.rlParent);
            rlCircle = (RelativeLayout) itemView.findViewById(R.id.rlCircle);
            houseImage = (ImageView) itemView.findViewById(R.id.houseImage);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            houseTypeAreaToward = (TextView) itemView.findViewById(R.id.houseTypeAreaToward);
            houseName = (TextView) itemView.findViewById(R.id.houseName);
            price = (TextView) itemView.findViewById(R.id.price);
            tvOperate = (TextView) itemView.findViewById(R.id.tvOperate);
        }
    }
}
