package com.welbelio.linlilinwai.ui.market;

import com.welbelio.linlilinwai.bean.NewShopGoodSelectBean;

/**
 * The good that the home page promotes (extras goodId, standardId; the shop is the good's own): the good page of the
 * market, fetched by its ids, starting at one piece and buying it alone.
 */
public class ActivityGoodDetailActivity extends PerGoodDetailActivity {

    @Override
    public void initData() {
        getDetail(getIntent().getIntExtra("goodId", -1) + "", getIntent().getStringExtra("standardId"));
    }

    @Override
    protected void onDetail(NewShopGoodSelectBean.ResponseBean.GoodListBean detail) {
        detail.setAmount("1");
        shopId = detail.getShop_id();
        brokerage = detail.getBrokerage();
        sendMoney = detail.getSend_money();
        good = detail;
        super.onDetail(detail);
    }

    @Override
    protected void onAmountChanged() {
    }
}
