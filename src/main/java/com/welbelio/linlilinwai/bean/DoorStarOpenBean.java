package com.welbelio.linlilinwai.bean;

import java.util.List;

/** The Response of XgBuildingService.getOpenDoorCode: the code of the default entrance and all entrances. */
public class DoorStarOpenBean {
    private String code;
    private InfoBean info;
    private List<XGDoorEnterBean> list;

    public String getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public List<XGDoorEnterBean> getList() {
        return list;
    }

    public static class InfoBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
