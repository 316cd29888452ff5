/*
 * Initialisation result: Ready requires BLE support and Bluetooth turned on.
 */
package com.velvorix.hainiaoacs;

public enum HainiaoACSState {

    Error, Ready,

}
