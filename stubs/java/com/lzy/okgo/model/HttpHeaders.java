/* Stand-in for OkGo's model.HttpHeaders: request headers in insertion order. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        headersMap.putAll(headers.headersMap);
    }
}
