/*
 * Feeds a list view with one row per MaintainListBean, showing its subclass name, unit price,
 * quantity, amount to pay and note. getView inflates item_repair_service only when no recycled row
 * is passed in. It caches the five TextViews in a MyViewHolder stored as the row's tag. On every
 * call it then rebinds all five fields from the bean at that position.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.MaintainListBean;

import java.util.List;

public class RepairServiceListAdapter extends BaseAdapter {

    /**
     * Kept by reference rather than copied, so getCount follows changes the caller makes to this
     * list. The rows only redraw once notifyDataSetChanged is called.
     */
    private List<MaintainListBean> beans;
    private Context mContext;

    public RepairServiceListAdapter(Context context, List<MaintainListBean> beans) {
        this.beans = beans;
        mContext = context;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int itemPosition, View converView, ViewGroup parent) {
        MyViewHolder holder;
        if (converView == null) {
            holder = new MyViewHolder();
            // With a null parent, the root LayoutParams of the inflated layout are not applied.
            converView = LayoutInflater.from(mContext).inflate(R.layout.item_repair_service, null);
            holder.tvRepairContent = converView.findViewById(R.id.tvRepairContent);
            holder.tvUnit = converView.findViewById(R.id.tvUnit);
            holder.tvNumber = converView.findViewById(R.id.tvNumber);
            holder.tvPayMoney = converView.findViewById(R.id.tvPayMoney);
            holder.tvNoteDesc = converView.findViewById(R.id.tvNoteDesc);
            converView.setTag(holder);
        } else {
            // A recycled row already carries the holder built in the branch above, so the
            // findViewById lookups are skipped.
            holder = (MyViewHolder) converView.getTag();
        }
        holder.tvRepairContent.setText(beans.get(itemPosition).getSubclass_name());
        // Each of these three lines fills the placeholder of a string resource with a bean value;
        // the resource text decides the label and the number format.
        holder.tvUnit.setText(mContext.getResources().getString(R.string.service_unit, beans.get(itemPosition).getProject_price()));
        holder.tvNumber.setText(mContext.getResources().getString(R.string.service_number, beans.get(itemPosition).getNum()));
        holder.tvPayMoney.setText(mContext.getResources().getString(R.string.service_needpay, beans.get(itemPosition).getPrice()));
        // Concatenating with "" always yields a String, so the CharSequence overload of setText is
        // used whatever type getNote returns, and a null note shows as "null".
        holder.tvNoteDesc.setText(beans.get(itemPosition).getNote() + "");
        return converView;
    }

    /**
     * Holds the row's five TextViews so that each row's views are looked up only once, when it is
     * first inflated.
     */
    class MyViewHolder {

        private TextView tvRepairContent;
        private TextView tvUnit;
        private TextView tvNumber;
        private TextView tvPayMoney;
        private TextView tvNoteDesc;
    }
}
