/*
 * Holds an int money value and a list of limit options, each LimitMoneylistBean pairing an int
 * limit with its own selected flag.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

public class WithoutPayPwdBean {

    private int money;
    private List<LimitMoneylistBean> limitMoneylist;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public List<LimitMoneylistBean> getLimitMoneylist() {
        return limitMoneylist;
    }

    public void setLimitMoneylist(List<LimitMoneylistBean> limitMoneylist) {
        this.limitMoneylist = limitMoneylist;
    }

    public class LimitMoneylistBean {
        private int limit_money;
        /**
         * selected starts false and each item keeps its own flag; nothing here clears other items
         * when one is selected.
         */
        private boolean selected;

        public int getLimit_money() {
            return limit_money;
        }

        public void setLimit_money(int limit_money) {
            this.limit_money = limit_money;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
