/*
 * Feeds order line items to a BaseAdapter-backed list, showing each product's name, keyword text,
 * price, quantity and image. getView reuses a recycled row when one is passed in and takes the
 * cached views from the tag set when that row was first inflated. It then rebinds every field for
 * the current position.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.NewOrderDetailBean;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;

import java.text.DecimalFormat;
import java.util.List;

public class PerGoodDetailListAdapter extends BaseAdapter {

    private Context context;
    private List<NewOrderDetailBean.OrderDtlListBean> list;

    public PerGoodDetailListAdapter(Context context, List<NewOrderDetailBean.OrderDtlListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs follow list order rather than identifying items.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyHolder myHolder;
        // A null view means there is no row to recycle, so one is inflated and its views are
        // cached in the tag. Later calls with a recycled row skip the lookups.
        if (view == null) {
            myHolder = new MyHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_list_order_detail, null);
            myHolder.imageView = view.findViewById(R.id.ivShopImage);
            myHolder.tvGoodName = view.findViewById(R.id.tvGoodName);
            myHolder.tvGoodPrice = view.findViewById(R.id.tvGoodPrice);
            myHolder.tvGoodNumber = view.findViewById(R.id.tvGoodNumber);
            myHolder.tvGoodDesc = view.findViewById(R.id.tvGoodDesc);
            view.setTag(myHolder);
        } else {
            myHolder = (MyHolder) view.getTag();
        }

        myHolder.tvGoodName.setText(list.get(i).getPname());
        myHolder.tvGoodDesc.setText(list.get(i).getKeyword());

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The yuan sign is added before a two-decimal price, so 8 shows as "¥8.00".
        myHolder.tvGoodPrice.setText("¥" + decimalFormat.format(list.get(i).getPrice()));

        // A buy count of 3 shows as "× 3".
        myHolder.tvGoodNumber.setText("× " + list.get(i).getBuy_num());

        // Loaded on every bind, so a recycled row's ImageView is pointed at the current item's
        // image path.
        GlideLoadImageUtils.display(context, myHolder.imageView, list.get(i).getImage_path());

        return view;
    }

    /**
     * Per-row view cache, stored as the row view's tag.
     */
    class MyHolder{
        private TextView tvGoodDesc;
        private TextView tvGoodName;
        private TextView tvGoodPrice;
        private TextView tvGoodNumber;
        private ImageView imageView;
    }
}
