package com.syverio.inshare.hs_rn_utils;

import com.facebook.react.bridge.ReadableMap;

/**
 * Reads a map that JS passes as a prop the way org.json's opt getters do: a key that is missing or
 * null gives 0 or "".
 */
public class Hs_Map {

    private final ReadableMap map;

    public Hs_Map(ReadableMap map) {
        this.map = map;
    }

    private Object opt(String key) {
        return map == null || !map.hasKey(key) ? null : map.toHashMap().get(key);
    }

    public int optInt(String key) {
        Object value = opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value instanceof String ? (int) Double.parseDouble((String) value) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String optString(String key) {
        Object value = opt(key);
        return value == null ? "" : value.toString();
    }
}
