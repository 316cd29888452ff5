/*
 * Shows the phone top-up price options through BaseAdapter and highlights one as selected. mSelect
 * holds the selected position. changeSelected updates it and asks the widget to redraw, and
 * getView then picks the highlighted or plain background by comparing each position with it.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.PhonePayBean;

import java.util.List;

public class PhonePayMoneyAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Index of the highlighted option. It starts at 0, so the first price is highlighted before
     * any tap.
     */
    private int mSelect = 0;

    private List<PhonePayBean.PriceListBean> mPrices;

    public PhonePayMoneyAdapter(Context context, List<PhonePayBean.PriceListBean> prices) {
        this.mContext = context;
        this.mPrices = prices;
    }

    public void changeSelected(int position) { //刷新方法
        // Redraws only on a real change, so tapping the current option again does nothing.
        if (position != mSelect) {
            mSelect = position;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // A null price list counts as empty, so the widget can be set up before prices arrive.
        if (mPrices == null) {
            return 0;
        } else {
            return mPrices.size();
        }

    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the price entry; callers needing the entry
        // index the list themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        MyViewHolder holder;

        if (view == null) {
            holder = new MyViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_phone_money, viewGroup, false);
            holder.money = view.findViewById(R.id.money);
            holder.payMoney = view.findViewById(R.id.payMoney);
            holder.llParent = view.findViewById(R.id.llParent);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }


        // Both labels come from format string resources, with the face value and price passed as
        // format arguments.
        holder.money.setText(mContext.getString(R.string.wallet_money, mPrices.get(position).getFace_value()));
        holder.payMoney.setText(mContext.getString(R.string.pay_phone_money, mPrices.get(position).getPrice()));
        // Both branches set a background, so a recycled row drops the highlight of the position it
        // showed before.
        if (mSelect == position) {
            holder.llParent.setBackgroundResource(R.mipmap.phone_money_select);
        } else {
            holder.llParent.setBackgroundResource(R.mipmap.phone_money_un);
        }

        return view;
    }


    class MyViewHolder {

        private TextView money;
        private TextView payMoney;
        private RelativeLayout llParent;

    }
}
