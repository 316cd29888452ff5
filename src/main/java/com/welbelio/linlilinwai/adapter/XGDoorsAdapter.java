/*
 * Lists door-entry addresses with a chosen or unchosen icon per row.
 */
package com.welbelio.linlilinwai.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.XGDoorEnterBean;

import java.util.ArrayList;

public class XGDoorsAdapter extends BaseQuickAdapter<XGDoorEnterBean, BaseViewHolder> {
    public XGDoorsAdapter(ArrayList<XGDoorEnterBean> integralTofree) {
        // The given list becomes the adapter's data through BaseQuickAdapter.
        super(R.layout.item_xgdoor_enter,integralTofree);
    }

    @Override
    protected void convert(BaseViewHolder helper, XGDoorEnterBean item) {
        helper.setText(R.id.name,item.getAddress());
        int is_default = item.getIs_default();
        // Only is_default equal to 1 shows the selected icon; every other value, 0 or otherwise,
        // shows the unselected one.
        helper.setImageResource(R.id.ivChoose,is_default == 1 ? R.mipmap.xuanzhong_icon :R.mipmap.weixuan_icon);
    }
}
