/*
 * Lists the estates a user has added, each with its id, name and a default flag. The class holds
 * the content of Response rather than the whole reply.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** The Response of CommunityService.queryMyEstate: the estates the user has added. */
public class MyCommunityBeans {
    private List<MyEstateListBean> myEstateList;

    public List<MyEstateListBean> getMyEstateList() {
        return myEstateList;
    }

    public static class MyEstateListBean {
        private int estateId;
        private String estateName;
        /**
         * An int flag rather than a boolean, so the JSON gives it as a number; a missing key reads
         * 0.
         */
        private int isDefault;

        public int getEstateId() {
            return estateId;
        }

        public String getEstateName() {
            return estateName;
        }

        public int getIsDefault() {
            return isDefault;
        }
    }
}
