/*
 * The four fields are set once in the constructor and only read back. EsptouchTask builds a
 * success value with a lowercase 12-hex-digit BSSID and the parsed address, or a failure value
 * carrying the cancel flag and null for both.
 */
package com.welbelio.linlilinwai.udp;

import java.net.InetAddress;

/** One answer of an EsptouchTask: the device's BSSID and address, or a failed/cancelled run. */
public class EsptouchResult implements IEsptouchResult {

	private final boolean suc;
	private final boolean cancelled;
	private final String bssid;
	private final InetAddress inetAddress;

	public EsptouchResult(boolean suc, boolean cancelled, String bssid, InetAddress inetAddress) {
		this.suc = suc;
		this.cancelled = cancelled;
		this.bssid = bssid;
		this.inetAddress = inetAddress;
	}

	@Override
	public boolean isSuc() {
		return suc;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public String getBssid() {
		return bssid;
	}

	@Override
	public InetAddress getInetAddress() {
		return inetAddress;
	}
}
