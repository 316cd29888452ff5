/*
 * Maps one page of applicants to a help post: the top object wraps a ResponseBean holding the row
 * count and the rows. Status is the only field with a setter, so a row can be updated in memory
 * after an application is acted on.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** HelpService.queryHelpPersonList's reply: one page of the people who applied to a post. */
public class MyAcceptHelpBean {
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private int count;
        private List<HelpPersonListBean> helpPersonList;

        /** The rows in this page. */
        public int getCount() {
            return count;
        }

        public List<HelpPersonListBean> getHelpPersonList() {
            return helpPersonList;
        }

        /** One application; status 2 waiting, 1 accepted, 0 refused. */
        public static class HelpPersonListBean {
            private int helpApplyId;
            /**
             * An int left out of the JSON stays 0, which reads as refused.
             */
            private int status;
            private String applyName;
            private String applyMobile;

            public int getHelpApplyId() {
                return helpApplyId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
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
