/*
 * Shows each house authorization entry as its address plus a role label chosen from user_type. The
 * adapter shows entries only and registers no click handling.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.IdHouseVerifyBean;

import java.util.List;

public class MyIdHouseVerifyAdapter extends RecyclerView.Adapter<MyIdHouseVerifyAdapter.MyViewHolder> {
    private Context context;
    private List<IdHouseVerifyBean.HouseAuthorityListBean> list;

    public MyIdHouseVerifyAdapter(Context context, List<IdHouseVerifyBean.HouseAuthorityListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int tempPosition) {
        holder.tvHouse.setText(list.get(tempPosition).getAddress());
        // Maps user_type to a label: 0 gives "租客" (tenant) and 1 gives "家人" (family member). Every
        // other value, for example 2 or any unexpected code, falls through to "业主" (owner).
        if (list.get(tempPosition).getUser_type() == 0) {
            holder.status.setText("租客");
        } else if (list.get(tempPosition).getUser_type() == 1) {
            holder.status.setText("家人");
        } else {
            holder.status.setText("业主");
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params, without attaching it, since
        // RecyclerView attaches holder views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_id_house_verify, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Caches the row's views once per holder. llParent is looked up along with the two text views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout llParent;
        private TextView tvHouse;
        private TextView status;

        public MyViewHolder(View itemView) {
            super(itemView);
            llParent = (RelativeLayout) itemView.findViewById(R.id.llParent);
            tvHouse = (TextView) itemView.findViewById(R.id.tvHouse);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
