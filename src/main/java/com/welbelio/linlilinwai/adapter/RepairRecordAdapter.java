/*
 * Lists repair requests in a RecyclerView, showing each request's content and a status label whose
 * text colour marks its state. A tap on a row goes to the ItemClicker with that row's position.
 * Rows are inflated from item_list_repair_record and their views cached in MyViewHolder. Every
 * bind sets both text and colour, so a recycled row carries nothing over.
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
import com.welbelio.linlilinwai.bean.RepairBean;

import java.util.List;

public class RepairRecordAdapter extends RecyclerView.Adapter<RepairRecordAdapter.MyViewHolder> {
    private Context context;
    private ItemClicker mItemClicker;
    private List<RepairBean.ResultListBean> list;

    public RepairRecordAdapter(Context context, List<RepairBean.ResultListBean> list, ItemClicker itemClicker) {
        this.context = context;
        this.list = list;
        this.mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Codes 0 to 6 each have their own label. Code 0 uses orange_line, 3 uses theme_color, 5
        // uses red_f3, and all other codes use gray6.
        int status = list.get(position).getStatus();
        if (status == 0) {
            // ContextCompat.getColor resolves the colour resource against the context on every API
            // level.
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.orange_line));
            holder.tvStatus.setText("新报修");
        } else if (status == 1) {
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.gray6));
            holder.tvStatus.setText("已派单");
        } else if (status == 2) {
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.gray6));
            holder.tvStatus.setText("维修中");
        } else if (status == 3) {
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
            holder.tvStatus.setText("已完成");
        } else if (status == 4) {
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.gray6));
            holder.tvStatus.setText("已评价");
        } else if (status == 5) {
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red_f3));
            holder.tvStatus.setText("已作废");
        } else if (status == 6) {
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.gray6));
            holder.tvStatus.setText("待派工");
        } else {
            // Codes outside 0 to 6, such as -1 or 7, get the completed-work label in gray6.
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.gray6));
            holder.tvStatus.setText("已完工");
        }

        holder.tvContent.setText(list.get(position).getContent());

        // Copy kept for the anonymous listener; position is already final, so either could be
        // captured.
        final int tempPosition = position;

        // The listener is replaced on every bind, so it reports the position this row was last
        // bound to.
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myClick(v, tempPosition);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, and the RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_repair_record, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvContent;
        private TextView tvStatus;
        private TextView tvHandle;
        private LinearLayout llParent;

        public MyViewHolder(View itemView) {
            super(itemView);
            // llParent must exist in the layout, since the click listener is set on it on every
            // bind.
            llParent = itemView.findViewById(R.id.llParent);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvHandle = itemView.findViewById(R.id.tvHandle);
        }
    }
}
