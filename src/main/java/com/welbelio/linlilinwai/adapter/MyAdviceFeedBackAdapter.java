/*
 * Binds the user's feedback messages into a RecyclerView, with each row showing the message
 * content, its creation time and a processing status. Tapping a row's root layout passes the
 * tapped view and the row position to the ItemClicker. The list is held by reference, so
 * getItemCount follows its current size.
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
import com.welbelio.linlilinwai.bean.MyAdviceBean;

import java.util.List;

/**
 * 意见反馈列表
 */

public class MyAdviceFeedBackAdapter extends RecyclerView.Adapter<MyAdviceFeedBackAdapter.MyViewHolder> {
    private Context context;
    private List<MyAdviceBean.MessageAdviceListBean> mLists;
    private ItemClicker mItemClicker;

    public MyAdviceFeedBackAdapter(Context context, List<MyAdviceBean.MessageAdviceListBean> mLists,ItemClicker itemClicker) {
        this.context = context;
        this.mLists = mLists;
        this.mItemClicker=itemClicker;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int temPosition) {
        holder.title.setText(mLists.get(temPosition).getContent());
        holder.time.setText(mLists.get(temPosition).getCreatetime());
        int status = mLists.get(temPosition).getStatus();
        // Status 0 shows an unprocessed label in orange and 1 a processed label in the theme
        // color. Any other value sets neither text nor color, so a recycled row keeps what it
        // showed for its previous item.
        if (status == 0) {
            holder.tvOperate.setText("未处理");
            holder.tvOperate.setTextColor(ContextCompat.getColor(context, R.color.orange_line));

        } else if (status == 1) {
            holder.tvOperate.setText("已处理");
            holder.tvOperate.setTextColor(ContextCompat.getColor(context, R.color.theme_color));

        }
        // Captures the position from this bind, and a fresh listener replaces the previous one on
        // every bind.
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myClick(v,temPosition);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_advice_feedback, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Looks up the root layout and the three text views once per created row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent;
        private TextView title;
        private TextView time;
        private TextView tvOperate;

        public MyViewHolder(View view) {
            super(view);
            rlParent=(RelativeLayout) view.findViewById(R.id.rlParent);
            title=(TextView) view.findViewById(R.id.tv_title);
            time=(TextView)  view.findViewById(R.id.tv_time);
            tvOperate=(TextView)  view.findViewById(R.id.tv_operate);
        }
    }
}
