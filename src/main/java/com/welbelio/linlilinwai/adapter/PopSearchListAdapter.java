/*
 * Supplies estate names to a search popup list. One item_pop_search row is inflated per position,
 * and its text is set from the estate at that index.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.MapEstatesBean;

import java.util.List;

public class PopSearchListAdapter extends BaseAdapter {

    private Context mContext;

    private List<MapEstatesBean.EstateListBean> protocols;

    public PopSearchListAdapter(Context mContext, List<MapEstatesBean.EstateListBean> protocols) {
        this.protocols = protocols;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // protocols must be non-null, since its size is read directly.
        return protocols.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the recycled view argument is not reused.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_pop_search, viewGroup, false);
        TextView tvProtocol = v.findViewById(R.id.tvProtocolOne);
        tvProtocol.setText(protocols.get(i).getEstate_name());
        return v;
    }
}
