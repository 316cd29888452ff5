/*
 * Lists password-free payment limit options, showing each amount through a string resource and a
 * check mark on the entry flagged as selected.
 */
package com.welbelio.linlilinwai.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.WithoutPayPwdBean;

import java.util.List;

public class WithoutPayPwdMoneyAdapter extends BaseQuickAdapter<WithoutPayPwdBean.LimitMoneylistBean, BaseViewHolder> {

    public WithoutPayPwdMoneyAdapter(List<WithoutPayPwdBean.LimitMoneylistBean> list) {
        super(R.layout.item_without_pwd_money, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithoutPayPwdBean.LimitMoneylistBean item) {
        // Visibility is set in both branches because rows are reused and could otherwise keep a
        // previous entry's check mark.
        if (item.isSelected()) {
            helper.setVisible(R.id.ivSelected, true);
        } else {
            helper.setVisible(R.id.ivSelected, false);
        }
        helper.setText(R.id.tvMoney, mContext.getString(R.string.without_pay_money, item.getLimit_money() + ""));
    }
}
