/*
 * Stand-in for the app's own back end, which cannot be had: a small HTTP server on loopback.
 * Every call of the app is a form field "$$RequestData$$" holding JSON with ServiceName and
 * TransName (a GET of the old form, opt alone); the server dispatches on them to the transactions that the area classes register,
 * works on its tables (seeded from the JSON files in stubs/server/data) and answers
 * {"Return":{"Code":0,"Text":"..."},"Response":{...}}. It also answers the SMS call
 * (/service/shortmessage), keeps uploaded files (UploadPic.action) and serves them, and the
 * files in stubs/server/data/files, under /files/.
 *
 * Run on its own: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=stubserver.StubServer -Dexec.args=8765
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class StubServer {

    /** One transaction: reads the request, works on the tables, returns the "Response" object. */
    public interface Transaction {
        Object handle(Req req) throws Fail;
    }

    /** A refusal that the app shows: {"Return":{"Code":code,"Text":text}}. */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String text) {
            super(text);
            this.code = code;
        }

        public Fail(String text) {
            this(1, text);
        }
    }

    /** A success whose Text the app shows. */
    public static class Ok {
        public final String text;
        public final Object response;

        public Ok(String text, Object response) {
            this.text = text;
            this.response = response;
        }
    }

    /** A reply written as it is, not wrapped in Return/Response. */
    public static class Raw {
        public final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public Db db;
    private final Map<String, Transaction> transactions = new HashMap<>();
    private final File uploadDir;
    private final File dataDir;
    private final Random random = new Random();
    private HttpServer http;
    private QuickPayStandIn quickPay;
    private WaterDeviceStandIn waterDevice;
    private int waterDevicePort;

    public StubServer(File dataDir) throws IOException {
        db = Db.load(dataDir);
        this.dataDir = dataDir;
        uploadDir = Files.createTempDirectory("stub-uploads").toFile();
        Areas.registerAll(this);
    }

    /** Starts again from the seed data (the tests call it before each test). */
    public synchronized void reset() throws IOException {
        db = Db.load(dataDir);
    }

    /** Registers a transaction under its ServiceName and TransName. */
    public void on(String serviceName, String transName, Transaction transaction) {
        transactions.put(serviceName + "." + transName, transaction);
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.start();
        quickPay = QuickPayStandIn.start(0);
        waterDevice = new WaterDeviceStandIn();
        waterDevicePort = waterDevice.start(0);
        return http.getAddress().getPort();
    }

    /**
     * The settings (system properties) that point the app at this machine: the back end, the
     * quick-pay channel and the purifier being set up.
     */
    public Map<String, String> appSettings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("server.url", url());
        settings.put("quickpay.address", quickPay.address());
        settings.put("esptouch.target", "127.0.0.1:" + waterDevicePort);
        return settings;
    }

    public WaterDeviceStandIn waterDevice() {
        return waterDevice;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() throws IOException {
        if (http != null) http.stop(0);
        if (quickPay != null) quickPay.stop();
        if (waterDevice != null) waterDevice.stop();
    }

    public File uploadDir() {
        return uploadDir;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                File f = new File(uploadDir, name);
                if (!f.isFile()) f = new File(dataDir, "files/" + name);
                if (!f.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes());
                } else {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Form form = Form.parse(ex);
            Object reply;
            synchronized (this) {
                reply = path.endsWith("/service/shortmessage") ? sms(form) : dispatch(form, path);
            }
            String json = reply instanceof Raw ? GSON.toJson(((Raw) reply).body) : GSON.toJson(reply);
            log(path + " <- " + form.fields + " -> " + json);
            send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object dispatch(Form form, String path) {
        String data = form.fields.get("$$RequestData$$");
        Map<String, Object> request = data == null ? new LinkedHashMap<String, Object>()
                : GSON.<Map<String, Object>>fromJson(data, new TypeToken<Map<String, Object>>() {
        }.getType());
        if (data == null) request.putAll(form.fields);
        // a GET without ServiceName names its call by opt alone (handleTrans.frm?opt=4: a notice)
        String key = request.containsKey("ServiceName") || !request.containsKey("opt")
                ? request.get("ServiceName") + "." + request.get("TransName") : "opt." + request.get("opt");
        Transaction t = transactions.get(key);
        if (t == null) return envelope(404, "未知的服务：" + key + " (" + path + ")", null);
        Req req = new Req(this, request, form.files);
        try {
            Object response = t.handle(req);
            if (response instanceof Ok) return envelope(0, ((Ok) response).text, ((Ok) response).response);
            return response instanceof Raw ? response : envelope(0, "成功", response);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    /** The SMS gateway: keeps a 6-digit code for the phone and "sends" it to the log. */
    private Object sms(Form form) {
        String phone = form.fields.get("phoneNum");
        if (phone == null || !phone.matches("1\\d{10}")) return envelope(1, "手机号码格式不正确", null);
        sendSmsCode(phone);
        return envelope(0, "验证码已发送", null);
    }

    /** Keeps a new 6-digit code for the phone, in place of any earlier one, and "sends" it to the log. */
    public void sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("phone", phone);
        row.put("code", code);
        db.table("sms_codes").removeIf(r -> phone.equals(r.get("phone")));
        db.insert("sms_codes", row);
        log("SMS to " + phone + ": " + code);
    }

    /** The code last sent to this phone, or null. */
    public String smsCode(String phone) {
        Map<String, Object> row = db.first("sms_codes", "phone", phone);
        return row == null ? null : (String) row.get("code");
    }

    /** Checks and uses up the SMS code sent to this phone. */
    public void checkSmsCode(String phone, String code) throws Fail {
        String sent = smsCode(phone);
        if (sent == null || !sent.equals(code)) throw new Fail("验证码错误");
        db.table("sms_codes").removeIf(r -> phone.equals(r.get("phone")));
    }

    /** Keeps an uploaded file and gives the URL it is served under. */
    public String keepFile(String name, byte[] content) throws IOException {
        String stored = System.nanoTime() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(uploadDir, stored).toPath(), content);
        return url() + "/files/" + stored;
    }

    static Map<String, Object> envelope(int code, String text, Object response) {
        Map<String, Object> ret = new LinkedHashMap<>();
        ret.put("Code", code);
        ret.put("Text", text);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Return", ret);
        out.put("Response", response == null ? new LinkedHashMap<String, Object>() : response);
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    /** A posted form: url-encoded or multipart fields, and the uploaded files. */
    static class Form {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        static Form parse(HttpExchange ex) throws IOException {
            Form form = new Form();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) form.urlEncoded(query);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                form.multipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                form.urlEncoded(new String(body, StandardCharsets.UTF_8));
            }
            return form;
        }

        private void urlEncoded(String text) throws IOException {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) continue;
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(headers, "name");
                String filename = attr(headers, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (filename != null) files.put(filename, bytes);
                else if (name != null) fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private static String attr(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StubServer server = new StubServer(new File(System.getProperty("stub.data", "stubs/server/data")));
        server.start(port);
        StringBuilder flags = new StringBuilder();
        for (Map.Entry<String, String> e : server.appSettings().entrySet()) flags.append(" -D").append(e.getKey()).append('=').append(e.getValue());
        log("listening on " + server.url() + "; start the app with" + flags);
    }
}
