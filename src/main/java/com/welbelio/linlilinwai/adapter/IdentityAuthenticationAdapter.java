/*
 * Binds household authorization records into a RecyclerView, one row each, with a name, a role
 * label chosen from the record's type and a status label whose text and color follow its status.
 * The operation area stays visible only for pending and approved records. Its click reports the
 * row position with code 0 to the supplied ItemClicker, which decides what agreeing or cancelling
 * does. The list is held by reference, so its current size drives getItemCount directly.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.HouseAuthorizenBean;

import java.util.List;

/**
 * 身份鉴权列表
 */

public class IdentityAuthenticationAdapter extends RecyclerView.Adapter<IdentityAuthenticationAdapter.MyViewHolder> {
    private Context context;
    private List<HouseAuthorizenBean.HouseAccreditListBean> list;
    private ItemClicker mItemClicker;

    public IdentityAuthenticationAdapter(Context context, List<HouseAuthorizenBean.HouseAccreditListBean> list,ItemClicker itemClicker) {
        this.context = context;
        this.list = list;
        this.mItemClicker=itemClicker;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int tempPosition) {
        holder.identityName.setText(list.get(tempPosition).getName());
        int status = list.get(tempPosition).getStatus();
        int type=list.get(tempPosition).getType();
        // Types 1, 2 and 3 map to the family, tenant and owner labels. Any other type sets
        // nothing, so a recycled holder keeps whatever role label it showed last.
        if(type==1){
            holder.identityIdentity.setText("家人");
        }else if(type==2){
            holder.identityIdentity.setText("租客");
        }else if(type==3){
            holder.identityIdentity.setText("业主");
        }

        // Status 0 (pending) offers an agree action and 1 (approved) a cancel action. Status 2 and
        // every other value hide the operation area with INVISIBLE, which still keeps its space in
        // the layout. Only the first two branches set a text color.
        if (status == 0) {
            holder.identityState.setText("未审核");
            holder.identityOperation.setVisibility(View.VISIBLE);
            holder.tvOperate.setText("同意");
            holder.identityState.setTextColor(ContextCompat.getColor(context, R.color.red_f3));
        } else if (status == 1) {
            holder.identityState.setText("已审批");
            holder.identityOperation.setVisibility(View.VISIBLE);
            holder.tvOperate.setText("取消");
            holder.identityState.setTextColor(ContextCompat.getColor(context, R.color.orange_line));
        } else if (status == 2) {
            holder.identityState.setText("已失效");
            holder.identityOperation.setVisibility(View.INVISIBLE);
        }else {
            holder.identityOperation.setVisibility(View.INVISIBLE);
            holder.identityState.setText("已取消");
        }
        // The listener captures the position given at this bind rather than the holder's current
        // position; each bind replaces the previous listener. Code 0 is the only action code this
        // adapter sends.
        holder.identityOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myViewPosition(tempPosition, 0);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_identity, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView identityName;
        private TextView identityIdentity;
        private TextView identityState;
        private TextView tvOperate;
        private LinearLayout identityOperation;

        public MyViewHolder(View view) {
            super(view);
            identityName = (TextView) view.findViewById(R.id.identityName);
            identityIdentity = (TextView) view.findViewById(R.id.identityIdentity);
            identityState = (TextView) view.findViewById(R.id.identityState);
            tvOperate=(TextView) view.findViewById(R.id.tvOperate);
            identityOperation=(LinearLayout) view.findViewById(R.id.identityOperation);

        }
    }
}
