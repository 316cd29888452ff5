/*
 * Lists goods categories by name and highlights one selected row. mSelect holds the highlighted
 * index, starting at the first row. changeSelected updates that index and refreshes the list.
 * getView gives the row at that index theme-coloured text on a bg_gray background, and every other
 * row black3 text on white.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.NewShopGoodSelectBean;

import java.util.List;

public class SelfGoodCategoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewShopGoodSelectBean.ResponseBean.GoodTypesBean> list;
    /**
     * An index into list, where 0 highlights the first category before changeSelected is ever
     * called. An index outside the list highlights no row.
     */
    private int mSelect = 0;

    public SelfGoodCategoryAdapter(Context context, List<NewShopGoodSelectBean.ResponseBean.GoodTypesBean> list) {
        this.mContext = context;
        this.list = list;

    }

    /**
     * Tapping the row that is already selected returns without a refresh. Any other index, even
     * one past the end, triggers notifyDataSetChanged, so every visible row rebinds its colours.
     */
    public void changeSelected(int position) {
        if (position != mSelect) {
            mSelect = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewShopGoodSelectBean.ResponseBean.GoodTypesBean getItem(int itemPosition) {
        return list.get(itemPosition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int persoonPosition, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A holder is created only for a newly inflated row; recycled rows bring theirs back
        // through the tag.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_self_good_category, parent, false);
            holder.tvCategory = convertView.findViewById(R.id.tvCategory);

            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.tvCategory.setText(list.get(persoonPosition).getTname());
        // Both branches set both text colour and background, so a recycled row never keeps the
        // highlight of the position it showed before.
        if (mSelect == persoonPosition) {
            holder.tvCategory.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color));
            holder.tvCategory.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray));
        } else {
            holder.tvCategory.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
            holder.tvCategory.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        return convertView;
    }

    class MyViewHolder {

        private TextView tvCategory;
    }
}
