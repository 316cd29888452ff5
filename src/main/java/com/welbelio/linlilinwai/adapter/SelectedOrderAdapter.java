/*
 * Shows the goods chosen for an order in a RecyclerView, one row per GoodListBean with name, price
 * and amount. A mode flag fixed at construction decides whether each row's minus and plus controls
 * are visible. Taps on those controls go to the ItemClicker with the bound position and code 0 for
 * minus or 1 for plus. Changing quantities and refreshing the list are left to the caller.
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
import com.welbelio.linlilinwai.bean.NewShopGoodSelectBean;

import java.text.DecimalFormat;
import java.util.List;

public class SelectedOrderAdapter extends RecyclerView.Adapter<SelectedOrderAdapter.MyViewHolder> {

    private Context context;
    private List<NewShopGoodSelectBean.ResponseBean.GoodListBean> mLists;

    private ItemClicker mItemClicker;

    // 0: 显示加减, 1: 隐藏加减
    private int isShow = 0;

    public SelectedOrderAdapter(Context context, List<NewShopGoodSelectBean.ResponseBean.GoodListBean> lists, int isShow, ItemClicker itemClicker) {
        this.context = context;
        this.mLists = lists;
        this.isShow = isShow;
        this.mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int tempPosition) {
        holder.tvGoodName.setText(mLists.get(tempPosition).getPname());
        // The pattern "0.00" always prints two decimals and at least one integer digit. For
        // example, 0.5 becomes "¥0.50" and 12.3 becomes "¥12.30".
        holder.tvPriceUnit.setText("¥" + new DecimalFormat("0.00").format(mLists.get(tempPosition).getPrice()));
        holder.tvNumber.setText(mLists.get(tempPosition).getAmount());
        // Mode values other than 0 and 1 leave visibility untouched, so the controls keep the
        // layout's default or the state of the holder's previous bind.
        if (isShow == 0) {
            holder.rlMin.setVisibility(View.VISIBLE);
            holder.rlPlus.setVisibility(View.VISIBLE);
        } else if (isShow == 1) {
            // INVISIBLE rather than GONE keeps the controls' space, so the row layout does not
            // shift between the two modes.
            holder.rlMin.setVisibility(View.INVISIBLE);
            holder.rlPlus.setVisibility(View.INVISIBLE);
        }
        // Listeners are replaced on every bind, so a recycled holder reports the position it was
        // most recently bound to.
        holder.rlMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClicker.myViewPosition(tempPosition, 0);
            }
        });
        holder.rlPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemClicker.myViewPosition(tempPosition, 1);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_selected_order, parent, false);
        return new MyViewHolder(view);
    }


    /**
     * Finds the row's five views once, when the holder is created; onBindViewHolder only fills
     * them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvGoodName;
        private TextView tvPriceUnit;
        private TextView tvNumber;
        private RelativeLayout rlMin;
        private RelativeLayout rlPlus;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvGoodName = itemView.findViewById(R.id.tvGoodName);
            tvPriceUnit = itemView.findViewById(R.id.tvPriceUnit);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            rlMin = itemView.findViewById(R.id.rlMin);
            rlPlus = itemView.findViewById(R.id.rlPlus);
        }
    }

}
