/*
 * Holds one page of notices as Gson reads them, each with an id, a title, the publisher's name and
 * a creation time kept as text.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** A page of community notices (MessageService.queryNoticeList), read with json2ResponseBean. */
public class HomePublishNoticeBean {
    /**
     * Null when the reply has no noticeInfoList key.
     */
    private List<NoticeInfoListBean> noticeInfoList;

    public List<NoticeInfoListBean> getNoticeInfoList() {
        return noticeInfoList;
    }

    public static class NoticeInfoListBean {
        private int id;
        private String title;
        /** The publisher's name. */
        private String realname;
        /**
         * Kept as the server's string; nothing here parses it as a date.
         */
        private String createtime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRealname() {
            return realname;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
