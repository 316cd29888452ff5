/*
 * Stand-in for the quick-pay (UnionPay) channel that hfsj.sdk.quickpay.util.QuickPayClient talks to
 * over raw TCP: a request is a 2-byte big-endian length and the Base64 of the JSON parameters; the
 * answer is a 4-digit decimal length and the Base64 of the JSON result. It checks the signature the
 * native signer stand-in (stubs/native/native-lib.c) makes and answers like a channel that takes
 * no money: an SMS code request (H197) is sent, every payment, result query (H196/H195) or card
 * activation (H198) comes back not done.
 * Run on its own: java -cp <gson>:<classes> stubserver.QuickPayStandIn 19009
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class QuickPayStandIn {

    private final ServerSocket socket;
    private int serial;

    private QuickPayStandIn(int port) throws IOException {
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /** Starts on the port (0 = any free one); the app finds it with -Dquickpay.address=127.0.0.1:port. */
    public static QuickPayStandIn start(int port) throws IOException {
        final QuickPayStandIn standIn = new QuickPayStandIn(port);
        Thread t = new Thread(standIn::serve, "quickpay-stand-in");
        t.setDaemon(true);
        t.start();
        return standIn;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                DataInputStream in = new DataInputStream(client.getInputStream());
                byte[] body = new byte[in.readUnsignedShort()];
                in.readFully(body);
                String json = new String(Base64.getDecoder().decode(new String(body, StandardCharsets.US_ASCII)), StandardCharsets.UTF_8);
                Map<String, String> request = StubServer.GSON.fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());
                String answer = Base64.getEncoder().encodeToString(StubServer.GSON.toJson(answer(request)).getBytes(StandardCharsets.UTF_8));
                OutputStream out = client.getOutputStream();
                out.write(String.format("%04d", answer.length()).getBytes(StandardCharsets.US_ASCII));
                out.write(answer.getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) StubServer.log("quick-pay stand-in: " + e);
            }
        }
    }

    private synchronized Map<String, String> answer(Map<String, String> request) {
        Map<String, String> out = new TreeMap<>();
        String type = String.valueOf(request.get("msgtype"));
        out.put("msgtype", type);
        out.put("txnTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        if (!sign(request).equals(request.get("signature"))) {
            out.put("respCode", "A0");
            out.put("respMsg", "签名错误");
        } else if ("H197".equals(type)) {
            out.put("respCode", "00");
            out.put("respMsg", "验证码已发送");
            out.put("serial", "S" + out.get("txnTime") + String.format("%04d", ++serial));
        } else {
            out.put("respCode", "05");
            out.put("respMsg", "H198".equals(type) ? "快捷支付通道不可用，未开通" : "快捷支付通道不可用，交易未完成");
        }
        StubServer.log("quick-pay " + request + " -> " + out);
        return out;
    }

    /** The signature of the native signer stand-in: FNV-1a 64 of the sorted "k=v&..." text. */
    static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"signature".equals(e.getKey())) text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        long hash = 0xcbf29ce484222325L;
        for (byte b : text.toString().getBytes(StandardCharsets.UTF_8)) {
            hash ^= b & 0xff;
            hash *= 0x100000001b3L;
        }
        return String.format("%016x", hash);
    }
}
