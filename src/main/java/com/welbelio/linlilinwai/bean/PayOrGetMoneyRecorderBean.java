/*
 * Maps a funds history reply. fundsList holds one FundsListBean per transaction with its business
 * type, time, memo, operation type, order id, amount and valid flag. All values are read-only
 * after parsing.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/**
 * 交易明细: the Response of PayOrderService.getFundsList.
 */
public class PayOrGetMoneyRecorderBean {
    private List<FundsListBean> fundsList;

    public List<FundsListBean> getFundsList() {
        return fundsList;
    }

    public static class FundsListBean {
        private String bussinesstype;
        private String createtime;
        private String memo;
        /**
         * operationtype and valid are ints, so a missing key reads as 0 and cannot be told apart
         * from a 0 the server sent.
         */
        private int operationtype;
        private String orderid;
        /**
         * transamount is a double; format it before display to avoid long binary fractions.
         */
        private double transamount;
        private int valid;

        public String getBussinesstype() {
            return bussinesstype;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getMemo() {
            return memo;
        }

        public int getOperationtype() {
            return operationtype;
        }

        public String getOrderid() {
            return orderid;
        }

        public double getTransamount() {
            return transamount;
        }

        public int getValid() {
            return valid;
        }
    }
}
