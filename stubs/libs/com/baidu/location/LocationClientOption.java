/* Stand-in for the Baidu location SDK: the options of a LocationClient. */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {Hight_Accuracy, Battery_Saving, Device_Sensors}

    LocationMode mode = LocationMode.Hight_Accuracy;
    boolean openGps;
    boolean needAddress;
    /**
     * Stored only; LocationClient here never converts coordinates to this type.
     */
    String coorType = "gcj02";
    int timeOut = 12000;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
