/*
 * Read-only list of purifier top-up payments. payList holds one PayListBean per payment with
 * runing_num, realName, amount, device name and number, and time.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** XiaoAiService.findTopUpList: the user's paid top-ups of purifier days (the "Response" object). */
public class XiaoAiPayRecorderBean {

    private List<PayListBean> payList;

    public List<PayListBean> getPayList() {
        return payList;
    }

    public static class PayListBean {
        private String runing_num;
        private String realName;
        /**
         * Amount and time are kept as text, so parse them before summing or sorting.
         */
        private String top_up_money;
        private String device_name;
        private String device_num;
        private String top_up_time;

        public String getRuning_num() {
            return runing_num;
        }

        public String getRealName() {
            return realName;
        }

        public String getTop_up_money() {
            return top_up_money;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getDevice_num() {
            return device_num;
        }

        public String getTop_up_time() {
            return top_up_time;
        }
    }
}
