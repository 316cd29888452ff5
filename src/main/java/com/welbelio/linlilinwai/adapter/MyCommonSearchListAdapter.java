/*
 * Shows the estates found by a search, one row per item displaying only its estate name, reusing
 * recycled rows. getItem returns the whole bean, not just the name, so a click handler can read
 * the rest of the entry.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.MyCommonSearchBean;

import java.util.List;

/**
 * Communities found by the community search, one name a row.
 */
public class MyCommonSearchListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held as passed; edits made by the screen appear only after notifyDataSetChanged.
     */
    private List<MyCommonSearchBean.ResponseBean.EstateInfoBean> list;

    public MyCommonSearchListAdapter(Context context, List<MyCommonSearchBean.ResponseBean.EstateInfoBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing row is inflated; a recycled row just gets new text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_search, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvName)).setText(list.get(position).getEstateName());
        return convertView;
    }
}
