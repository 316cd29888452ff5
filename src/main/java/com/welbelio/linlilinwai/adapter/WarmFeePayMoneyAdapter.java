/*
 * Lists heating-fee bills, one row per bill with order number, name, address, amount, status and
 * year. The type given at construction picks one row layout for the whole list, and every row is
 * bound the same way. A tap on a row's pay view is reported to the ItemClicker with that row's
 * position.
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
import com.welbelio.linlilinwai.bean.WarmFeePayMoneyBean;

import java.text.DecimalFormat;
import java.util.List;

public class WarmFeePayMoneyAdapter extends RecyclerView.Adapter<WarmFeePayMoneyAdapter.MyViewHolder> {
    private Context mContext;
    private List<WarmFeePayMoneyBean.HeatingListBean> list;
    /**
     * 0 selects the unpaid-bill layout; any other value selects the paid-bill layout.
     */
    private int mType;
    private ItemClicker mItemClicker;

    public WarmFeePayMoneyAdapter(Context context, List<WarmFeePayMoneyBean.HeatingListBean> list, int type, ItemClicker itemClicker) {
        super();
        this.mContext = context;
        this.list = list;
        this.mType = type;
        this.mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvNumber.setText(list.get(position).getProperty_money_order());
        holder.tvName.setText(list.get(position).getRealname());
        holder.tvRoom.setText(list.get(position).getAddress());
        // "0.00" always prints two decimals and at least one integer digit, so 12.5 becomes
        // "12.50元" and 0.3 becomes "0.30元".
        DecimalFormat df = new DecimalFormat("0.00");
        holder.tvMoney.setText(df.format(list.get(position).getPay_money()) + "元");
        // Status codes are 0 unpaid, 1 paid, 3 paying and 10 voided. Any other code, 2 included,
        // shows an empty string, which also clears text left on a recycled row.
        if (list.get(position).getPary_type() == 0) {
            holder.tvStatus.setText("未交费");
        } else if (list.get(position).getPary_type() == 1) {
            holder.tvStatus.setText("已缴费");
        } else if (list.get(position).getPary_type() == 3) {
            holder.tvStatus.setText("缴费中");
        } else if (list.get(position).getPary_type() == 10) {
            holder.tvStatus.setText("已作废");
        } else {
            holder.tvStatus.setText("");
        }
        holder.tvYear.setText(list.get(position).getPay_year());
        holder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, and it is what myClick receives.
                mItemClicker.myClick(v, position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflateView;
        // Applies to every row regardless of viewType, since the adapter does not override
        // getItemViewType.
        if (mType == 0) {
            inflateView = LayoutInflater.from(mContext).inflate(R.layout.item_warm_nopay_money, parent, false);
            MyViewHolder myHolder = new MyViewHolder(inflateView);
            return myHolder;
        } else {
            inflateView = LayoutInflater.from(mContext).inflate(R.layout.item_warmfee_hadpay_money, parent, false);
            MyViewHolder myHolder = new MyViewHolder(inflateView);
            return myHolder;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNumber;
        private TextView tvName;
        private TextView tvRoom;
        private TextView tvStatus;
        private TextView tvMoney;
        private TextView tvYear;
        private TextView tvPay;

        /**
         * Both layouts are read through the same ids, and onBindViewHolder writes to all seven
         * views, so each layout is expected to contain all of them.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvName = itemView.findViewById(R.id.tvName);
            tvRoom = itemView.findViewById(R.id.tvRoom);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvYear = itemView.findViewById(R.id.tvYear);
            tvPay = itemView.findViewById(R.id.tvPay);
        }
    }
}
