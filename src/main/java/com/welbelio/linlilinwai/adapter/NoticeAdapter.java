/*
 * Lists notices with a title line, a time and a content line, and forwards a tap on a row to the
 * ItemClicker together with that row's position. The adapter keeps the caller's list and binds
 * each item by position.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.HomePublishNoticeBean;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyViewHolder> {
    private Context context;
    private List<HomePublishNoticeBean.NoticeInfoListBean> list;
    private ItemClicker mItemClicker;

    public NoticeAdapter(Context context, List<HomePublishNoticeBean.NoticeInfoListBean> list, ItemClicker itemClicker) {
        this.context = context;
        this.list = list;
        this.mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int tempPosition) {
        // The item's realname goes into the title view, and the item's title goes into the content
        // view below it.
        holder.tv_title.setText(list.get(tempPosition).getRealname());
        holder.tv_time.setText(list.get(tempPosition).getCreatetime());
        holder.tv_content.setText(list.get(tempPosition).getTitle());
        // The listener is replaced on every bind, so a recycled row reports the position it
        // currently shows. The position is captured when the row is bound.
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myClick(v, tempPosition);//点击条目
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, since
        // RecyclerView attaches holder views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_notice, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout llParent;
        TextView tv_title, tv_time, tv_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            llParent = (RelativeLayout) itemView.findViewById(R.id.llParent);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
