// Stand-in of the app's server (not the real one): small helpers to read request fields and to
// cut a list into the page the app asks for (iPage from 1, iPageSize, iHasMore 1 = more).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Json {

    private Json() {
    }

    static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long l(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0L : e.getAsLong();
    }

    static double d(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0d : e.getAsDouble();
    }

    static List<Long> longs(JsonObject o, String name) {
        List<Long> list = new ArrayList<Long>();
        JsonElement e = o.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsLong());
            }
        }
        return list;
    }

    static List<String> strings(JsonObject o, String name) {
        List<String> list = new ArrayList<String>();
        JsonElement e = o.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) list.add(x.getAsString());
            }
        }
        return list;
    }

    static JsonObject msg() {
        JsonObject o = new JsonObject();
        o.addProperty("sMsg", "");
        return o;
    }

    /** One page of items: the request's iPage (1 = first) and iPageSize. */
    static final class Page<T> {
        final List<T> items = new ArrayList<T>();
        final int hasMore;

        Page(List<T> all, JsonObject req) {
            int page = Math.max(i(req, "iPage"), 1);
            int size = i(req, "iPageSize");
            if (size <= 0) size = 20;
            int from = (page - 1) * size;
            for (int k = from; k < all.size() && k < from + size; k++) {
                items.add(all.get(k));
            }
            hasMore = all.size() > from + size ? 1 : 0;
        }
    }

    /** A reply holding one page of all under listKey, each item as toJson writes it. */
    static <T> JsonObject pageReply(List<T> all, JsonObject req, String listKey, Function<T, JsonElement> toJson) {
        Page<T> page = new Page<T>(all, req);
        JsonArray list = new JsonArray();
        for (T item : page.items) {
            list.add(toJson.apply(item));
        }
        JsonObject o = msg();
        o.addProperty("iHasMore", page.hasMore);
        o.addProperty("uiTime", Store.now());
        o.add(listKey, list);
        return o;
    }

    /**
     * The records of the ids that still exist, the last id first: ids come in the order they were
     * made (follows, created topics), so this lists the latest first.
     */
    static <K, V> List<V> latestFirst(Map<K, V> records, Iterable<K> ids) {
        List<V> list = new ArrayList<V>();
        for (K id : ids) {
            V record = records.get(id);
            if (record != null) list.add(record);
        }
        Collections.reverse(list);
        return list;
    }
}
