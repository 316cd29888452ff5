/* Part of the stand-in for the Intelligoo door-reader SDK (see LibDevModel): what a scan finds. */
package com.intelligoo.sdk;

import java.util.ArrayList;

public interface ScanCallback {
    /** At the end of the scan: the serial numbers found and their signal strengths. */
    void onScanResult(ArrayList<String> devSns, ArrayList<Integer> rssis);

    /** Each reader as soon as it is found. */
    void onScanResultAtOnce(String devSn, int rssi);
}
