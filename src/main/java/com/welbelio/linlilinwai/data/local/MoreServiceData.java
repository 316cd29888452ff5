/*
 * Builds the flat list behind the sectioned "more services" grid. getMoreServiceData walks seven
 * sections in a fixed order. For each section it appends the section title, then a list of
 * MoreServiceGridViewBean pairing each icon with its label, then an Integer 0. For example, the
 * first section contributes "物业服务", a three-bean list and 0, and the whole result holds 21
 * entries. A consumer tells the kinds of entry apart by their runtime type and position.
 */
package com.welbelio.linlilinwai.data.local;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.MoreServiceGridViewBean;

import java.util.ArrayList;
import java.util.List;

public class MoreServiceData {

    /**
     * Titles are picked by section index, so their order must match the order in which icon and
     * label arrays are added to titleList and stringList.
     */
    private String[] titles = {"物业服务", "缴费服务", "便民服务", "物联服务", "房产服务", "小区商城", "阅读服务"};

    /**
     * Each icon array pairs by index with the label array of the same section, for example
     * iconProperty[1] with propertys[1].
     */
    private int[] iconProperty = new int[]{
            R.mipmap.more_baoxiu, R.mipmap.more_gonggao, R.mipmap.more_yijian
    };


    private int[] iconMoney = new int[]{
            R.mipmap.more_jiaofei, R.mipmap.more_huafei, R.mipmap.icon_warm_fee, R.mipmap.icon_parking_fee
    };


    private int[] iconConvenient = new int[]{
            R.mipmap.icon_repair_self,
            R.mipmap.icon_flower_trees, R.mipmap.icon_goods_transfe,
            R.mipmap.more_zhuangxiu, R.mipmap.icon_wash_cloth,
            R.mipmap.more_falv, R.mipmap.more_jiazheng,
            R.mipmap.more_linli, R.mipmap.icon_repository,
            R.mipmap.icon_net_order
    };

    private int[] iconThings = new int[]{
            R.mipmap.more_menjin_icon, R.mipmap.more_jingshuiji, R.mipmap.more_fangke
    };

    private int[] iconHouses = new int[]{
            R.mipmap.more_maifan, R.mipmap.more_chuzu, R.mipmap.more_maifang,
            R.mipmap.more_zufang
    };

    private int[] iconMarket = new int[]{
            R.mipmap.more_shangcheng
    };

    private int[] iconRead = new int[]{
            R.mipmap.more_zhishi
    };


    private String[] propertys = new String[]{
            "报修服务", "公示公告", "意见建议"
    };

    private String[] fees = new String[]{
            "物业缴费", "话费", "采暖费", "车位费"
    };

    private String[] convenients = new String[]{
            "上门维修", "鲜花绿植", "搬家速运",
            "装修装饰", "衣物洗护", "法律服务",
            "家政服务", "爱心邻里", "智能仓储",
            "预约宽带"
    };

    private String[] things = new String[]{
            "智能门禁", "智能净水机", "访客管理"
    };

    private String[] houses = new String[]{
            "我要卖房", "我要出租", "我要买房", "我要租房"
    };

    private String[] markets = new String[]{
            "小区商城"
    };

    private String[] reads = new String[]{
            "生活百事通"
    };

    /**
     * Builds a new list on every call and rereads the instance arrays. Changes to those arrays
     * show up in the next result.
     */
    public List<Object> getMoreServiceData() {

        List<Object> lists = new ArrayList<>();

        // titleList holds the icon arrays, one per section, in the same order as stringList holds
        // the label arrays.
        List<int[]> titleList = new ArrayList<>();
        titleList.add(iconProperty);
        titleList.add(iconMoney);
        titleList.add(iconConvenient);
        titleList.add(iconThings);
        titleList.add(iconHouses);
        titleList.add(iconMarket);
        titleList.add(iconRead);

        List<String[]> stringList = new ArrayList<>();
        stringList.add(propertys);
        stringList.add(fees);
        stringList.add(convenients);
        stringList.add(things);
        stringList.add(houses);
        stringList.add(markets);
        stringList.add(reads);

        // The loop bound is the number of icon arrays (7), so titles and stringList must each have
        // at least that many entries.
        for (int i = 0; i < titleList.size(); i++) {
            lists.add(titles[i]);
            List<MoreServiceGridViewBean> list = new ArrayList<>();

            int[] iconArray = titleList.get(i);
            String[] stringArray = stringList.get(i);
            // The loop runs over the icon array and indexes the label array with the same j. A
            // label array shorter than its icon array throws ArrayIndexOutOfBoundsException, and
            // extra labels are never shown.
            for (int j = 0; j < iconArray.length; j++) {

                MoreServiceGridViewBean serviceGridViewBean = new MoreServiceGridViewBean(iconArray[j], stringArray[j]);

                list.add(serviceGridViewBean);
            }

            lists.add(list);
            // An Integer 0 closes every section, so section k starts at index 3k of the result.
            lists.add(0);
        }

        return lists;
    }

}
