/* Part of the server stand-in (see StubServer): one request's values, read by name. */
package stubserver;

import java.util.Map;

public class Req {
    public final StubServer server;
    public final Db db;
    public final Map<String, Object> data;
    /** Uploaded files by file name (UploadPic.action). */
    public final Map<String, byte[]> files;

    Req(StubServer server, Map<String, Object> data, Map<String, byte[]> files) {
        this.server = server;
        this.db = server.db;
        this.data = data;
        this.files = files;
    }

    public boolean has(String key) {
        Object v = data.get(key);
        return v != null && !String.valueOf(v).isEmpty();
    }

    /** The value as text ("" when absent); whole numbers are written without ".0". */
    public String str(String key) {
        return Db.text(data.get(key));
    }

    public String required(String key, String message) throws StubServer.Fail {
        if (!has(key)) throw new StubServer.Fail(message);
        return str(key);
    }

    public int integer(String key, int defaultValue) {
        String s = str(key);
        try {
            return s.isEmpty() ? defaultValue : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public double number(String key, double defaultValue) {
        String s = str(key);
        try {
            return s.isEmpty() ? defaultValue : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
