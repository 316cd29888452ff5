/*
 * Models the detail reply of one suggestion. Response holds the suggestion under messageAdviceInfo
 * and its pictures as a separate imageList. content, status and createtime describe the suggestion
 * itself, and the back fields hold its answer.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** AdviceService.queryMessageAdviceInfo's reply: one suggestion, its answer and its pictures. */
public class MyAdviceDetailBean {
    /**
     * The field name itself matches the JSON key Response, so no annotation is needed.
     */
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {
        private MessageAdviceInfoBean messageAdviceInfo;
        private List<ImageListBean> imageList;

        public MessageAdviceInfoBean getMessageAdviceInfo() {
            return messageAdviceInfo;
        }

        public List<ImageListBean> getImageList() {
            return imageList;
        }

        public static class MessageAdviceInfoBean {
            private String content;
            private int status;
            private String createtime;
            private String backPerson;
            private String backtime;
            private String backMessage;

            public String getContent() {
                return content;
            }

            public int getStatus() {
                return status;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getBackPerson() {
                return backPerson;
            }

            public String getBacktime() {
                return backtime;
            }

            public String getBackMessage() {
                return backMessage;
            }
        }

        public static class ImageListBean {
            /**
             * Each picture is an object with one image_url key, so the JSON must give objects
             * here, not bare strings.
             */
            private String image_url;

            public String getImage_url() {
                return image_url;
            }
        }
    }
}
