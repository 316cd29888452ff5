/*
 * Carries the market's goods as parsed from JSON under the "Response" key. goodList holds one
 * GoodListBean per good and standard, and goodTypes holds the categories by id and name. Either
 * list is null when its key is absent from the reply. GoodListBean is Serializable and has setters
 * for its ids, name, price and amount, so a parsed good can be edited and passed on. The other
 * types are read-only.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** Goods of the market (GoodService.queryGoodsBySelf / queryGoodsBySellerId / queryFacilitateGood / queryGoodDetail), read with json2Bean. */
public class NewShopGoodSelectBean {

    /**
     * The annotation maps the capitalised "Response" key; the field name alone would not match it.
     */
    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<GoodListBean> goodList;
        private List<GoodTypesBean> goodTypes;

        public List<GoodListBean> getGoodList() {
            return goodList;
        }

        public List<GoodTypesBean> getGoodTypes() {
            return goodTypes;
        }

        /** One good of one standard (size/spec); amount is the number the user has chosen. */
        public static class GoodListBean implements Serializable {
            /**
             * Together with product_id, this tells apart the standards of one product, so one
             * product can appear once per standard.
             */
            private int standardId;
            private int product_id;
            private String pname;
            private String keyword;
            /**
             * price and brokerage are doubles, so sums over several goods can carry binary
             * rounding error.
             */
            private double price;
            private String image_path;
            private int shop_id;
            private double brokerage;
            /**
             * send_money is a String, unlike price, so it must be parsed before any arithmetic
             * with the price.
             */
            private String send_money;
            private String good_desc;
            /**
             * amount is kept as a String and changed through setAmount after parsing. It is null
             * when the key was absent, so code that parses it as a number needs a fallback for
             * null.
             */
            private String amount;

            public int getStandardId() {
                return standardId;
            }

            public void setStandardId(int standardId) {
                this.standardId = standardId;
            }

            public int getProduct_id() {
                return product_id;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
            }

            public String getPname() {
                return pname;
            }

            public void setPname(String pname) {
                this.pname = pname;
            }

            public String getKeyword() {
                return keyword;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getImage_path() {
                return image_path;
            }

            public int getShop_id() {
                return shop_id;
            }

            public double getBrokerage() {
                return brokerage;
            }

            public String getSend_money() {
                return send_money;
            }

            public String getGood_desc() {
                return good_desc;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }

        /**
         * Unlike GoodListBean, this type is not Serializable, so it cannot travel as a
         * Serializable extra.
         */
        public static class GoodTypesBean {
            private int id;
            private String tname;

            public int getId() {
                return id;
            }

            public String getTname() {
                return tname;
            }
        }
    }
}
