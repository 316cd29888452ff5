/*
 * Supplies a fixed menu of nine personal-center entries, each an icon with a label, taken from two
 * parallel arrays. getView reuses recycled rows through a holder stored in the view's tag, so the
 * layout is inflated and searched only for new rows.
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

public class MyPersonalAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * mNames and mIcons are parallel: the label at index i goes with the icon at index i. getCount
     * uses the length of mNames, so an entry added to one array needs a matching entry at the same
     * index in the other. Otherwise getView reads past the end of mIcons.
     */
    private String[] mNames = {"房屋认证", "收货地址", "报修记录", "互助记录", "我的房产", "访客管理", "意见建议", "房屋授权", "设置"};
    private int[] mIcons = {R.mipmap.icon_rz, R.mipmap.address_ico, R.mipmap.baoxiu_icon,
            R.mipmap.huzhu_icon, R.mipmap.fanchan_icon, R.mipmap.fangke_icon,
            R.mipmap.yijianjianyi_icon, R.mipmap.shouquan_icon, R.mipmap.shehzi_icon,};

    public MyPersonalAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return mNames.length;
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
        ViewHolder viewHolder = null;
        // A null convertView means a fresh row. It is inflated and its holder is stored with
        // setTag. Otherwise the holder saved earlier is read back, skipping findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_personal, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text and icon are set on every call, because a recycled view still shows the entry it
        // was last bound to.
        viewHolder.name.setText(mNames[position]);
        viewHolder.icon.setImageResource(mIcons[position]);
        return convertView;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView name;
    }
}
