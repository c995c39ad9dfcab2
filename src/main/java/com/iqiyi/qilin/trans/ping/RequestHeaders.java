package com.iqiyi.qilin.trans.ping;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request headers in the order they are put. */
public class RequestHeaders {
    /**
     * Insertion order is kept; putting a name again replaces its value but keeps its first
     * position.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String name, String value) {
        headers.put(name, value);
    }

    /**
     * The live map, so changes made through it change these headers.
     */
    public Map<String, String> getAll() {
        return headers;
    }
}
