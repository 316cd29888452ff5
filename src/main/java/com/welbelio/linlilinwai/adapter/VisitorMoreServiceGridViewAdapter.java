/*
 * Feeds a grid with service entries, showing each bean's icon resource and name in an
 * item_nine_common cell. getView reuses a recycled cell when the grid supplies one, and reads its
 * view references from the tag stored when the cell was first inflated.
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
import com.welbelio.linlilinwai.bean.MoreServiceGridViewBean;

import java.util.List;

public class VisitorMoreServiceGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<MoreServiceGridViewBean> list;

    public VisitorMoreServiceGridViewAdapter(Context context, List<MoreServiceGridViewBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MoreServiceGridViewBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes if entries before it are added
        // or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nine_common, parent, false);
            holder.ivImage = convertView.findViewById(R.id.ivImage);
            holder.tvName = convertView.findViewById(R.id.tvName);
            // Storing the holder on the cell lets later calls skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Both fields are set on every call, because a reused cell still shows the previous entry.
        holder.ivImage.setImageResource(list.get(position).getIconId());
        holder.tvName.setText(list.get(position).getName());
        return convertView;
    }

    class MyViewHolder {
        ImageView ivImage;
        TextView tvName;
    }
}
