/*
 * Lists top-up records, copying each record's number, name, amount, device name, device number and
 * time into item_xiaoai_pay_recorder.
 */
package com.welbelio.linlilinwai.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.XiaoAiPayRecorderBean;

import java.util.List;

public class XiaoAiPayRecorderAdapter extends BaseQuickAdapter<XiaoAiPayRecorderBean.PayListBean, BaseViewHolder> {
    public XiaoAiPayRecorderAdapter(List<XiaoAiPayRecorderBean.PayListBean> list) {
        super(R.layout.item_xiaoai_pay_recorder, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, XiaoAiPayRecorderBean.PayListBean item) {
        helper.setText(R.id.tvNumber, item.getRuning_num());
        // Concatenating with an empty string passes a String to setText whatever type getRealName
        // returns.
        helper.setText(R.id.tvName, "" + item.getRealName());
        helper.setText(R.id.tvMoney, item.getTop_up_money() + "元");
        helper.setText(R.id.tvDeviceName, item.getDevice_name());
        helper.setText(R.id.tvDeviceNum, item.getDevice_num());
        helper.setText(R.id.tvTime, item.getTop_up_time());
        // tvRealMoney shows the same top-up amount as tvMoney, with the same 元 suffix.
        helper.setText(R.id.tvRealMoney, item.getTop_up_money() + "元");

    }
}
