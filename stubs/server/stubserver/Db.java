/*
 * Part of the server stand-in (see StubServer): its state, a set of named tables of rows, seeded
 * from every *.json file in the data folder ({"table": [rows...], ...}; the files' rows for one
 * table are joined).
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Db {

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

    static Db load(File dir) throws IOException {
        Db db = new Db();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IOException("no data folder: " + dir.getAbsolutePath());
        Arrays.sort(files);
        for (File f : files) {
            Map<String, List<Map<String, Object>>> seed = StubServer.GSON.fromJson(
                    new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() {
                    }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
                for (Map<String, Object> row : e.getValue()) db.table(e.getKey()).add(normalize(row));
            }
        }
        return db;
    }

    /** Gson reads every JSON number as a double; whole ones become Integer or Long. */
    private static Map<String, Object> normalize(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) out.put(e.getKey(), normalizeValue(e.getValue()));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object normalizeValue(Object v) {
        if (v instanceof Double) {
            double d = (Double) v;
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Math.abs(d) <= Integer.MAX_VALUE ? (Object) (int) d : (Object) (long) d;
            }
        } else if (v instanceof Map) {
            return normalize((Map<String, Object>) v);
        } else if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) out.add(normalizeValue(o));
            return out;
        }
        return v;
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose column equals the value (compared as text, so 5 matches "5"). */
    public synchronized List<Map<String, Object>> where(String table, String column, Object value) {
        return select(table, r -> text(r.get(column)).equals(text(value)));
    }

    public synchronized List<Map<String, Object>> select(String table, Predicate<Map<String, Object>> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    public synchronized Map<String, Object> first(String table, String column, Object value) {
        List<Map<String, Object>> rows = where(table, column, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row, giving it the next "id" when it has none; returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        if (!row.containsKey("id")) row.put("id", nextId(table));
        table(table).add(row);
        return row;
    }

    public synchronized int nextId(String table) {
        int max = 0;
        for (Map<String, Object> r : table(table)) {
            try {
                max = Math.max(max, Integer.parseInt(text(r.get("id"))));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    /** A page of rows: page 1 is the first pageSize rows. */
    public static <T> List<T> page(List<T> rows, int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        if (from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    /** A new row from alternating keys and values. */
    public static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    static String text(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && Math.abs((Double) v) < 1e15) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }
}
