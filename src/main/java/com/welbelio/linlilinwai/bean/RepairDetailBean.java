/*
 * Maps one repair's detail reply. repairsInfo holds its state, text, contacts, ratings and money,
 * imageList its pictures or videos, and maintainList the further entries. Every type shown exposes
 * only getters, so values come from parsing alone. An absent list stays null, and absent ints and
 * doubles read as 0.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** RepairsService.findRepairsInfo's Response: one repair, its pictures or video, and its service items. */
public class RepairDetailBean {
    private RepairsInfoBean repairsInfo;
    private List<ImageListBean> imageList;
    private List<MaintainListBean> maintainList;

    public RepairsInfoBean getRepairsInfo() {
        return repairsInfo;
    }

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public List<MaintainListBean> getMaintainList() {
        return maintainList;
    }

    /** Money: repair_money due, discounts_money off, end_pay_money to pay (paid from status 3). */
    public static class RepairsInfoBean {
        /**
         * status is an int, so it reads as 0 when the key is absent.
         */
        private int status;
        private String content;
        private String linkman;
        private String repairTime;
        private String repairName;
        private String repairPhone;
        /**
         * repairLevel and serviceAttitude are ints. A 0 means either that the key was absent or
         * that the server sent 0.
         */
        private int repairLevel;
        private int serviceAttitude;
        /**
         * The name clientele_revert must keep this spelling to match its key.
         */
        private String clientele_revert;
        /**
         * The three amounts are read separately as doubles. None is computed from the others here,
         * so each shows exactly what the server sent.
         */
        private double repair_money;
        private double discounts_money;
        private double end_pay_money;

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getRepairTime() {
            return repairTime;
        }

        public String getRepairName() {
            return repairName;
        }

        public String getRepairPhone() {
            return repairPhone;
        }

        public int getRepairLevel() {
            return repairLevel;
        }

        public int getServiceAttitude() {
            return serviceAttitude;
        }

        public String getClientele_revert() {
            return clientele_revert;
        }

        public double getRepair_money() {
            return repair_money;
        }

        public double getDiscounts_money() {
            return discounts_money;
        }

        public double getEnd_pay_money() {
            return end_pay_money;
        }
    }

    /** A picture, or a video (imageExtendName ".mp4") whose thumbnail is shrinkImpUrl. */
    public static class ImageListBean {
        private String imageUrl;
        /**
         * Compare this with ".mp4" to tell a video from a picture before choosing between imageUrl
         * and shrinkImpUrl.
         */
        private String imageExtendName;
        private String shrinkImpUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImageExtendName() {
            return imageExtendName;
        }

        public String getShrinkImpUrl() {
            return shrinkImpUrl;
        }
    }
}
