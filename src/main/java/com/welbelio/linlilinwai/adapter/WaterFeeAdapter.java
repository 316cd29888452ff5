/*
 * Lists water-fee payment records, each row showing order number, amount prefixed with the yuan
 * sign, creation time and a status text. A single layout serves every row, and rows are bound
 * straight from the record list with no click handling.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.PayFeeRecorderBean;

import java.util.List;

public class WaterFeeAdapter extends RecyclerView.Adapter<WaterFeeAdapter.MyViewHolder> {
    private Context context;
    private List<PayFeeRecorderBean.ListBean> mList;
    private ItemClicker mItemClicker;

    public WaterFeeAdapter(Context context, List<PayFeeRecorderBean.ListBean> list, ItemClicker itemClicker) {
        this.context = context;
        this.mList = list;
        this.mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.number.setText(mList.get(position).getUib_order_num());
        // Concatenation turns the amount into text as it is, with no fixed number of decimals.
        holder.fee.setText("¥" + mList.get(position).getUib_sell_money());
        //0-未付款,1-充值中,2-成功充值,3-充值失败
        holder.time.setText(mList.get(position).getUib_createtime());
        // Codes outside 0–3 fall to the last branch and show an empty string, so a recycled row
        // does not keep the previous record's status.
        int uib_pay_status = mList.get(position).getUib_pay_status();
        if (uib_pay_status == 0) {
            holder.status.setText("未付款");
        } else if (uib_pay_status == 1) {
            holder.status.setText("充值中");
        } else if (uib_pay_status == 2) {
            holder.status.setText("充值成功");
        } else if (uib_pay_status == 3) {
            holder.status.setText("充值失败");
        } else {
            holder.status.setText("");
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the item view itself.
        View inflateView = LayoutInflater.from(context).inflate(R.layout.item_water_fee, parent, false);
        MyViewHolder myHolder = new MyViewHolder(inflateView);
        return myHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView fee;
        TextView status;
        TextView time;

        /**
         * Each field maps to the view id of the same name in item_water_fee.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            fee = itemView.findViewById(R.id.fee);
            status = itemView.findViewById(R.id.status);
            time = itemView.findViewById(R.id.time);
        }
    }
}
