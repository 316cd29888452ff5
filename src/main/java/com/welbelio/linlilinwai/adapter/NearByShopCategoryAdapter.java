/*
 * Shows shop categories as a single-choice list. Each row displays the category name, and the row
 * at mSelect is drawn with the theme text colour on gray while all others use black text on white.
 * The caller reports a new choice through changeSelected, which stores it and redraws the list.
 * The selection is kept as a position, not as a category, so if the list contents change the
 * highlight stays on the same index.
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
import com.welbelio.linlilinwai.bean.NewNearByShopAndSelfBean;

import java.util.List;

public class NearByShopCategoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts at 0, so the first category is highlighted before the user picks one.
     */
    private int mSelect = 0;//用于记录用户选择
    private List<NewNearByShopAndSelfBean.ResponseBean.ShopTypesBean> list;

    public NearByShopCategoryAdapter(Context mContext, List<NewNearByShopAndSelfBean.ResponseBean.ShopTypesBean> list) {
        this.mContext = mContext;
        this.list = list;
    }


    /**
     * 刷新方法
     *
     * @param position
     */
    public void changeSelected(int position) {
        // Tapping the row that is already selected changes nothing and does not trigger a redraw.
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
    public NewNearByShopAndSelfBean.ResponseBean.ShopTypesBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder = null;

        // Rows are inflated only when no recycled view is offered. Reused rows get their holder
        // back from the tag.
        if (convertView == null) {
            mViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_self_good_category, parent, false);
            mViewHolder.tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        mViewHolder.tvCategory.setText(list.get(position).getTypename());

        // Both text and background colours are set in each branch, because a recycled row may
        // still carry the colours of the selected or unselected state.
        if (mSelect == position) {
            mViewHolder.tvCategory.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color));
            mViewHolder.tvCategory.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_gray));
        } else {
            mViewHolder.tvCategory.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
            mViewHolder.tvCategory.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }

        return convertView;
    }

    class MyViewHolder {
        private TextView tvCategory;//商品的大分类
    }
}
