/*
 * Binds goods entries into RecyclerView rows that show an image, name, keyword, amount counter and
 * a price formatted to two decimals. Each row has three touch targets that report through the same
 * ItemClicker: the whole row through myClick, and the minus and plus areas through myViewPosition
 * with a flag of 0 or 1. The adapter holds no count of its own. tvNumber only mirrors the entry's
 * amount, so a changed amount appears only after the entry is updated and the row is bound again.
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
import com.welbelio.linlilinwai.bean.NewShopGoodSelectBean;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;
import com.welbelio.linlilinwai.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 平台自营Adapter
 */

public class BusinessWySelfAdapter extends RecyclerView.Adapter<BusinessWySelfAdapter.MyViewHolder> {

    private Context context;
    /**
     * This is the caller's list, held by reference. Positions passed to the ItemClicker index into
     * it.
     */
    private List<NewShopGoodSelectBean.ResponseBean.GoodListBean> mLists;
    private ItemClicker mItemClicker;

    public BusinessWySelfAdapter(Context context, List<NewShopGoodSelectBean.ResponseBean.GoodListBean> lists, ItemClicker itemClicker) {
        this.context = context;
        mLists = lists;
        mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        GlideLoadImageUtils.display(context, holder.ivImage, mLists.get(position).getImage_path());
        holder.tvName.setText(mLists.get(position).getPname());
        holder.tvDescription.setText(mLists.get(position).getKeyword());
        // When StringUtil.isEmpty reports that the amount is empty, the counter shows "0" instead
        // of being left blank. Otherwise the amount string is shown as it is.
        if (StringUtil.isEmpty(mLists.get(position).getAmount())) {

            holder.tvNumber.setText("0");
        } else {
            holder.tvNumber.setText(mLists.get(position).getAmount());
        }
        // The "0.00" pattern always prints two decimal places. For example, a price of 5 shows as
        // ¥5.00 and 3.5 shows as ¥3.50.
        DecimalFormat format = new DecimalFormat("0.00");

        holder.tvPrice.setText("¥" + format.format(mLists.get(position).getPrice()));
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClicker.myClick(view, position);
            }
        });

        // Flag 0 marks the minus area and flag 1 marks the plus area. Both areas report the same
        // position, so this value is the only thing that tells the receiver which one was pressed.
        holder.rlMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClicker.myViewPosition(view, position, 0);
            }
        });

        holder.rlPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClicker.myViewPosition(view, position, 1);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_block_market_self, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout llParent;
        private ImageView ivImage;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvDescription;
        private RelativeLayout rlMin;
        private RelativeLayout rlPlus;
        private TextView tvNumber;

        public MyViewHolder(View view) {
            super(view);
            llParent = (RelativeLayout) view.findViewById(R.id.llParent);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription);

            rlMin = (RelativeLayout) view.findViewById(R.id.rlMin);
            rlPlus = (RelativeLayout) view.findViewById(R.id.rlPlus);
            tvNumber = (TextView) view.findViewById(R.id.tvNumber);
        }
    }


}
