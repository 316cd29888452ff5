/*
 * Shows a vertical list whose rows cycle through three kinds by position alone: a title, a grid of
 * service entries, then a spacer. Each group therefore takes three consecutive entries of
 * newLists, and getItemViewType, onCreateViewHolder and onBindViewHolder all rely on that order.
 * Grid rows get a fresh VisitorMoreServiceGridViewAdapter on each bind. Taps on a grid cell go to
 * the shared ItemClicker with both the row position and the cell position.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.MoreServiceGridViewBean;
import com.welbelio.linlilinwai.view.NoScrollGridView;

import java.util.List;

public class VisitorMoreServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Mixed list: entries at positions 0, 3, 6… are shown through toString, entries at 1, 4, 7…
     * must be List<MoreServiceGridViewBean>, and entries at 2, 5, 8… are never read.
     */
    private List<Object> newLists;
    private ItemClicker mItemClicker;
    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private final int typeOne = 0;
    private final int typeTwo = 1;
    private final int typeThree = 2;

    public VisitorMoreServiceAdapter(Context context, List<Object> newLists, ItemClicker itemClicker) {
        super();
        this.context = context;
        this.newLists = newLists;
        this.mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return newLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position modulo 3, not on the entry's class. For example,
        // position 7 gives 7 % 3 = 1, so it is built as a grid row and its entry is cast to a
        // list.
        if (position % 3 == 0) {
            return typeOne;
        } else if (position % 3 == 1) {
            return typeTwo;
        } else {
            return typeThree;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int temPosition) {
        // Spacer holders match neither branch, so nothing is bound for them.
        if (holder instanceof MyTitleViewHolder) {
            ((MyTitleViewHolder) holder).title.setText(newLists.get(temPosition).toString());
        } else if (holder instanceof MyViewHolder) {
            //设置适配器
            List<MoreServiceGridViewBean> temList = (List<MoreServiceGridViewBean>) newLists.get(temPosition);
            // Built anew on every bind, so a recycled grid row always shows the list for its
            // current position.
            VisitorMoreServiceGridViewAdapter adapter = new VisitorMoreServiceGridViewAdapter(context, temList);
            ((MyViewHolder) holder).gridView.setAdapter(adapter);
            ((MyViewHolder) holder).gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    // temPosition is the row index captured at bind time and position is the cell
                    // index inside the grid. Both go to myViewPosition along with the grid itself.
                    mItemClicker.myViewPosition(parent, temPosition, position);
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflateView;
        // Every view type other than typeOne and typeTwo inflates the margin row.
        if (viewType == typeOne) {
            inflateView = LayoutInflater.from(context).inflate(R.layout.layout_new_more_title, parent, false);
            MyTitleViewHolder myHolder = new MyTitleViewHolder(inflateView);
            return myHolder;
        } else if (viewType == typeTwo) {//服务
            inflateView = LayoutInflater.from(context).inflate(R.layout.item_visitor_more_service, parent, false);
            MyViewHolder myHolder = new MyViewHolder(inflateView);
            return myHolder;
        } else {
            inflateView = LayoutInflater.from(context).inflate(R.layout.layout_new_more_margin, parent, false);
            MyMarginViewHolder myHolder = new MyMarginViewHolder(inflateView);
            return myHolder;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private NoScrollGridView gridView;

        public MyViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gridView);
        }
    }

    class MyTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public MyTitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    class MyMarginViewHolder extends RecyclerView.ViewHolder {

        public MyMarginViewHolder(View itemView) {
            super(itemView);
        }
    }
}
