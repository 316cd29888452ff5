/*
 * Wraps the community name search. The JSON key Response maps onto a lower-case field, and under
 * it estateInfo lists each match's id and name.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Communities found by name (CommunityService.findEstateInfo), read with json2Bean. */
public class MyCommonSearchBean {

    /**
     * Needed because the field name differs in case from the JSON key; without it, response stays
     * null.
     */
    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<EstateInfoBean> estateInfo;

        public List<EstateInfoBean> getEstateInfo() {
            return estateInfo;
        }

        public static class EstateInfoBean {
            private int estateId;
            private String estateName;

            public int getEstateId() {
                return estateId;
            }

            public String getEstateName() {
                return estateName;
            }
        }
    }
}
