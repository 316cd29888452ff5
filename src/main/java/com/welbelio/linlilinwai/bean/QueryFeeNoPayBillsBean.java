/*
 * Maps an unpaid bill reply: list holds one ListBean per bill with its amount due and contract
 * number, both as Strings.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/**
 * 水电燃气欠费账单（WaterPowerCoalPayService.getOweMoneyInfo 的 Response）
 */
public class QueryFeeNoPayBillsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * payAmount is a String and must be parsed before bills are added up.
         */
        private String payAmount;
        private String contractNo;

        public String getPayAmount() {
            return payAmount;
        }

        public String getContractNo() {
            return contractNo;
        }
    }
}
