package com.welbelio.linlilinwai.bean;

/** EventBus event from the shopping cart: a good whose amount was changed there. */
public class RefreshMarketListThroughShopCartEventBus {
    private NewShopGoodSelectBean.ResponseBean.GoodListBean shopCarList;

    public RefreshMarketListThroughShopCartEventBus(NewShopGoodSelectBean.ResponseBean.GoodListBean shopCarList) {
        this.shopCarList = shopCarList;
    }

    public NewShopGoodSelectBean.ResponseBean.GoodListBean getShopCarList() {
        return shopCarList;
    }
}
