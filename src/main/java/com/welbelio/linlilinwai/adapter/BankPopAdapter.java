/*
 * Feeds a list of bank cards to an AdapterView. Each row shows the bank logo, loaded through
 * GlideLoadImageUtils, and the bank name followed by the tail of the card number in parentheses.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.WalletBean;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;

import java.util.ArrayList;

public class BankPopAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<WalletBean.BankInfoListBean> mBanks;

    public BankPopAdapter(Context mContext, ArrayList<WalletBean.BankInfoListBean> banks) {
        this.mContext = mContext;
        this.mBanks = banks;
    }

    @Override
    public int getCount() {
        return mBanks.size();
    }

    /**
     * Returns null here and 0 from getItemId for every position, so callers must look items up in
     * their own list by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row is built
        // from scratch.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_banks, parent,false);
        TextView bankName = itemView.findViewById(R.id.bankName);
        ImageView iconBank = itemView.findViewById(R.id.iconBank);
        GlideLoadImageUtils.display(mContext, iconBank, mBanks.get(position).getBank_logo_url());
        // Numbers longer than 16 characters show their last four. Otherwise the tail from index 12
        // is shown: 16 characters give the last four, 14 give the last two, and fewer than 12 make
        // substring throw StringIndexOutOfBoundsException.
        if (mBanks.get(position).getBank_num().length()>16){
            bankName.setText(mBanks.get(position).getBank_name() + "(" + mBanks.get(position).getBank_num().substring(mBanks.get(position).getBank_num().length() - 4) + ")");
        }else {
            bankName.setText(mBanks.get(position).getBank_name() + "(" + mBanks.get(position).getBank_num().substring(12) + ")");
        }
        return itemView;
    }

}
