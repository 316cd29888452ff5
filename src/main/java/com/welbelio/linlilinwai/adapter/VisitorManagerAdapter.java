/*
 * Lists visitors in a RecyclerView, one row per GuestListBean. onBindViewHolder copies name, phone
 * and open time straight through. It turns three integer codes into fixed labels for sex, validity
 * and visit purpose.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.MyVisitorManagerBean;

import java.util.List;

public class VisitorManagerAdapter extends RecyclerView.Adapter<VisitorManagerAdapter.MyViewHolder> {

    private Context context;
    private List<MyVisitorManagerBean.GuestListBean> mLists;

    private ItemClicker mItemClicker;

    public VisitorManagerAdapter(Context context, List<MyVisitorManagerBean.GuestListBean> lists, ItemClicker itemClicker) {
        this.context = context;
        this.mLists = lists;
        this.mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reads the bean once and uses it for every field of this row.
        MyVisitorManagerBean.GuestListBean bean = mLists.get(position);
        holder.name.setText(bean.getGuest_name());
        holder.phone.setText(bean.getGuest_phone());
        holder.time.setText(bean.getOpenTime());

        int guest_sex = bean.getGuest_sex();
        int timeType = bean.getTimeType();
        int purpose = bean.getPurpose();

        // Only 1 maps to 男; any other value, including 0, shows 女.
        if (guest_sex == 1) {
            holder.sex.setText("男");
        } else {
            holder.sex.setText("女");
        }
        // Only a timeType of 1 shows 有效; every other value shows 无效.
        if (timeType == 1) {
            holder.code.setText("有效");
        } else {
            holder.code.setText("无效");
        }
        // Purpose codes 1 to 5 map to the five labels. Any other value leaves the purpose text as
        // it already was on this holder; for example, code 6 bound after a row with code 2 still
        // reads 送货.
        if (purpose == 1) {
            holder.purpose.setText("访友");
        } else if (purpose == 2) {
            holder.purpose.setText("送货");
        } else if (purpose == 3) {
            holder.purpose.setText("买房");
        } else if (purpose == 4) {
            holder.purpose.setText("卖房");
        } else if (purpose == 5) {
            holder.purpose.setText("其它");
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_visitor_manager, parent, false);
        return new MyViewHolder(view);
    }


    /**
     * Caches the six TextViews of item_visitor_manager once, when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView phone;
        private TextView sex;
        private TextView purpose;
        private TextView code;
        private TextView time;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            sex = itemView.findViewById(R.id.sex);
            purpose = itemView.findViewById(R.id.purpose);
            code = itemView.findViewById(R.id.code);
            time = itemView.findViewById(R.id.time);
        }
    }

}
