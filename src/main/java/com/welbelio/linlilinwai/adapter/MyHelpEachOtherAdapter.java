/*
 * Shows coin records in a RecyclerView, with each row giving a direction label, a signed coin
 * amount and the applicant's name. The money type picks one color that is applied to all three
 * texts of the row. Tapping a row's root layout forwards the view and position to the ItemClicker.
 * The list is held by reference, so its size drives getItemCount.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.MyHelpEachOtherBean;

import java.util.List;

/**
 * 我的帮帮的金币
 */

public class MyHelpEachOtherAdapter extends RecyclerView.Adapter<MyHelpEachOtherAdapter.MyViewHolder> {
    private Context context;
    private List<MyHelpEachOtherBean.ResponseBean.ResultListBean> mLists;
    private ItemClicker mItemClicker;
    private String type;

    public MyHelpEachOtherAdapter(Context context, List<MyHelpEachOtherBean.ResponseBean.ResultListBean> mLists, ItemClicker itemClicker, String type) {
        this.context = context;
        this.mLists = mLists;
        this.mItemClicker = itemClicker;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int tempPosition) {
        int colorId;
        // Money type 3 is a help request that spends coins, so its amount gets a minus sign and
        // the theme color. Every other type is a helping entry with a plus sign in orange, so an
        // amount of 5 shows as " - 5" or " + 5".
        if (mLists.get(tempPosition).getMoneyType() == 3) {
            holder.tvType.setText("求助");
            holder.coin.setText(" - " + mLists.get(tempPosition).getHelpMoney());
            colorId = R.color.theme_color;
        } else {
            holder.tvType.setText("帮忙");
            holder.coin.setText(" + " + mLists.get(tempPosition).getHelpMoney());
            colorId = R.color.orange_line;
        }
        // Label, name and amount share one color, and all three are set on every bind so a
        // recycled row loses its previous color.
        holder.tvType.setTextColor(ContextCompat.getColor(context, colorId));
        holder.name.setTextColor(ContextCompat.getColor(context, colorId));
        holder.coin.setTextColor(ContextCompat.getColor(context, colorId));
        holder.name.setText(mLists.get(tempPosition).getApplyName());

        // Captures the bind-time position, and a new listener replaces the old one on each bind.
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myClick(v, tempPosition);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_help_each_other, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llParent;
        private TextView tvType;
        private TextView name;
        private TextView coin;

        public MyViewHolder(View view) {
            super(view);
            llParent = (LinearLayout) view.findViewById(R.id.llParent);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            name = (TextView) view.findViewById(R.id.tv_name);
            coin = (TextView) view.findViewById(R.id.tv_coin);
        }
    }
}
