/*
 * Lists devices that can be returned, showing name, device number, deposit amount and a selection
 * icon per row.
 */
package com.welbelio.linlilinwai.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.XiaoAiBackRecorderBean;

import java.util.List;

public class XiaoAiReturnRecorderAdapter extends BaseQuickAdapter<XiaoAiBackRecorderBean.DeviceListBean, BaseViewHolder> {
    public XiaoAiReturnRecorderAdapter(List<XiaoAiBackRecorderBean.DeviceListBean> list) {
        super(R.layout.item_returnback_xiaoai_device, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, XiaoAiBackRecorderBean.DeviceListBean item) {
        // The status text is the same fixed "可申请" for every row; only the other fields come from
        // the item.
        helper.setText(R.id.name,item.getDevice_name())
                .setText(R.id.deviceNum,"设备编号："+item.getDevice_num())
                .setText(R.id.applyStatus,"退机状态：可申请")
                .setText(R.id.money,"押金金额："+item.getMargin_money()+"元");
        // The icon follows the item's isCanSelect flag as it stands at bind time.
        helper.setImageResource(R.id.ivChoose,item.isCanSelect() ? R.mipmap.xuanzhong_icon : R.mipmap.weixuan_icon);
    }
}
