/*
 * Models one page of help-coin records. Response wraps resultList, and each record carries the
 * post's title and content, the coin amount, a moneyType giving the direction of the coins, and
 * the other party's name and mobile.
 */
package com.welbelio.linlilinwai.bean;

import java.io.Serializable;
import java.util.List;

/** HelpService.queryHelpRecordList's reply: one page of my help-coin records. */
public class MyHelpEachOtherBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private List<ResultListBean> resultList;

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        /** moneyType 3: I paid the coins (the other party helped); otherwise I earned them. */
        public static class ResultListBean implements Serializable {
            private String title;
            private String content;
            private String createtime;
            private int helpMoney;
            /**
             * Only 3 marks coins paid. Any other value, including 0 from a missing key, counts as
             * earned.
             */
            private int moneyType;
            private String applyName;
            private String applyMobile;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }

            public int getHelpMoney() {
                return helpMoney;
            }

            public int getMoneyType() {
                return moneyType;
            }

            public String getApplyName() {
                return applyName;
            }

            public String getApplyMobile() {
                return applyMobile;
            }
        }
    }
}
