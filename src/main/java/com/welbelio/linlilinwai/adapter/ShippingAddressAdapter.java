/*
 * Renders shipping addresses in a RecyclerView: receiver name, phone, one joined address line and
 * a default marker. Four tap targets on each row report through a single ItemClicker callback and
 * are told apart by an action code: 0 for edit, 1 for delete, 2 for the default marker and 3 for
 * the row itself. The adapter keeps no selection state; the caller acts on the code and updates
 * the list.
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
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.NewAddressListBean;

import java.util.List;

public class ShippingAddressAdapter extends RecyclerView.Adapter<ShippingAddressAdapter.MyViewHolder> {

    private Context context;
    private List<NewAddressListBean.AddressListBean> list;

    private ItemClicker mItemClicker;

    public ShippingAddressAdapter(Context context, List<NewAddressListBean.AddressListBean> list, ItemClicker itemClicker) {
        this.context = context;
        this.list = list;
        this.mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int tempPosition) {
        holder.tvName.setText(list.get(tempPosition).getReceiver_user());
        holder.tvPhone.setText(list.get(tempPosition).getMobile());
        // Province, city, area and street address are joined with no separator, so parts "A", "B",
        // "C" and "12 Road" produce "ABC12 Road"; a null part shows as "null".
        holder.addressDetail.setText(list.get(tempPosition).getProvince() + list.get(tempPosition).getCity_name()
                + list.get(tempPosition).getArea_name() + list.get(tempPosition).getAddress());
        // An is_default of 0 marks an ordinary address and gets gray9 text. Any other value counts
        // as the default, gets orange_line and the label 默认. Only that second branch sets the
        // label text.
        if (list.get(tempPosition).getIs_default() == 0) {
            holder.addressDefault.setTextColor(context.getResources().getColor(R.color.gray9));
        } else {
            holder.addressDefault.setTextColor(context.getResources().getColor(R.color.orange_line));
            holder.addressDefault.setText("默认");
        }
        // Code 2 goes to the caller when the marker is tapped, whichever state the marker shows.
        holder.addressDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myViewPosition(tempPosition, 2);
            }
        });
        // Edit reports code 0 and delete reports code 1; both use the position captured at this
        // bind.
        holder.addressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mItemClicker.myViewPosition(tempPosition, 0);
            }
        });
        holder.addressDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mItemClicker.myViewPosition(tempPosition, 1);
            }
        });
        // Taps on the row outside the three labels report code 3. The labels have their own
        // listeners and consume their taps, so those taps never also report 3.
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myViewPosition(tempPosition, 3);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_address, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Caches the seven views of item_list_address once, when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout llParent;
        private TextView tvName;
        private TextView tvPhone;
        private TextView addressDetail;
        private TextView addressDefault;
        private TextView addressEdit;
        private TextView addressDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            llParent = itemView.findViewById(R.id.llParent);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            addressDetail = itemView.findViewById(R.id.tv_address_detail);
            addressDefault = itemView.findViewById(R.id.tv_address_default);
            addressEdit = itemView.findViewById(R.id.tv_address_edit);
            addressDelete = itemView.findViewById(R.id.tv_address_delete);
        }
    }
}
