/*
 * Lists property-fee bills in a RecyclerView and passes taps on each row's pay view to the
 * ItemClicker with that row's position. The type given to the constructor chooses the layout
 * onCreateViewHolder inflates for every row. onBindViewHolder fills the same seven views in either
 * layout and maps the payment status code to a label.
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
import com.welbelio.linlilinwai.bean.PropertyPayMoneyBean;

import java.text.DecimalFormat;
import java.util.List;

public class PropertyPayMoneyAdapter extends RecyclerView.Adapter<PropertyPayMoneyAdapter.MyViewHolder> {

    private Context mContext;
    private List<PropertyPayMoneyBean.PropertyManageFreeBean> list;
    /**
     * Set only in the constructor, so one adapter always uses one layout; showing the other layout
     * takes a new adapter.
     */
    private int mType;// 0未缴费 其他为已缴费
    /**
     * Called directly from each pay view's click, so it must be non-null.
     */
    private ItemClicker mItemClicker;

    public PropertyPayMoneyAdapter(Context mContext, List<PropertyPayMoneyBean.PropertyManageFreeBean> list, int type, ItemClicker mItemClicker) {
        this.mContext = mContext;
        this.list = list;
        this.mType = type;
        this.mItemClicker = mItemClicker;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvNumber.setText(list.get(position).getProperty_money_order());
        holder.tvName.setText(list.get(position).getReal_name());
        holder.tvRoom.setText(list.get(position).getAddress());

        // "0.00" fixes two decimals, so a pay_money of 120 shows as "120.00元".
        DecimalFormat df = new DecimalFormat("0.00");
        holder.tvMoney.setText(df.format(list.get(position).getPay_money()) + "元");

        // 缴费状态 0=未缴费，1=已缴费，2=欠费，3=缴费中，4=缴费失败
        if (list.get(position).getPary_type() == 0) {
            holder.tvStatus.setText("未缴费");
        } else if (list.get(position).getPary_type() == 1) {
            holder.tvStatus.setText("已缴费");
        } else if (list.get(position).getPary_type() == 2) {
            holder.tvStatus.setText("欠费");
        } else if (list.get(position).getPary_type() == 3) {
            holder.tvStatus.setText("缴费中");
        } else if (list.get(position).getPary_type() == 4) {
            holder.tvStatus.setText("缴费失败");
        } else {
            // Codes outside 0 to 4 also show the paid label, the same as code 1.
            holder.tvStatus.setText("已缴费");
        }

        holder.tvDetail.setText(list.get(position).getNote());
        // A new listener is set on every bind and replaces the one from the row's previous
        // position. It reports the position captured at bind time.
        holder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myClick(v, position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only mType decides the layout; viewType is not consulted.
        if (mType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_property_nopay_money, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_property_hadpay_money, parent, false);
            return new MyViewHolder(view);

        }
    }

    /**
     * Both layouts must hold all seven IDs, or a field stays null and setText or
     * setOnClickListener on it throws.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNumber;
        private TextView tvName;
        private TextView tvRoom;
        private TextView tvMoney;
        private TextView tvStatus;
        private TextView tvDetail;
        private TextView tvPay;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvName = itemView.findViewById(R.id.tvName);
            tvRoom = itemView.findViewById(R.id.tvRoom);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvPay = itemView.findViewById(R.id.tvPay);

        }
    }
}
