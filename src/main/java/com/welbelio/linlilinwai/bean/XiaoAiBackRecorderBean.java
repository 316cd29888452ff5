package com.welbelio.linlilinwai.bean;

import java.util.List;

/** XiaoAiService.findReturnDeviceList: the user's devices that can be given back (the "Response" object). */
public class XiaoAiBackRecorderBean {

    private List<DeviceListBean> deviceList;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public static class DeviceListBean {
        private String device_num;
        private String device_name;
        private String margin_money;
        /** Chosen on the screen; not sent by the server. */
        private boolean canSelect;

        public String getDevice_num() {
            return device_num;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getMargin_money() {
            return margin_money;
        }

        public boolean isCanSelect() {
            return canSelect;
        }

        public void setCanSelect(boolean canSelect) {
            this.canSelect = canSelect;
        }
    }
}
