/*
 * Feeds a list view from a list of strings, one text row per entry, reusing recycled rows instead
 * of inflating new ones. The list is kept by reference, so a screen that edits it must call
 * notifyDataSetChanged to show the change.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;

import java.util.List;

/**
 * 付款方式列表（钱包、云支付等），每行一个名称
 */
public class ChangeBankListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held as passed, not copied; a null list makes getCount throw.
     */
    private List<String> mBanks;

    public ChangeBankListAdapter(Context context, List<String> banks) {
        this.mContext = context;
        this.mBanks = banks;
    }

    @Override
    public int getCount() {
        return mBanks.size();
    }

    @Override
    public Object getItem(int position) {
        return mBanks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids shift whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated against the parent with attachToRoot false: the row gets the list's layout
            // params, and the list view adds the row itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.fee_item_change_bank, parent, false);
        }
        ((TextView) view.findViewById(R.id.tvBankName)).setText(mBanks.get(position));
        return view;
    }
}
