/*
 * Part of the stand-in for the ZenroLio Bluetooth lock SDK (see pub/ZenroLioPub): the results of the
 * lock operations; result 0 is success. The app overrides what it needs.
 */
package com.dh.zenrolio.imp;

import com.dh.zenrolio.object.LEDevice;

public class ZenroLioPubCallBackBase {
    public void configServerCallBack(int result) {
    }

    public void configWifiCallBack(int result) {
    }

    public void configWifiHeartBeatCallBack(int result) {
    }

    public void connectDeviceCallBack(int result, int status) {
    }

    public void connectingDeviceCallBack(int result) {
    }

    public void disconnectDeviceCallBack(int result, int status) {
    }

    public void initDevicePasswordCallBack(int result) {
    }

    public void modifyDeviceNamCallBack(int result) {
    }

    public void modifyDevicePasswordCallBack(int result) {
    }

    public void openCloseDeviceCallBack(int result, int battery, String... deviceId) {
    }

    public void readInputStatusCallBack(int result, int switchStatus) {
    }

    public void scanDeviceCallBack(LEDevice ledevice, int result, int status) {
    }

    public void scanDeviceEndCallBack(int result) {
    }

    public void servicefoundCallBack(int result, int status) {
    }

    public void setDefaultDeviceCallBack(int result) {
    }
}
