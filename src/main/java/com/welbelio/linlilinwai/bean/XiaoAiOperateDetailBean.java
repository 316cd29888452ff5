/*
 * Read-only snapshot of one purifier's state. It has ten status and reading fields (wifi, wash,
 * water making, filter, inlet and outlet TDS, daily water amount, temperature, sumDay and
 * deviceDay) plus filterArray, with one FilterArrayBean per filter holding its model, efficiency
 * and info.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** XiaoAiService.findDeviceDetail: live state of one water purifier (the "Response" object). */
public class XiaoAiOperateDetailBean {

    /**
     * Every value is held as a String, including numeric readings such as TDS and temperature, so
     * callers must parse them before any arithmetic or comparison.
     */
    private String wifiState;
    private String washState;
    private String createWaterState;
    private String filterState;
    private String inTds;
    private String outTds;
    private String waterAmountDay;
    private String temperature;
    private String sumDay;
    private String deviceDay;
    private List<FilterArrayBean> filterArray;

    public String getWifiState() {
        return wifiState;
    }

    public String getWashState() {
        return washState;
    }

    public String getCreateWaterState() {
        return createWaterState;
    }

    public String getFilterState() {
        return filterState;
    }

    public String getInTds() {
        return inTds;
    }

    public String getOutTds() {
        return outTds;
    }

    public String getWaterAmountDay() {
        return waterAmountDay;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getSumDay() {
        return sumDay;
    }

    public String getDeviceDay() {
        return deviceDay;
    }

    public List<FilterArrayBean> getFilterArray() {
        return filterArray;
    }

    /**
     * One filter's entry; its three values are text as well.
     */
    public static class FilterArrayBean {
        private String cleanModel;
        private String cleanEfficiency;
        private String cleanInfo;

        public String getCleanModel() {
            return cleanModel;
        }

        public String getCleanEfficiency() {
            return cleanEfficiency;
        }

        public String getCleanInfo() {
            return cleanInfo;
        }
    }
}
