/*
 * Gathers everything the home page shows from one reply: banner pages, a top image with a
 * greeting, one promoted goods card, a message string and a list of notices. Gson fills it from
 * the Response key. Any part missing from the reply stays null, so the screen must check each part
 * before use. No field changes after parsing.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The home page content (UserImpService.findAppShowMessage), read with json2Bean. */
public class HomeBean {

    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        /**
         * Banner pages, kept in the order of the reply.
         */
        private List<TopInfosBean> top_infos;
        /**
         * A single object, while top_infos just above is a list; the two names differ by one
         * letter, so take care not to swap them.
         */
        private TopInfoBean top_info;
        private ActivityInfoBean activity_info;
        /**
         * Plain text, kept apart from messageList.
         */
        private String showMessage;
        private List<MessageListBean> messageList;

        public List<TopInfosBean> getTop_infos() {
            return top_infos;
        }

        public TopInfoBean getTop_info() {
            return top_info;
        }

        public ActivityInfoBean getActivity_info() {
            return activity_info;
        }

        public String getShowMessage() {
            return showMessage;
        }

        public List<MessageListBean> getMessageList() {
            return messageList;
        }

        /** One banner page: its image and the page a tap opens. */
        public static class TopInfosBean {
            private String top_img;
            private String to_url;

            public String getTop_img() {
                return top_img;
            }

            public String getTo_url() {
                return to_url;
            }
        }

        /** The guest home's top image and greeting. */
        public static class TopInfoBean {
            private String top_img;
            private String top_message;

            public String getTop_img() {
                return top_img;
            }

            public String getTop_message() {
                return top_message;
            }
        }

        /** The promoted goods card. */
        public static class ActivityInfoBean {
            private String activity_title;
            private String activity_content;
            private String activity_button_name;
            private String goods_img;
            /**
             * These three ids read as zero, never null, when the reply leaves them out.
             */
            private int goods_id;
            private int standard_id;
            private int shop_id;

            public String getActivity_title() {
                return activity_title;
            }

            public String getActivity_content() {
                return activity_content;
            }

            public String getActivity_button_name() {
                return activity_button_name;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public int getStandard_id() {
                return standard_id;
            }

            public int getShop_id() {
                return shop_id;
            }
        }

        /** One notice of the marquee. */
        public static class MessageListBean {
            private String type_name;
            private String title;

            public String getType_name() {
                return type_name;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
