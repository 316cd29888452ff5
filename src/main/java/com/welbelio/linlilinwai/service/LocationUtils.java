/*
 * Holds shared string names for the bd09ll, gcj02 and bd09 coordinate systems, plus a public array
 * of float weights.
 */
package com.welbelio.linlilinwai.service;

public class LocationUtils {
    public static final String CoorType_BD09LL = "bd09ll";

    public static float[] EARTH_WEIGHT = {0.1F,0.2F,0.4F,0.6F,0.8F};

    /**<br>
     * 国测局经纬度坐标系<br>
     * */
    public final static String CoorType_GCJ02="gcj02";

    /**<br>
     * BD09坐标系<br>
     * */
    public final static String CoorType_BD09MC="bd09";

}
