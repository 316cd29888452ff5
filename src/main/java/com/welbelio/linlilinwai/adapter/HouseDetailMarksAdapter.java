/*
 * Fills a list with one row per evaluation entry of a house, showing the client's real name, a
 * time and the viewing comment. getView inflates a new row only when no recycled view is offered.
 * It caches that row's three TextViews in a ViewHolder stored as the view's tag, so later binds
 * reuse them without further lookups.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.PerHouseDetailBean;

import java.util.List;

public class HouseDetailMarksAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, and getCount reads its size directly, so after changing the list the
     * owner has to call notifyDataSetChanged for the rows to redraw.
     */
    private List<PerHouseDetailBean.EvaluateListBean> mBeans;

    public HouseDetailMarksAdapter(Context mContext, List<PerHouseDetailBean.EvaluateListBean> mBeans) {
        this.mContext = mContext;
        this.mBeans = mBeans;
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
        View view;
        if(convertView==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(mContext).inflate(R.layout.item_perhouse_detail_mark,parent,false);
            holder.name= (TextView) view.findViewById(R.id.tvName);
            holder.time= (TextView) view.findViewById(R.id.tvTime);
            holder.content= (TextView) view.findViewById(R.id.tvContent);
            // The else branch reads this tag back, so every view this adapter hands out carries
            // its holder.
            view.setTag(holder);
        }else {
            view=convertView;
            holder= (ViewHolder) view.getTag();
        }
        // All three fields are set on every bind, so a recycled row never keeps text from the
        // entry it showed before.
        holder.name.setText(mBeans.get(position).getClient_realname());
        holder.time.setText(mBeans.get(position).getOndata_time());
        holder.content.setText(mBeans.get(position).getSee_house_comment());
        return view;
    }

    class ViewHolder{
        private TextView name;
        private TextView time;
        private TextView content;
    }
}
