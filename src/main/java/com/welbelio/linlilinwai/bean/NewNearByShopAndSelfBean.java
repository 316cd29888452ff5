/*
 * Models the shop reply shared by two queries. Response holds shopList, with each shop's name,
 * note, image, brokerage and send money, and shopTypes, id and name pairs. A list whose key is
 * absent from a reply is left null by its getter.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Shops (ShopService.findShopForFacilitate / findNearByShop), read with json2Bean. */
public class NewNearByShopAndSelfBean {

    /**
     * Maps the capital-R JSON key onto a lower-case field; without it, response stays null.
     */
    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<ShopListBean> shopList;
        private List<ShopTypesBean> shopTypes;

        public List<ShopListBean> getShopList() {
            return shopList;
        }

        public List<ShopTypesBean> getShopTypes() {
            return shopTypes;
        }

        public static class ShopListBean {
            /** The shop's id. */
            private int ship_id;
            private String shop_name;
            private String shop_note;
            private String image_name;
            private double brokerage;
            /**
             * A string, while brokerage is a double, so the two need different handling before any
             * sum.
             */
            private String send_money;

            /**
             * The getter keeps the JSON spelling; renaming the field would stop it mapping and
             * leave 0.
             */
            public int getShip_id() {
                return ship_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_note() {
                return shop_note;
            }

            public String getImage_name() {
                return image_name;
            }

            public double getBrokerage() {
                return brokerage;
            }

            public String getSend_money() {
                return send_money;
            }
        }

        public static class ShopTypesBean {
            private int id;
            private String typename;

            public int getId() {
                return id;
            }

            public String getTypename() {
                return typename;
            }
        }
    }
}
