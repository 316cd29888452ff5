/*
 * Holds one door lock's details as plain fields. They are filled either all at once through the
 * ten-argument constructor or one by one through the no-argument constructor and setters. Nothing
 * is validated or derived; getters return exactly what was stored.
 */
package com.welbelio.linlilinwai.bean;

public class UserDaHaoDoorBean {
    private long doorId; //用户大豪平台门锁id
    private String address;//门栓地址
    private int is_default;
    private String lock_name;
    private int lock_type;
    private String sn_code;
    private String sn_code_pwd;//门锁原始密码
    private int userType;//门锁opertype
    private String valid_time;//门锁有效期
    private long estate_id;//门锁对应小区的id

    /**
     * Leaves the numeric fields at 0 and the text fields at null until setters run.
     */
    public UserDaHaoDoorBean() {
    }

    /**
     * Takes values in field declaration order, doorId first and estate_id last. Several
     * neighbouring parameters share a type, such as the ints is_default and lock_type or the
     * Strings sn_code and sn_code_pwd, so swapping two arguments still compiles and silently
     * stores them in the wrong fields.
     */
    public UserDaHaoDoorBean(long doorId, String address, int is_default,
                             String lock_name, int lock_type, String sn_code, String sn_code_pwd
                                , int userType, String valid_time,long estate_id) {
        this.doorId = doorId;
        this.address = address;
        this.is_default = is_default;
        this.lock_name = lock_name;
        this.lock_type = lock_type;
        this.sn_code = sn_code;
        this.sn_code_pwd = sn_code_pwd;
        this.userType = userType;
        this.valid_time = valid_time;
        this.estate_id = estate_id;
    }

    public String getAddress() {
        return address;
    }

    public long getDoorId() {
        return doorId;
    }

    public long getEstate_id() {
        return estate_id;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getLock_name() {
        return lock_name;
    }

    public int getLock_type() {
        return lock_type;
    }

    public String getSn_code() {
        return sn_code;
    }

    public String getSn_code_pwd() {
        return sn_code_pwd;
    }

    public int getUserType() {
        return userType;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDoorId(long doorId) {
        this.doorId = doorId;
    }

    public void setEstate_id(long estate_id) {
        this.estate_id = estate_id;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setLock_name(String lock_name) {
        this.lock_name = lock_name;
    }

    public void setLock_type(int lock_type) {
        this.lock_type = lock_type;
    }

    public void setSn_code(String sn_code) {
        this.sn_code = sn_code;
    }

    public void setSn_code_pwd(String sn_code_pwd) {
        this.sn_code_pwd = sn_code_pwd;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }
}
