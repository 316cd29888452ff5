package com.welbelio.linlilinwai.bean;

import java.util.List;

/** The Response of DoorLockService.findAllDoorList: the user's lock doors. */
public class DaHaoDoorsBean {
    private List<UserDaHaoDoorBean> doorInfoList;

    public List<UserDaHaoDoorBean> getDoorInfoList() {
        return doorInfoList;
    }
}
