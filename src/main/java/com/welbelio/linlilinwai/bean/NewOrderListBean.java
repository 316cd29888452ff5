/*
 * Models the user's orders as a list under the Response content. Each order carries its code,
 * status, payment and sum price, its item images, the type and shop names, and the item count.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** The Response of OrderService.queryOrderByUserId, read with json2ResponseBean. */
public class NewOrderListBean {
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {
        private String order_code;
        private int status;
        /**
         * payment and sum_price are separate doubles; the bean keeps both as sent and relates
         * neither to the other.
         */
        private double payment;
        private double sum_price;
        /**
         * A plain list of strings, unlike the image objects in other beans, so the JSON must give
         * an array of strings here.
         */
        private List<String> item_imgs;
        private String typename;
        private String shop_name;
        private int good_num;

        public String getOrder_code() {
            return order_code;
        }

        public int getStatus() {
            return status;
        }

        public double getPayment() {
            return payment;
        }

        public double getSum_price() {
            return sum_price;
        }

        public List<String> getItem_imgs() {
            return item_imgs;
        }

        public String getTypename() {
            return typename;
        }

        public String getShop_name() {
            return shop_name;
        }

        public int getGood_num() {
            return good_num;
        }
    }
}
