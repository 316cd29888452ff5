package com.welbelio.linlilinwai.udp;

import java.net.InetAddress;

public interface IEsptouchResult {
	/**
	 * Indicate whether the executed task has successfully executed.
	 */
	boolean isSuc();

	/**
	 * Whether the task has been cancelled.
	 */
	boolean isCancelled();

	/**
	 * BSSID of the device that answered this task.
	 */
	String getBssid();

	InetAddress getInetAddress();
}
