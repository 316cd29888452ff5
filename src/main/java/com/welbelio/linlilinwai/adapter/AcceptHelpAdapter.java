/*
 * Binds a list of help applicants to RecyclerView rows, showing each applicant's name and mobile
 * number and a pair of accept and refuse buttons. How the buttons look depends on the adapter-wide
 * status and on each applicant's own status. The list, the category type and the status are fixed
 * at construction. onCreateViewHolder inflates the row, MyViewHolder caches its text views, and
 * onBindViewHolder fills them for each position. Button taps go to the ItemClicker with the bound
 * position and a code, 0 for accept and 1 for refuse, so the caller decides what each action does.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.MyAcceptHelpBean;
import com.welbelio.linlilinwai.util.GradientDrawableUtil;

import java.util.List;

public class AcceptHelpAdapter extends RecyclerView.Adapter<AcceptHelpAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear only after it notifies
     * the adapter.
     */
    private List<MyAcceptHelpBean.ResponseBean.HelpPersonListBean> mLists;
    /**
     * Selects the description branch in onBindViewHolder: 1, 2 and every other value each have
     * their own branch.
     */
    private int categoryType;
    /**
     * Shared by all rows; when it is 6 the per-applicant status is not consulted and both buttons
     * are drawn grey.
     */
    private int status;

    public AcceptHelpAdapter(Context context, List<MyAcceptHelpBean.ResponseBean.HelpPersonListBean> mLists, int categoryType, int status, ItemClicker mItemClicker) {
        this.context = context;
        this.mLists = mLists;
        this.mItemClicker = mItemClicker;
        this.categoryType = categoryType;
        this.status = status;
    }

    /**
     * Receives button taps; it must be non-null by the time a row with applicant status 2 is
     * tapped, because onClick calls it directly.
     */
    private ItemClicker mItemClicker;

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int temPosition) {
        holder.name.setText(mLists.get(temPosition).getApplyName());
        if (categoryType == 1) {
            holder.description.setText("");
        } else if (categoryType == 2) {
            holder.description.setText("");
        } else {
            holder.description.setText("");
        }
        holder.phone.setText(mLists.get(temPosition).getApplyMobile());
        if (status == 6) {
            GradientDrawableUtil.changeShapeColor(context, holder.accept, 1.0F, R.color.gray9, R.color.gray9);
            GradientDrawableUtil.changeShapeColor(context, holder.refuse, 1.0F, R.color.gray9, R.color.gray9);
        } else {
            // Applicant status 2 is the only case with live buttons: both are shown, coloured with
            // the theme and orange colours, and wired to the clicker.
            if (mLists.get(temPosition).getStatus() == 2) {
                holder.accept.setText("接受");
                holder.accept.setVisibility(View.VISIBLE);
                holder.refuse.setVisibility(View.VISIBLE);
                GradientDrawableUtil.changeShapeColor(context, holder.accept, 1.0F, R.color.theme_color, R.color.theme_color);
                GradientDrawableUtil.changeShapeColor(context, holder.refuse, 1.0F, R.color.orange_line, R.color.orange_line);
                holder.accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // temPosition is captured at bind time, so the callback reports the
                        // position the row had when it was last bound.
                        mItemClicker.myViewPosition(temPosition,0);
                    }
                });
                holder.refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClicker.myViewPosition(temPosition,1);
                    }
                });
            } else if (mLists.get(temPosition).getStatus() == 1) {
                // Status 1 shows a grey accept button with its listener removed, so tapping it
                // does nothing. The refuse button is hidden but keeps its space, since INVISIBLE
                // is used instead of GONE.
                holder.accept.setText("");
                holder.accept.setOnClickListener(null);
                holder.accept.setVisibility(View.VISIBLE);
                GradientDrawableUtil.changeShapeColor(context, holder.accept, 1.0F, R.color.gray9, R.color.gray9);
                holder.refuse.setVisibility(View.INVISIBLE);
            } else if (mLists.get(temPosition).getStatus() == 0) {
                // Status 0 mirrors status 1 with the roles swapped: accept is hidden, and refuse
                // is shown grey with no listener.
                holder.accept.setVisibility(View.INVISIBLE);
                holder.refuse.setOnClickListener(null);
                holder.refuse.setVisibility(View.VISIBLE);
                GradientDrawableUtil.changeShapeColor(context, holder.refuse, 1.0F, R.color.gray9, R.color.gray9);
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the row
        // still gets the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_accept_help, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView description;
        private TextView phone;
        private TextView accept;
        private TextView refuse;

        public MyViewHolder(@NonNull View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            description = view.findViewById(R.id.tv_description);
            phone = view.findViewById(R.id.tv_phone);
            accept = view.findViewById(R.id.tv_accept);
            refuse = view.findViewById(R.id.tv_refuse);
        }
    }
}
