/*
 * A read-only model of one page of the user's suggestions. It has no setters, so its fields are
 * filled from the JSON reply by field name.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** AdviceService.queryMessageAdviceList's Response: one page of my suggestions. */
public class MyAdviceBean {
    private List<MessageAdviceListBean> messageAdviceList;

    public List<MessageAdviceListBean> getMessageAdviceList() {
        return messageAdviceList;
    }

    /** status 0 not handled yet, 1 handled. */
    public static class MessageAdviceListBean {
        private int id;
        private String content;
        private String createtime;
        /**
         * A missing key leaves 0, so an absent status shows as not handled.
         */
        private int status;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public int getStatus() {
            return status;
        }
    }
}
