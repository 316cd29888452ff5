/*
 * Holds one door code shared by the whole reply, plus the locks it applies to. Each lock has an
 * id, a shown name and a serial code, all read-only after parsing.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** The Response of ChuangJuService.findAllDoorList: the door password and the user's doors. */
public class ChuangJuDoorBean {
    /**
     * One value for the whole reply, not one per lock.
     */
    private String openCode;
    private List<ListBean> list;

    public String getOpenCode() {
        return openCode;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String lock_name;
        private String sn_code;

        public String getId() {
            return id;
        }

        public String getLock_name() {
            return lock_name;
        }

        public String getSn_code() {
            return sn_code;
        }
    }
}
