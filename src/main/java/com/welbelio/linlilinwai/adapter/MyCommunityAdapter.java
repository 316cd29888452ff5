/*
 * Lists the estates linked to the user in a RecyclerView, one row per entry, showing the estate
 * name and a default marker. An entry whose isDefault is 1 shows a default label in orange, and
 * the others show a set-default prompt in gray. Tapping that label, not the whole row, sends the
 * position with code 0 to the ItemClicker. The list is held by reference, so its size drives
 * getItemCount.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.MyCommunityBeans;

import java.util.List;

public class MyCommunityAdapter extends RecyclerView.Adapter<MyCommunityAdapter.MyViewHolder> {
    private Context context;
    private List<MyCommunityBeans.MyEstateListBean> list;
    private ItemClicker mItemClicker;

    public MyCommunityAdapter(Context context, List<MyCommunityBeans.MyEstateListBean> list,ItemClicker itemClicker) {
        this.context = context;
        this.list = list;
        this.mItemClicker=itemClicker;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int tempPosition) {
        // The city field is cleared on every bind, so a recycled row never carries city text over.
        holder.tv_city.setText("");
        holder.tv_block.setText(list.get(tempPosition).getEstateName());
        // Only the value 1 counts as default; every other value gets the set-default prompt. Both
        // branches set text and color, so a recycled row is fully reset.
        if (list.get(tempPosition).getIsDefault() == 1) {
            holder.tv_block_default.setText("默认小区");
            holder.tv_block_default.setTextColor(ContextCompat.getColor(context, R.color.orange_line));
        } else {
            holder.tv_block_default.setText("设置默认");
            holder.tv_block_default.setTextColor(ContextCompat.getColor(context, R.color.gray6));
        }

       // The listener sits on the label alone and captures the bind-time position. The same code 0
       // is sent whether the entry is already the default or not, so the receiver has to check the
       // item itself.
       holder.tv_block_default.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               mItemClicker.myViewPosition(tempPosition,0);
           }
       });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_community, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout llParent;
        private TextView tv_block_default;
        private TextView tv_city;
        private TextView tv_block;
        public MyViewHolder(View view) {
            super(view);
            llParent=(RelativeLayout) view.findViewById(R.id.llParent);
            tv_block_default=(TextView) view.findViewById(R.id.tv_block_default);
            tv_city=(TextView) view.findViewById(R.id.tv_city);
            tv_block=(TextView) view.findViewById(R.id.tv_block);
        }
    }
}
