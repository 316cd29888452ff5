/*
 * Lists filter-change records, copying six fields of each record into six text views of
 * item_xiaoai_filter with no formatting or click handling.
 */
package com.welbelio.linlilinwai.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.XiaoAiChangeFilterRecorderBean;

import java.util.List;

public class XiaoAiFilterRecorderAdapter extends BaseQuickAdapter<XiaoAiChangeFilterRecorderBean.FilterListBean, BaseViewHolder> {
    public XiaoAiFilterRecorderAdapter(List<XiaoAiChangeFilterRecorderBean.FilterListBean> list) {
        super(R.layout.item_xiaoai_filter, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, XiaoAiChangeFilterRecorderBean.FilterListBean item) {
        // BaseViewHolder.setText returns the holder, which lets the calls chain; each value is
        // shown exactly as the bean returns it.
        helper.setText(R.id.tvNumber, item.getIklar_orderid())
                .setText(R.id.tvName, item.getUser_realname())
                .setText(R.id.tvFilterName, item.getFilter_names())
                .setText(R.id.tvDeviceName, item.getDevice_name())
                .setText(R.id.tvDeviceNum, item.getDevice_num())
                .setText(R.id.tvTime, item.getApply_time());
    }
}
