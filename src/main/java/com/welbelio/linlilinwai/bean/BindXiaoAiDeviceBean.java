/*
 * Holds the bound devices as Gson reads them. deviceName is the only field with a setter, so a
 * screen can change the shown name of an entry in place.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** XiaoAiService.getAllDeviceNum: the water purifiers bound to the user (the "Response" object). */
public class BindXiaoAiDeviceBean {

    /**
     * Null when the reply has no deviceList key, so check it before iterating.
     */
    private List<DeviceListBean> deviceList;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public static class DeviceListBean {
        private String deviceId;
        private String deviceNum;
        private String deviceName;
        /**
         * Kept as the text the server sends; nothing here parses it as a number.
         */
        private String deviceDay;
        private String deviceState;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceNum() {
            return deviceNum;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceDay() {
            return deviceDay;
        }

        public String getDeviceState() {
            return deviceState;
        }
    }
}
