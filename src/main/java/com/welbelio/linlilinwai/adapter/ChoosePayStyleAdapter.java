/*
 * Feeds payment options into an AdapterView, drawing each one as an icon, a name and a radio
 * button. A single selected index is kept in mSelect. changeSelected moves that index and redraws
 * the list, so only the matching row's radio button is checked. Rows are recycled through a
 * MyViewHolder stored in the view's tag, and any option whose name equals the union-pay label is
 * collapsed out of sight.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.HomeTextIconsBean;

import java.util.List;

/**
 * 选择支付方式
 */
public class ChoosePayStyleAdapter extends BaseAdapter {

    private List<HomeTextIconsBean> mList;
    private Context mContext;
    /**
     * The index starts at 0, so the first option is checked before any tap. It is an index into
     * mList, not an id.
     */
    private int mSelect = 0;   //用于记录用户选择数据

    public ChoosePayStyleAdapter(Context context, List<HomeTextIconsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    //刷新data数据改变选中项
    public void changeSelected(int positon) {
        // Skipping a position equal to the current one avoids a full redraw when the
        // already-checked option is tapped again.
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        MyViewHolder holder = null;
        if (view == null) {
            holder = new MyViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_pay, viewGroup, false);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.radioButton = (RadioButton) view.findViewById(R.id.radioButton);
            holder.llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }


        // 银联支付项隐藏
        if (mList.get(i).getName().equals("银联支付")) {
            holder.llItem.setVisibility(View.GONE);
            return view;
        }

        holder.llItem.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(mList.get(i).getIconId());
        holder.name.setText(mList.get(i).getName());

        if (mSelect == i) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }


        return view;
    }

    class MyViewHolder {

        private ImageView icon;
        private TextView name;
        private RadioButton radioButton;
        private LinearLayout llItem;

    }


}
