/*
 * Models the wallet reply as two lists under Response. walletInfoList carries the balance and the
 * last payment way, and bankInfoList carries the bound cards, which have no mapped fields.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 钱包余额与银行卡（CommerUserService.findWalletInfo 的整个返回）
 */
public class MyWalletBankBean {
    /**
     * Maps the capital-R JSON key to a lower-case field; without it, the whole reply maps to null.
     */
    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<BankInfoListBean> bankInfoList;
        private List<WalletInfoListBean> walletInfoList;

        public List<BankInfoListBean> getBankInfoList() {
            return bankInfoList;
        }

        public List<WalletInfoListBean> getWalletInfoList() {
            return walletInfoList;
        }

        /** 绑定的银行卡（付款页只取列表，不读其中的字段） */
        public static class BankInfoListBean {
        }

        public static class WalletInfoListBean {
            /**
             * Kept as a double, so a fractional balance such as 12.5 keeps its cents.
             */
            private double remain_money;
            private int lastPayWay;// -1或5钱包 1云支付 3支付宝 4微信 其他线下

            public double getRemain_money() {
                return remain_money;
            }

            public int getLastPayWay() {
                return lastPayWay;
            }
        }
    }
}
