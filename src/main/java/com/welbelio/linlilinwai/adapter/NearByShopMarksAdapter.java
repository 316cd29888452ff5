/*
 * Lists shop reviews. Each row shows a circular avatar, the reviewer's username (masked when it
 * has exactly 11 characters), a star rating and the review text. The adapter keeps the caller's
 * list and shows its items in order, with no click handling.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.NewPerShopMarksBean;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;

import java.util.List;

public class NearByShopMarksAdapter extends RecyclerView.Adapter<NearByShopMarksAdapter.MyViewHolder> {
    private Context context;
    private List<NewPerShopMarksBean.ResponseBean.ShopEvaluatesBean> mLists;

    public NearByShopMarksAdapter(Context context, List<NewPerShopMarksBean.ResponseBean.ShopEvaluatesBean> mLists) {
        this.context = context;
        this.mLists = mLists;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        GlideLoadImageUtils.displayCircle(context, holder.ivHead, mLists.get(position).getImage_url());

        String mobile = mLists.get(position).getUsername();
        StringBuilder sb = new StringBuilder();
        // Only an 11-character username is masked. Characters at indexes 3 to 6 become '*', and
        // any character that is not a digit is dropped rather than copied. Example: "12345678901"
        // keeps "123", masks four characters and keeps "8901", giving "123****8901". A username of
        // any other length is shown as is.
        if (mobile.length() == 11) {
            for (int i = 0; i < mobile.length(); i++) {
                char c = mobile.charAt(i);
                if (c >= '0' && c <= '9') {
                    if (i >= 3 && i <= 6) {
                        c = '*';
                    }
                    sb.append(c);
                }
            }
            holder.tvMobile.setText(sb.toString());
        } else {
            holder.tvMobile.setText(mobile);
        }
        // The review level is converted with Float.valueOf before it is handed to the rating bar
        // as the star count.
        holder.stars.setStar(Float.valueOf(mLists.get(position).getLevel()));
        // The review text is prefixed with the label "评价描述：" (review description).
        holder.tvMarks.setText("评价描述：" + mLists.get(position).getContent());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nearby_pershop_mark, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private TextView tvMobile;
        private TextView tvMarks;
        private RatingBar stars;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.ivHead);
            tvMobile = (TextView) itemView.findViewById(R.id.tvMobile);
            tvMarks = (TextView) itemView.findViewById(R.id.tvMarks);
            stars = (RatingBar) itemView.findViewById(R.id.stars);
        }
    }
}
