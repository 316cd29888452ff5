/*
 * Maps the phone top-up price list: each PriceListBean pairs a face value with its price, both
 * kept as Strings.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/**
 * 话费充值面额（MobilePayService.getMobilePriceList 的 Response）
 */
public class PhonePayBean {
    private List<PriceListBean> priceList;

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    /**
     * Both values are Strings, so parse them before comparing or summing; string order puts a
     * value of 100 before one of 30.
     */
    public static class PriceListBean {
        private String face_value;
        private String price;

        public String getFace_value() {
            return face_value;
        }

        public String getPrice() {
            return price;
        }
    }
}
