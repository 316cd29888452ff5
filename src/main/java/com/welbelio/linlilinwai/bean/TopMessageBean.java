package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The user's messages (MessageService.findMessagePushList), read with json2Bean. */
public class TopMessageBean {

    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<MessagePushListBean> messagePushList;

        public List<MessagePushListBean> getMessagePushList() {
            return messagePushList;
        }

        /** typeOne is the kind (1 post, 2 order, 3 notice, 4 advice, 5 repair), typeTwo its state. */
        public static class MessagePushListBean {
            /** The id of the thing the message is about (for a notice, the notice's id). */
            private int id;
            private int typeOne;
            private int typeTwo;
            private String content;
            private String createtime;

            public int getId() {
                return id;
            }

            public int getTypeOne() {
                return typeOne;
            }

            public int getTypeTwo() {
                return typeTwo;
            }

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }
        }
    }
}
