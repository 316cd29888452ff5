/*
 * Binds a list of nearby-shop entries into RecyclerView rows. Each row shows an image loaded
 * through GlideLoadImageUtils, the shop name and the shop note. Rows are inflated from
 * item_business_near_by and keep their views in MyViewHolder. Taps on the row container go to the
 * ItemClicker with the row's position, so the receiver looks the entry up in the same list it
 * passed in.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.NewNearByShopAndSelfBean;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;

import java.util.List;

/**
 * 附近商家
 */

public class BusinessNearByAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor keeps a reference to the caller's list rather than a copy. After changing
     * that list, the caller must call a notify method, and the list must not be null because
     * getItemCount reads its size directly.
     */
    private List<NewNearByShopAndSelfBean.ResponseBean.ShopListBean> mLists;
    private ItemClicker mItemClicker;

    public BusinessNearByAdapter(Context context, List<NewNearByShopAndSelfBean.ResponseBean.ShopListBean> lists, ItemClicker itemClicker) {
        this.context = context;
        mLists = lists;
        mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder. A second view
        // type would need a check here.
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        GlideLoadImageUtils.display(context, myViewHolder.ivImage, mLists.get(position).getImage_name());
        myViewHolder.tvName.setText(mLists.get(position).getShop_name());
        myViewHolder.tvDescription.setText(mLists.get(position).getShop_note());
        // A new listener replaces the old one on every bind, so a recycled view reports the row it
        // now shows. The captured position is the bind-time value and is only refreshed when the
        // row is bound again.
        myViewHolder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClicker.myClick(view,position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_business_near_by, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llParent;
        private ImageView ivImage;
        private TextView tvName;
        private TextView tvDescription;
        public MyViewHolder(View view) {
            super(view);
            llParent = (LinearLayout) view.findViewById(R.id.llParent);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription);

        }
    }
}
