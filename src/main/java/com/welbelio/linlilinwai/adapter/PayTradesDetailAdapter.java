/*
 * Binds a list of fund-movement records to RecyclerView rows, one item_pay_trades layout per
 * record. onCreateViewHolder inflates a row and MyViewHolder finds its seven text views once.
 * onBindViewHolder then fills them from the record at the given position, turning the coded
 * business type, direction and validity fields into display labels. The list is stored by
 * reference, so a caller that changes it must call the adapter's notify methods.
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
import com.welbelio.linlilinwai.bean.PayOrGetMoneyRecorderBean;
import com.welbelio.linlilinwai.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class PayTradesDetailAdapter extends RecyclerView.Adapter<PayTradesDetailAdapter.MyViewHolder> {
    private Context context;
    private ItemClicker mItemClicker;
    /**
     * Backing list. getItemCount reads its size directly, so it must be non-null by the time the
     * RecyclerView asks for items.
     */
    private List<PayOrGetMoneyRecorderBean.FundsListBean> mList;

    public PayTradesDetailAdapter(Context context, List<PayOrGetMoneyRecorderBean.FundsListBean> list, ItemClicker itemClicker) {
        this.context = context;
        this.mList = list;
        this.mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.number.setText(mList.get(position).getOrderid());

        // The pattern "0.00" always gives two decimals and at least one integer digit, so an
        // amount of 5 shows as "5.00元" and 0.5 as "0.50元".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        holder.fee.setText(decimalFormat.format(mList.get(position).getTransamount()) + "元");

        holder.time.setText(mList.get(position).getCreatetime());

        // 业务类型
        if ("00".equals(mList.get(position).getBussinesstype())) {
            holder.businessType.setText("提现");
        } else if ("01".equals(mList.get(position).getBussinesstype())) {
            holder.businessType.setText("电商");
        } else if ("02".equals(mList.get(position).getBussinesstype())) {
            holder.businessType.setText("O2O");
        } else if ("03".equals(mList.get(position).getBussinesstype())) {
            holder.businessType.setText("物业费");
        } else if ("04".equals(mList.get(position).getBussinesstype())) {
            holder.businessType.setText("支付佣金");
        } else if ("05".equals(mList.get(position).getBussinesstype())) {
            holder.businessType.setText("收入佣金");
        } else if ("06".equals(mList.get(position).getBussinesstype())) {
            holder.businessType.setText("充值");
        } else if ("07".equals(mList.get(position).getBussinesstype())) {
            holder.businessType.setText("手机缴费");
        } else if ("08".equals(mList.get(position).getBussinesstype())) {
            holder.businessType.setText("水费");
        } else if ("09".equals(mList.get(position).getBussinesstype())) {
            holder.businessType.setText("电费");
        } else {
            // Any code other than "00" to "09" lands here, including null, because each test calls
            // equals on the literal rather than on the field.
            holder.businessType.setText("燃气费");
        }

        // 收入支出
        if (0 == mList.get(position).getOperationtype()) {
            // Only operation type 0 counts as expense; every other value, not just 1, is shown as
            // income.
            holder.inout.setText("支出");
        } else {
            holder.inout.setText("收入");
        }

        // Read once into a local so each branch compares the same value without calling the getter
        // again.
        int valid = mList.get(position).getValid();
        if (0 == valid) {
            holder.status.setText("冻结");
        } else if (1 == valid) {
            holder.status.setText("已划拨到收款人账户");
        } else if (2 == valid) {
            holder.status.setText("已划回付款人账户");
        } else if (3 == valid) {
            holder.status.setText("已划拨到本人账户");
        } else {
            // Any valid value outside 0 to 3, such as -1 or 4, shows the void label.
            holder.status.setText("作废");
        }

        // 备注
        if (StringUtil.isEmpty(mList.get(position).getMemo())){
            // Both branches set text, so a recycled holder never keeps the previous record's memo;
            // an empty memo by StringUtil.isEmpty gets the placeholder.
            holder.memo.setText("暂无内容");
        } else {
            holder.memo.setText(mList.get(position).getMemo());
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, and the RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_trades, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Caches the row's views so binding skips repeated findViewById. The fields are
     * package-private, so the outer adapter writes them directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {



        TextView number;// 订单编号
        TextView fee;// 交易金额
        TextView status;// 交易状态
        TextView time;// 交易时间
        TextView businessType;// 业务类型
        TextView inout;// 收入支出
        TextView memo;// 备注


        /**
         * Each ID must exist in item_pay_trades; a missing one leaves its field null and the first
         * setText on it throws.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            fee = itemView.findViewById(R.id.fee);
            status = itemView.findViewById(R.id.status);
            time = itemView.findViewById(R.id.time);
            businessType = itemView.findViewById(R.id.businessType);
            inout = itemView.findViewById(R.id.inout);
            memo = itemView.findViewById(R.id.memo);
        }
    }

}
