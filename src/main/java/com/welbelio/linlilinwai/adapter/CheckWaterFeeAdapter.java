/*
 * Lists unpaid fee bills as RecyclerView rows, each showing the bill's payAmount after a yuan
 * sign. Rows are inflated from item_check_water_fee_record, and taps on the row container go to
 * the ItemClicker with the bound position. A null list is accepted and shows as an empty list.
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
import com.welbelio.linlilinwai.bean.QueryFeeNoPayBillsBean;

import java.util.List;

/**
 * 查看缴费凭据 Adapter
 */

public class CheckWaterFeeAdapter extends RecyclerView.Adapter<CheckWaterFeeAdapter.MyViewHolder> {

    private Context context;
    private ItemClicker mItemClicker;
    private List<QueryFeeNoPayBillsBean.ListBean> mList;

    public CheckWaterFeeAdapter(Context context, List<QueryFeeNoPayBillsBean.ListBean> list, ItemClicker itemClicker) {
        this.context = context;
        this.mItemClicker = itemClicker;
        mList = list;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be created before any data exists. With
        // zero rows, RecyclerView never calls onBindViewHolder, so the unchecked list access there
        // is never reached.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // payAmount is concatenated with no formatting, so it appears exactly as the bean returns
        // it. For example, 12.5 shows as ¥12.5, not ¥12.50.
        holder.tvMoney.setText("¥"+mList.get(position).getPayAmount());

        // Replacing the listener on each bind ties a recycled row to its current position instead
        // of the row it showed before.
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClicker.myClick(view, position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_check_water_fee_record, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout llParent;
        private TextView tvContent;
        private TextView tvMoney;
        private TextView tvHandle;

        public MyViewHolder(View view) {
            super(view);
            llParent = (RelativeLayout) view.findViewById(R.id.llParent);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvMoney = (TextView) view.findViewById(R.id.tvMoney);
            tvHandle = (TextView) view.findViewById(R.id.tvHandle);
        }
    }

}
