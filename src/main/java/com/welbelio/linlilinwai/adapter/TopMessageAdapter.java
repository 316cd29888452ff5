/*
 * Shows pushed messages in a RecyclerView. Each row gets a title chosen from two numeric codes on
 * the message, with the content and creation time below it. onBindViewHolder maps the (typeOne,
 * typeTwo) pair to a fixed title. Taps on the row go to the ItemClicker through myClick, with the
 * tapped view and its position.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.TopMessageBean;

import java.util.List;

public class TopMessageAdapter extends RecyclerView.Adapter<TopMessageAdapter.MyViewHolder> {

    private Context context;
    private List<TopMessageBean.ResponseBean.MessagePushListBean> mLists;
    private ItemClicker mItemClicker;

    public TopMessageAdapter(Context context, List<TopMessageBean.ResponseBean.MessagePushListBean> lists, ItemClicker itemClicker) {
        this.context = context;
        this.mLists = lists;
        this.mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int temPosition) {
        // Pairs that set a title: typeOne 1 with typeTwo 1, 2 or 3; typeOne 2 with 3, 4 or 7;
        // typeOne 3 with any value; typeOne 4 or 5 with 1.
        int typeOne = mLists.get(temPosition).getTypeOne();
        int typeTwo = mLists.get(temPosition).getTypeTwo();
        // Clearing first matters because holders are recycled. Any pair outside the table, for
        // example typeOne 2 with typeTwo 5, shows a blank title instead of the previous message's
        // title.
        holder.title.setText("");
        if (typeOne == 1) {
            if (typeTwo == 1) {
                holder.title.setText("求助");
            } else if (typeTwo == 2) {
                holder.title.setText("爱心");
            } else if (typeTwo == 3) {
                holder.title.setText("资源共享");
            }
        } else if (typeOne == 2) {
            if (typeTwo == 3) {
                holder.title.setText("订单已发货");
            } else if (typeTwo == 4) {
                holder.title.setText("订单已完成");
            } else if (typeTwo == 7) {
                holder.title.setText("订单已退款");
            }
        } else if (typeOne == 3) {
            // For typeOne 3, every typeTwo other than 1 falls to the second title, so 0 and 2 both
            // show 政府发布了消息.
            if (typeTwo == 1) {
                holder.title.setText("物业发布了消息");
            } else {
                holder.title.setText("政府发布了消息");
            }
        } else if (typeOne == 4) {
            if (typeTwo == 1) {
                holder.title.setText("已处理");
            }
        } else if (typeOne == 5) {
            if (typeTwo == 1) {
                holder.title.setText("已派单");
            }
        }
        // Content and time are shown as the bean returns them, with no formatting.
        holder.content.setText(mLists.get(temPosition).getContent());
        holder.time.setText(mLists.get(temPosition).getCreatetime());
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other adapters here, which pass an action code to myViewPosition,
                // this one passes the tapped view and the position to myClick.
                mItemClicker.myClick(view, temPosition);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_top_message, parent, false);
        return new MyViewHolder(view);
    }


    /**
     * Looks up the row's views once, when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llParent;
        private TextView title;
        private TextView isNew;
        private TextView content;
        private TextView time;
        private TextView tvOperate;

        public MyViewHolder(View itemView) {
            super(itemView);
            llParent = itemView.findViewById(R.id.llParent);
            title = itemView.findViewById(R.id.tv_title);
            isNew = itemView.findViewById(R.id.tv_is_new);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
            tvOperate = itemView.findViewById(R.id.tv_operate);
        }
    }

}
