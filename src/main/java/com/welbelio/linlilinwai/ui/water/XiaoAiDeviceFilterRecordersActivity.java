/*
 * Fills the shared record screen with filter change rows. It names the findChangeFilterList
 * transaction and turns each successful reply into rows for XiaoAiFilterRecorderAdapter.
 */
package com.welbelio.linlilinwai.ui.water;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbelio.linlilinwai.adapter.XiaoAiFilterRecorderAdapter;
import com.welbelio.linlilinwai.bean.XiaoAiChangeFilterRecorderBean;
import com.welbelio.linlilinwai.util.GsonUtil;

import java.util.List;

/**
 * 换芯记录: lists the user's filter change bookings (XiaoAiService.findChangeFilterList).
 */
public class XiaoAiDeviceFilterRecordersActivity extends XiaoAiRecordersActivity<XiaoAiChangeFilterRecorderBean.FilterListBean> {

    @Override
    protected String title() {
        return "换芯记录";
    }

    @Override
    protected String transName() {
        return "findChangeFilterList";
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<XiaoAiChangeFilterRecorderBean.FilterListBean> list) {
        return new XiaoAiFilterRecorderAdapter(list);
    }

    @Override
    protected List<XiaoAiChangeFilterRecorderBean.FilterListBean> rows(String response) {
        // The rows come from the reply's "Response" object and its filter list; the base class
        // shows a null list as an empty screen.
        return GsonUtil.json2ResponseBean(response, XiaoAiChangeFilterRecorderBean.class).getFilterList();
    }
}
