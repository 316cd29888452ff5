/*
 * Fills the shared record screen with top-up rows. It names the findTopUpList transaction and
 * shows the rows through XiaoAiPayRecorderAdapter.
 */
package com.welbelio.linlilinwai.ui.water;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbelio.linlilinwai.adapter.XiaoAiPayRecorderAdapter;
import com.welbelio.linlilinwai.bean.XiaoAiPayRecorderBean;
import com.welbelio.linlilinwai.util.GsonUtil;

import java.util.List;

/**
 * 充值记录: lists the user's top-ups of purifier days (XiaoAiService.findTopUpList).
 */
public class XiaoAiDevicePayRecordersActivity extends XiaoAiRecordersActivity<XiaoAiPayRecorderBean.PayListBean> {

    @Override
    protected String title() {
        return "充值记录";
    }

    @Override
    protected String transName() {
        return "findTopUpList";
    }

    @Override
    protected BaseQuickAdapter createAdapter(List<XiaoAiPayRecorderBean.PayListBean> list) {
        return new XiaoAiPayRecorderAdapter(list);
    }

    @Override
    protected List<XiaoAiPayRecorderBean.PayListBean> rows(String response) {
        // The reply's "Response" object is read into XiaoAiPayRecorderBean; a null pay list leaves
        // the screen empty and shows the "暂无记录" toast.
        return GsonUtil.json2ResponseBean(response, XiaoAiPayRecorderBean.class).getPayList();
    }
}
