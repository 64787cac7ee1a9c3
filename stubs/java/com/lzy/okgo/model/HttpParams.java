/* Stand-in for OkGo's model.HttpParams: request params in insertion order; File values make a POST multipart.
   isReplace (default true) replaces earlier values of the key, false adds another value. */
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            urlParamsMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            fileParamsMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    /** A null value goes out as an empty one (okhttp refuses null form values). */
    public void put(String key, String value, boolean... isReplace) {
        // OkGo's own HttpParams drops a null value and leaves the key as it was; this stub instead
        // stores an empty value under the key.
        add(urlParamsMap, key, value == null ? "" : value, isReplace);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, float value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, double value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, char value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, boolean value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        add(fileParamsMap, key, file, new boolean[0]);
    }

    private static <V> void add(Map<String, List<V>> map, String key, V value, boolean[] isReplace) {
        List<V> values = map.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            map.put(key, values);
        }
        values.add(value);
    }
}
