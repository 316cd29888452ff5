/*
 * Receives the init state and each command's outcome; error is null on success.
 */
package com.velvorix.hainiaoacs;

public interface HainiaoACSCallback {

    public void onInit(HainiaoACSState state);

    public void onCommandResult(HainiaoACSCommand command, String error);

}
