/*
 * Lists the operations that one scan-and-connect run can perform.
 */
package com.velvorix.hainiaoacs;

public enum HainiaoACSCommand {

    OpenDoor, UpdateTime, UpdateICCards,

}
