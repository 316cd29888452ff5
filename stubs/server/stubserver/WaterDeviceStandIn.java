/*
 * Stand-in for a water purifier waiting to be set up (the device end of the app's EsptouchTask,
 * udp/ package): listens for the Wi-Fi settings on a UDP port, checks the datagram (ssid length,
 * password length, ssid, password, BSSID 6 bytes, phone address 4 bytes, CRC8 of all before) and
 * answers the sender with one byte (ssid length + password length), its own BSSID (6 bytes) and
 * its address (4 bytes). It keeps the last settings it got. Point the app at it with the system
 * property esptouch.target=127.0.0.1:PORT.
 */
package stubserver;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class WaterDeviceStandIn {

    private static final byte[] BSSID = {0x18, (byte) 0xfe, 0x34, 0x0a, 0x00, 0x01};
    private DatagramSocket socket;
    public volatile String lastSsid;
    public volatile String lastPassword;

    /** Starts listening on loopback (port 0: any free port); returns the port. */
    public int start(int port) throws java.io.IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(this::serve, "water-device-stand-in");
        t.setDaemon(true);
        t.start();
        return socket.getLocalPort();
    }

    public void stop() {
        if (socket != null) socket.close();
    }

    /** CRC-8, reflected polynomial 0x8C, start 0 (as udp/util/CRC8). */
    static int crc8(byte[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xff;
            for (int b = 0; b < 8; b++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8c : crc >>> 1;
        }
        return crc;
    }

    private void serve() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                int n = p.getLength();
                if (n < 13) continue;
                int ssidLen = buf[0] & 0xff, pwdLen = buf[1] & 0xff;
                if (n != 2 + ssidLen + pwdLen + 10 + 1 || crc8(buf, n - 1) != (buf[n - 1] & 0xff)) continue;
                lastSsid = new String(buf, 2, ssidLen, StandardCharsets.UTF_8);
                lastPassword = new String(buf, 2 + ssidLen, pwdLen, StandardCharsets.UTF_8);
                byte[] answer = new byte[11];
                answer[0] = (byte) (ssidLen + pwdLen);
                System.arraycopy(BSSID, 0, answer, 1, 6);
                System.arraycopy(socket.getLocalAddress().getAddress(), 0, answer, 7, 4);
                socket.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                StubServer.log("water device got Wi-Fi \"" + lastSsid + "\" from " + p.getSocketAddress());
            } catch (java.io.IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }
}
