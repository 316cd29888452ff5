/*
 * Holds a user's profile and session data as plain fields, with one getter and one setter per
 * field and no checks. It implements Serializable, so a whole instance, token included, can be
 * written with Java object serialization. Every field is a String or an int, so the default
 * mechanism covers all of them.
 */
package com.welbelio.linlilinwai.bean;

import java.io.Serializable;

/**
 * 用户信息
 */

public class UserInfo implements Serializable{
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
     * removing or retyping a field here changes that value, and bytes serialized from the earlier
     * shape then fail to deserialize with InvalidClassException.
     */
    private String phone;//手机号
    private String realname;//真实姓名
    private String sex;//性别
    private String idcode;//身份证
    /**
     * The default community is kept both as an int id and, in default_community_name, as its name;
     * the setters update them separately, so keeping the pair consistent is up to the caller.
     */
    private int default_community;//用户默认社区id
    private String default_community_name;//用户默认社区name
    private int id;//用户id
    /**
     * remain_money is an int, so a value set here carries no fractional part.
     */
    private int remain_money;//用户余额
    private String token;//用户登陆令牌
    private String username;//账号
    private String createtime;//创建时间
    private String update_time;//更新时间
    /**
     * is_del, is_lock, deal_valid, default_status and isvip are ints rather than booleans; this
     * class assigns no meaning to particular values, and each is 0 until set.
     */
    private int is_del;//是否禁用
    private String default_hourseid;//默认房间id
    /**
     * isPass is a String, unlike the int status fields, and typeStr is set on its own; no method
     * here keeps the two consistent.
     */
    private String isPass;//认证状态
    private String area_name;//所在区
    /**
     * area_id, city_id and provinceid pair with area_name, city_name and province_name, and each
     * id and name is set independently.
     */
    private int area_id;
    private int city_id;
    private int provinceid;
    private String province_name;//所在省份
    private String city_name;//所在市
    private String image_url;//用户头像
    private int is_lock;//用户密码是否锁定
    private int deal_valid;//是否设置支付密码
    private int default_status;//是否设置默认房间
    private int isvip;//是否是vip用户
    private String typeStr;//认证中  认证失败

    public int getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getDeal_valid() {
        return deal_valid;
    }

    public int getDefault_community() {
        return default_community;
    }

    public String getDefault_community_name() {
        return default_community_name;
    }

    public String getDefault_hourseid() {
        return default_hourseid;
    }

    public int getDefault_status() {
        return default_status;
    }

    public int getId() {
        return id;
    }

    public String getIdcode() {
        return idcode;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIsPass() {
        return isPass;
    }

    public int getIs_del() {
        return is_del;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public int getIsvip() {
        return isvip;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince_name() {
        return province_name;
    }

    public int getProvinceid() {
        return provinceid;
    }

    public String getRealname() {
        return realname;
    }

    public int getRemain_money() {
        return remain_money;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Returns the stored token as is; only setToken replaces it.
     */
    public String getToken() {
        return token;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUsername() {
        return username;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDeal_valid(int deal_valid) {
        this.deal_valid = deal_valid;
    }

    public void setDefault_community(int default_community) {
        this.default_community = default_community;
    }

    public void setDefault_community_name(String default_community_name) {
        this.default_community_name = default_community_name;
    }

    public void setDefault_hourseid(String default_hourseid) {
        this.default_hourseid = default_hourseid;
    }

    public void setDefault_status(int default_status) {
        this.default_status = default_status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdcode(String idcode) {
        this.idcode = idcode;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setProvinceid(int provinceid) {
        this.provinceid = provinceid;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRemain_money(int remain_money) {
        this.remain_money = remain_money;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
