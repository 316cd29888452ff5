/* Stand-in for the Baidu location SDK: one fix, as LocationClient hands it to the listeners. */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeCriteriaException;
    String locTypeDescription = "";
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    float direction = -1;
    String time = "";
    /**
     * cityCode is never filled in by LocationClient in this stub, so getCityCode gives null,
     * unlike the Baidu SDK, which returns its city code when an address is requested.
     */
    String city, cityCode, district, street, addrStr, locationDescribe;
    List<Poi> poiList = new ArrayList<>();

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    /** 1 good, 2 middling, 3 poor: from the fix's accuracy. */
    public int getGpsAccuracyStatus() {
        return radius <= 0 ? 0 : radius < 20 ? 1 : radius < 100 ? 2 : 3;
    }

    /** The mobile operator is not known to the stand-in: 0 (unknown). */
    public int getOperators() {
        return 0;
    }
}
