/*
 * Holds one shop's reviews as parsed from JSON. The reply's "Response" object maps to
 * ResponseBean, whose shopEvaluates list has one entry per review with the reviewer's picture,
 * name, level and text. Every type exposes only getters, so the values come from the parser alone.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reviews of one shop (ShopService.findShopEvaluate), read with json2Bean. */
public class NewPerShopMarksBean {

    /**
     * Gson matches the capitalised key through this annotation; without it the lowercase field
     * name would not match and response would stay null.
     */
    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        /**
         * Null when the key is missing from the reply, so check it before iterating.
         */
        private List<ShopEvaluatesBean> shopEvaluates;

        public List<ShopEvaluatesBean> getShopEvaluates() {
            return shopEvaluates;
        }

        public static class ShopEvaluatesBean {
            private String image_url;
            private String username;
            private String level;
            private String content;

            public String getImage_url() {
                return image_url;
            }

            public String getUsername() {
                return username;
            }

            public String getLevel() {
                return level;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
