/*
 * Feeds a grid from two parallel arrays, matched by index, caching each cell's views in a holder
 * kept as the view's tag. The count comes from names alone, so icons must be at least as long as
 * names, or getView throws for the cells past its end.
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

/**
 * Icon grid of the service hubs: names[i] with icons[i].
 */
public class HomeNineCommonAdapter extends BaseAdapter {
    private Context mContext;
    private String[] names;
    /**
     * Drawable resource ids; icons[i] belongs to names[i].
     */
    private int[] icons;

    public HomeNineCommonAdapter(Context context, String[] names, int[] icons) {
        this.mContext = context;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A new cell gets a fresh holder stored as its tag; a recycled cell reuses that holder,
        // which skips the findViewById lookups.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nine_common, parent, false);
            holder.ivImage = convertView.findViewById(R.id.ivImage);
            holder.tvName = convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.ivImage.setImageResource(icons[position]);
        holder.tvName.setText(names[position]);
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class MyViewHolder {
        ImageView ivImage;
        TextView tvName;
    }
}
