/*
 * Fills a home-screen grid with icon-and-name cells built from HomeTextIconsBean entries. Each
 * cell's views are cached in a ViewHolder stored in the view's tag.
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
import com.welbelio.linlilinwai.bean.HomeTextIconsBean;

import java.util.List;

/**
 * 首页九宫格图标
 */
public class HomeNineGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeTextIconsBean> beans;

    public HomeNineGridViewAdapter(Context context, List<HomeTextIconsBean> list) {
        mContext = context;
        this.beans = list;
    }

    @Override
    public int getCount() {
        return beans.size();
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
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_image_text, viewGroup, false);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.iconName = (TextView) view.findViewById(R.id.iconName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.icon.setImageResource(beans.get(i).getIconId());
        holder.iconName.setText(beans.get(i).getName());
        // 最后两项隐藏
        if (i == beans.size() - 1 || i == beans.size() - 2) {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.iconName.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.iconName.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {

        ImageView icon;
        TextView iconName;
    }
}
