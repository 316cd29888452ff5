/*
 * Maps the top-level fields of a package price reply. goodsInfo lists the packages that can be
 * bought, each with id, name, money, bought days and bonus days. price and minDay apply to the
 * whole reply.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** XiaoAiService.getGoodsInfo: the day packages, the price of one day and the fewest days (the "Response" object). */
public class PayForXiaoAiDaysBean {

    private List<GoodsInfoBean> goodsInfo;
    /**
     * price and money are ints, while minDay, buy_day and give_away_day are Strings. Day counts
     * must therefore be parsed before they are combined with the prices.
     */
    private int price;
    private String minDay;

    public List<GoodsInfoBean> getGoodsInfo() {
        return goodsInfo;
    }

    public int getPrice() {
        return price;
    }

    public String getMinDay() {
        return minDay;
    }

    public static class GoodsInfoBean {
        private int id;
        private String goods_name;
        private int money;
        private String buy_day;
        private String give_away_day;

        public int getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public int getMoney() {
            return money;
        }

        public String getBuy_day() {
            return buy_day;
        }

        public String getGive_away_day() {
            return give_away_day;
        }
    }
}
