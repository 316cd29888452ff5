/*
 * Lists the personal menu entries through BaseQuickAdapter. It inflates item_my_personal for each
 * row and calls convert to set each entry's name text and icon resource.
 */
package com.welbelio.linlilinwai.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.HomeTextIconsBean;

import java.util.List;

public class MinePersonalAdapter extends BaseQuickAdapter<HomeTextIconsBean, BaseViewHolder> {
    public MinePersonalAdapter(List<HomeTextIconsBean> listt) {
        super(R.layout.item_my_personal,listt);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTextIconsBean item) {
        helper.setText(R.id.name,item.getName());
        helper.setImageResource(R.id.icon,item.getIconId());
    }
}
