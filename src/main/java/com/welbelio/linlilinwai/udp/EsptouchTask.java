package com.welbelio.linlilinwai.udp;

import android.content.Context;

import com.welbelio.linlilinwai.udp.util.CRC8;
import com.welbelio.linlilinwai.udp.util.EspNetUtil;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the Wi-Fi settings (SSID, password, the access point's BSSID) to a device waiting to be
 * set up: sends them as UDP broadcasts, again and again, until the devices answer or the time is
 * up. Datagram: ssid length, password length, ssid, password, BSSID (6 bytes), this phone's
 * address (4 bytes), CRC8 of all before. Answer: one byte (ssid length + password length), the
 * device's BSSID (6 bytes) and address (4 bytes). The target is the system property
 * "esptouch.target" (host:port), by default the broadcast address, port 7001.
 * Blocking: run it off the main thread.
 */
public class EsptouchTask implements IEsptouchTask {

	private static final int TIMEOUT_MS = 20000;
	private static final int INTERVAL_MS = 200;

	private final byte[] data;
	private final int check;
	private volatile boolean cancelled;
	private volatile DatagramSocket socket;

	public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
		byte[] ssid = apSsid.getBytes();
		byte[] pwd = apPassword.getBytes();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ssid.length);
		out.write(pwd.length);
		out.write(ssid, 0, ssid.length);
		out.write(pwd, 0, pwd.length);
		byte[] bssid = EspNetUtil.parseBssid2bytes(apBssid);
		out.write(bssid, 0, bssid.length);
		InetAddress local = EspNetUtil.getLocalInetAddress(context);
		byte[] ip = local == null ? new byte[4] : local.getAddress();
		out.write(ip, 0, ip.length);
		CRC8 crc = new CRC8();
		crc.update(out.toByteArray());
		out.write((int) crc.getValue());
		data = out.toByteArray();
		check = (ssid.length + pwd.length) & 0xff;
	}

	@Override
	public void interrupt() {
		cancelled = true;
		DatagramSocket s = socket;
		if (s != null) {
			s.close();
		}
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public IEsptouchResult executeForResult() {
		return executeForResults(1).get(0);
	}

	@Override
	public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
		List<IEsptouchResult> results = new ArrayList<>();
		List<String> seen = new ArrayList<>();
		String target = System.getProperty("esptouch.target", "255.255.255.255:7001");
		try {
			InetAddress host = InetAddress.getByName(target.substring(0, target.lastIndexOf(':')));
			int port = Integer.parseInt(target.substring(target.lastIndexOf(':') + 1));
			socket = new DatagramSocket();
			socket.setBroadcast(true);
			socket.setSoTimeout(INTERVAL_MS);
			byte[] buf = new byte[64];
			long end = System.currentTimeMillis() + TIMEOUT_MS;
			while (!cancelled && results.size() < expectTaskResultCount && System.currentTimeMillis() < end) {
				socket.send(new DatagramPacket(data, data.length, host, port));
				try {
					DatagramPacket answer = new DatagramPacket(buf, buf.length);
					socket.receive(answer);
					if (answer.getLength() < 11 || (buf[0] & 0xff) != check) {
						continue;
					}
					StringBuilder bssid = new StringBuilder();
					for (int i = 1; i <= 6; i++) {
						bssid.append(String.format("%02x", buf[i] & 0xff));
					}
					if (!seen.contains(bssid.toString())) {
						seen.add(bssid.toString());
						results.add(new EsptouchResult(true, false, bssid.toString(), EspNetUtil.parseInetAddr(buf, 7, 4)));
					}
				} catch (SocketTimeoutException e) {
					// no answer yet: send again
				}
			}
		} catch (Exception e) {
			if (!cancelled) {
				e.printStackTrace();
			}
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
		if (results.isEmpty()) {
			results.add(new EsptouchResult(false, cancelled, null, null));
		}
		return results;
	}
}
