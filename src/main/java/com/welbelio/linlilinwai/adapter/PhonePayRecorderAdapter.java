/*
 * Lists phone top-up records in a RecyclerView, one item_phone_pay_recorder row per record.
 * onCreateViewHolder inflates the row and its holder finds six text views once. onBindViewHolder
 * copies the order number, phone, two amounts and creation time into those views and maps the
 * payment status code to a label.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.PhonePayRecorderBean;

import java.util.List;

public class PhonePayRecorderAdapter extends RecyclerView.Adapter<PhonePayRecorderAdapter.MyViewHolder> {

    private Context context;

    /**
     * getItemCount reads this list's size directly, so it must be non-null.
     */
    private List<PhonePayRecorderBean.ListBean> mLists;

    public PhonePayRecorderAdapter(Context context, List<PhonePayRecorderBean.ListBean> lists) {
        this.context = context;
        this.mLists = lists;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The record is fetched once and reused for every field.
        PhonePayRecorderBean.ListBean list = mLists.get(position);
        holder.orderNumber.setText(list.getUib_order_num());

        holder.phone.setText(list.getUib_phone());
        // The realPay view shows uib_money and the fee view shows uib_sell_money. Both are joined
        // to the yuan suffix without a DecimalFormat, so they appear exactly as the values convert
        // to text.
        holder.realPay.setText(list.getUib_money() + "元");
        holder.fee.setText(list.getUib_sell_money() + "元");
        holder.time.setText(list.getUib_createtime());

        int pay = list.getUib_pay_status();
        // 0已付款，1充值中，其他为充值成功
        if (pay == 0) {
            holder.status.setText("已付款");
        } else if (pay == 1) {
            holder.status.setText("充值中");
        } else {
            holder.status.setText("充值成功");
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, and the RecyclerView attaches
        // the row later.
        View view = LayoutInflater.from(context).inflate(R.layout.item_phone_pay_recorder, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Holds the six text views, found once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView orderNumber;
        private TextView phone;
        private TextView fee;
        private TextView realPay;
        private TextView status;
        private TextView time;

        public MyViewHolder(View itemView) {
            super(itemView);

            orderNumber = itemView.findViewById(R.id.orderNumber);
            phone = itemView.findViewById(R.id.phone);
            fee = itemView.findViewById(R.id.fee);
            realPay = itemView.findViewById(R.id.realPay);
            status = itemView.findViewById(R.id.status);
            time = itemView.findViewById(R.id.time);

        }
    }
}
