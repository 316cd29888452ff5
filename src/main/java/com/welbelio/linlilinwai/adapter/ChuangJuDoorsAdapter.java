/*
 * Lists door entries with BaseQuickAdapter, inflating item_chuangju_door for each one and showing
 * only its lock name. No child click targets are registered in this adapter.
 */
package com.welbelio.linlilinwai.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.ChuangJuDoorBean;

import java.util.List;

/**
 * 创居门禁列表
 */
public class ChuangJuDoorsAdapter extends BaseQuickAdapter<ChuangJuDoorBean.ListBean, BaseViewHolder> {

    public ChuangJuDoorsAdapter(List<ChuangJuDoorBean.ListBean> data) {
        super(R.layout.item_chuangju_door, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChuangJuDoorBean.ListBean item) {
        String lockUuid = item.getId();   //门禁id
        String lockName = item.getLock_name();   //门禁名称

        helper.setText(R.id.tv_door_name, lockName);

    }
}
