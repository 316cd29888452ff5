/*
 * Binds order summaries. Each row shows up to two product images (or one image plus the type
 * name), the shop name, a line with item count and total price, and a status-dependent label,
 * action button and badge. A tap on the whole row reports myViewPosition(position, 0). Only paid
 * orders (status 2) give the action button a handler, which reports code 2. Because holders are
 * recycled, binding first clears the button's handler and then lets each status branch set the
 * visibility of the label, button and badge.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.NewOrderListBean;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;

import java.text.DecimalFormat;
import java.util.List;

public class OrderManagerAdapter extends RecyclerView.Adapter<OrderManagerAdapter.MyViewHolder> {
    private Context context;
    private List<NewOrderListBean.OrderListBean> mLists;
    private ItemClicker mItemClicker;

    public OrderManagerAdapter(Context context, List<NewOrderListBean.OrderListBean> mLists, ItemClicker itemClicker) {
        this.context = context;
        this.mLists = mLists;
        this.mItemClicker = itemClicker;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int tempPosition) {
        // When the image list is empty, the image block below updates neither image view nor the
        // type name.
        List<String> item_imgs = mLists.get(tempPosition).getItem_imgs();
        // With one image, the type name takes the place of the second image. With two, both images
        // show. With more than two, the first two images show.
        if (item_imgs.size() > 0) {
            GlideLoadImageUtils.display(context, holder.ivShopImage1, item_imgs.get(0));
            if (item_imgs.size() == 1) {
                holder.ivShopImage2.setVisibility(View.GONE);
                holder.tvGoodName.setVisibility(View.VISIBLE);
                holder.tvGoodName.setText(mLists.get(tempPosition).getTypename());
            } else if (item_imgs.size() >= 2) {
                holder.tvGoodName.setVisibility(View.GONE);
                holder.ivShopImage2.setVisibility(View.VISIBLE);
                GlideLoadImageUtils.display(context, holder.ivShopImage2, item_imgs.get(1));
            }
        }


        holder.tvShopName.setText(mLists.get(tempPosition).getShop_name());

        int good_num = mLists.get(tempPosition).getGood_num();//商品个数
        double sum_price = mLists.get(tempPosition).getSum_price();
        // The "0.00" pattern always prints two decimals and at least one integer digit. For
        // example, 12.5 becomes "12.50" and 0.456 becomes "0.46".
        String price = new DecimalFormat("0.00").format(sum_price);

        StringBuffer sb = new StringBuffer();
        // Example: 3 items at "12.50" give "共3件商品  总价12.50元", meaning "3 items in total, total
        // price 12.50 yuan".
        sb.append("共").append(good_num).append("件商品").append("  ").append("总价").append(price).append("元");
        holder.tvPriceNumber.setText(sb.toString());//总数 和 价格
        int status = mLists.get(tempPosition).getStatus();//订单状态
        // The handler is cleared and clickability switched off before the status branches. This
        // stops a row recycled from a paid order from keeping the refund action; only status 2
        // sets a new handler.
        holder.tvOperate.setOnClickListener(null);
        holder.tvOperate.setClickable(false);
        // Statuses 1 to 10 each set their own label and visibilities. A status outside that range
        // changes none of these views, so they keep whatever an earlier bind set.
        if (status == 1) {
            holder.tvStatus.setText("待付款");
            // The button shows the pay-now text, but no handler is attached in this branch.
            holder.tvOperate.setText("去付款");
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvOperate.setVisibility(View.VISIBLE);
            holder.rlCircle.setVisibility(View.GONE);
        } else if (status == 2) {
            holder.tvStatus.setText("已付款");
            holder.tvOperate.setText("申请退款");
            holder.tvOperate.setVisibility(View.VISIBLE);
            holder.rlCircle.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            // This is the only branch that wires the action button. Its tap reports the position
            // with code 2, so the receiver can tell it apart from a whole-row tap (code 0).
            holder.tvOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClicker.myViewPosition(tempPosition, 2);
                }
            });
        } else if (status == 3) {
            holder.tvStatus.setText("已发货");
            holder.tvOperate.setText("确认收货");
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvOperate.setVisibility(View.VISIBLE);
            holder.rlCircle.setVisibility(View.GONE);
        } else if (status == 4) {
            holder.tvStatus.setText("已完成");
            holder.tvOperate.setText("去评价");
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvOperate.setVisibility(View.VISIBLE);
            holder.rlCircle.setVisibility(View.GONE);
        } else if (status == 5) {
            holder.tvStatus.setText("已评价");
            // INVISIBLE keeps the button's space in the layout. Statuses 9 and 10 use GONE
            // instead, which removes that space.
            holder.tvOperate.setVisibility(View.INVISIBLE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.rlCircle.setVisibility(View.GONE);
        } else if (status == 6) {
            holder.tvStatus.setText("申请退款");
            holder.tvOperate.setVisibility(View.INVISIBLE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.rlCircle.setVisibility(View.GONE);
        } else if (status == 7) {
            holder.tvStatus.setText("已退款");
            holder.tvOperate.setText("退款成功");
            holder.tvOperate.setVisibility(View.VISIBLE);
            holder.rlCircle.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
        } else if (status == 8) {
            // For status 8 the text label is hidden but keeps its space, and the badge is shown
            // with a gray background. This is the only branch that makes the badge visible.
            holder.tvStatus.setText("已作废");
            holder.tvStatus.setVisibility(View.INVISIBLE);
            holder.rlCircle.setVisibility(View.VISIBLE);
            holder.tvOperate.setVisibility(View.INVISIBLE);
            holder.rlCircle.setBackgroundResource(R.drawable.shape_gray_status_order);
        } else if (status == 9) {
            // Statuses 9 and 10 remove the action button entirely with GONE, so it takes no space.
            holder.tvStatus.setText("支付中");
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.rlCircle.setVisibility(View.GONE);
            holder.tvOperate.setVisibility(View.GONE);
        } else if (status == 10) {
            holder.tvStatus.setText("退款中");
            holder.rlCircle.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvOperate.setVisibility(View.GONE);
        }

        // The whole-row listener is replaced on every bind and reports code 0 along with the
        // position captured at bind time.
        holder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClicker.myViewPosition(tempPosition, 0);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_order_manager, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Caches all views of an order row once per holder so that binding does not repeat lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout llParent, rlCircle;
        TextView tvShopName, tvStatus, tvOperate, tvPriceNumber, tvGoodName;
        ImageView ivShopImage1, ivShopImage2;

        public MyViewHolder(View itemView) {
            super(itemView);
            llParent = (RelativeLayout) itemView.findViewById(R.id.llParent);
            rlCircle = (RelativeLayout) itemView.findViewById(R.id.rlCircle);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            ivShopImage1 = (ImageView) itemView.findViewById(R.id.ivShopImage1);
            ivShopImage2 = (ImageView) itemView.findViewById(R.id.ivShopImage2);
            tvOperate = (TextView) itemView.findViewById(R.id.tvOperate);
            tvPriceNumber = (TextView) itemView.findViewById(R.id.tvPriceNumber);
            tvGoodName = (TextView) itemView.findViewById(R.id.tvGoodName);
        }
    }
}
