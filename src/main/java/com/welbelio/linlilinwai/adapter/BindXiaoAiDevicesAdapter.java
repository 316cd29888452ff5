/*
 * Binds device entries to list rows through BaseQuickAdapter, filling in each entry's name,
 * remaining days, state and number, and registering the edit icon as a child click target.
 */
package com.welbelio.linlilinwai.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.BindXiaoAiDeviceBean;

import java.util.List;

public class BindXiaoAiDevicesAdapter extends BaseQuickAdapter<BindXiaoAiDeviceBean.DeviceListBean, BaseViewHolder> {

    public BindXiaoAiDevicesAdapter(@Nullable List<BindXiaoAiDeviceBean.DeviceListBean> data) {
        super(R.layout.item_add_xiaoai_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindXiaoAiDeviceBean.DeviceListBean item) {
        // Registering ivEdit sends its taps to the adapter's child click listener rather than to
        // the row's item click.
        helper.addOnClickListener(R.id.ivEdit);
        // String concatenation turns days and state into text. They are wrapped in SpannableString
        // with no spans added, so they display as plain text.
        SpannableString stringDays = new SpannableString(item.getDeviceDay() + "");
        SpannableString stringState = new SpannableString(item.getDeviceState() + "");
        // Each setText returns the same helper, which is what lets the calls chain.
        helper.setText(R.id.deviceName, item.getDeviceName())
                .setText(R.id.remainDays, stringDays)
                .setText(R.id.deviceStatus, stringState)
                .setText(R.id.deviceNumber, item.getDeviceNum());
    }
}
