/*
 * Binds help posts to RecyclerView rows in one of two layouts, picked by the type string. With "0"
 * the row shows the publisher and hides the helper count and close button. With "1" it shows the
 * helper count and close button, plus a help-type label chosen by categoryType. In either layout a
 * status of 6 swaps the new-help button for the delay label. Tapping the whole row calls myClick
 * with the view. Tapping the helper count, new-help or close control calls myViewPosition with
 * code 0, 1 or 2.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.NewLoveNeighborBean;

import java.util.List;

public class AskHelpAdapter extends RecyclerView.Adapter<AskHelpAdapter.MyViewHolder> {

    private Context context;
    private List<NewLoveNeighborBean.HelpInfoListBean> mLists;
    /**
     * Compared with equals against "0" and "1". Null or any other value skips both layout
     * branches, so only title, content and time are set and no visibility is changed.
     */
    private String type;
    /**
     * Read only in the type "1" branch, where 1, 2 and 3 each set the help-type label and other
     * values leave it unchanged.
     */
    private int categoryType;

    public AskHelpAdapter(Context context, List<NewLoveNeighborBean.HelpInfoListBean> mLists, ItemClicker mItemClicker, String type,int categoryType) {
        this.context = context;
        this.mLists = mLists;
        this.mItemClicker = mItemClicker;
        this.type = type;
        this.categoryType=categoryType;
    }

    private ItemClicker mItemClicker;

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int tempPosition) {
        int status = mLists.get(tempPosition).getStatus();
        if ("0".equals(type)) {
            // Each branch first sets every optional view to a default visibility, so a holder last
            // bound in the other layout does not keep its views. The status checks below then
            // override those defaults.
            holder.llHelperNumber.setVisibility(View.GONE);
            holder.tvDelay.setVisibility(View.GONE);
            holder.closeHelp.setVisibility(View.GONE);
            holder.publisher.setVisibility(View.VISIBLE);
            holder.newHelp.setVisibility(View.VISIBLE);
            // Status 6 shows the delay label in place of the new-help button. Statuses 0, 2 and 7
            // keep the button and set its text, and any other status leaves the text as it was.
            if (status == 6) {
                holder.tvDelay.setVisibility(View.VISIBLE);
                holder.tvDelay.setText("");
                holder.newHelp.setVisibility(View.GONE);
            } else {
                if (status == 0) {
                    holder.newHelp.setText("");
                } else if (status == 2) {
                    holder.newHelp.setText("");
                } else if (status == 7) {
                    holder.newHelp.setText("");
                }
            }
            // The publisher line comes from a format string resource, with the release name as its
            // argument.
            holder.publisher.setText(context.getResources().getString(R.string.publish_name, mLists.get(tempPosition).getReleaseName()));
        } else if ("1".equals(type)) {
            holder.llHelperNumber.setVisibility(View.VISIBLE);
            holder.tvDelay.setVisibility(View.GONE);
            holder.closeHelp.setVisibility(View.GONE);
            holder.publisher.setVisibility(View.GONE);
            if (status == 6) {
                holder.tvDelay.setVisibility(View.VISIBLE);
                holder.tvDelay.setText("");
                holder.newHelp.setVisibility(View.GONE);
            } else {
                // In this layout the new-help and close buttons are made visible only when the
                // status is not 6; for status 6 the close button stays GONE from the default
                // above.
                holder.newHelp.setVisibility(View.VISIBLE);
                holder.closeHelp.setVisibility(View.VISIBLE);
                if (status == 0) {
                    holder.newHelp.setText("");
                } else if (status == 2) {
                    holder.newHelp.setText("");
                } else if (status == 7) {
                    holder.newHelp.setText("");
                }
            }
            // Concatenation turns the count into a String, which keeps setText from treating a
            // numeric value as a resource id.
            holder.helperNumber.setText(mLists.get(tempPosition).getApplyNum() + "");
            if (categoryType==1){
                holder.helpType.setText("");
            }else if (categoryType==2){
                holder.helpType.setText("");
            }else if (categoryType==3){
                holder.helpType.setText("");
            }
        }
        holder.title.setText(mLists.get(tempPosition).getTitle());
        holder.content.setText(mLists.get(tempPosition).getContent());
        holder.time.setText(mLists.get(tempPosition).getCreatetime());

        // Listeners are attached on every bind, even to hidden views, and replace the ones set for
        // the holder's previous position. Each listener captures tempPosition as bound.
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myClick(v, tempPosition);
            }
        });
        // The receiver tells these three controls apart only by the second argument.
        holder.llHelperNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myViewPosition(tempPosition, 0);
            }
        });
        holder.newHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myViewPosition(tempPosition, 1);
            }
        });
        holder.closeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myViewPosition(tempPosition, 2);
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the row to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_help, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent;
        private LinearLayout llHelperNumber;
        private TextView title;
        private TextView newHelp;
        private TextView content;
        private TextView publisher;
        private TextView time;
        private TextView tvDelay;
        private TextView helperNumber;
        private TextView closeHelp;
        private TextView helpType;

        public MyViewHolder(@NonNull View view) {
            super(view);
            rlParent = view.findViewById(R.id.rl_parent);
            llHelperNumber = view.findViewById(R.id.llHelperNumber);
            title = view.findViewById(R.id.tv_title);
            newHelp = view.findViewById(R.id.tv_new_help);
            content = view.findViewById(R.id.tv_content);
            publisher = view.findViewById(R.id.tv_publisher);
            time = view.findViewById(R.id.tv_time);
            tvDelay = view.findViewById(R.id.tv_delay);
            helperNumber = view.findViewById(R.id.tv_helper_number);
            closeHelp = view.findViewById(R.id.tv_close_help);
            helpType=view.findViewById(R.id.helpType);
        }
    }
}
