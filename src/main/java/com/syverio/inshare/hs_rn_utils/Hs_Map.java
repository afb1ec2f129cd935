package com.syverio.inshare.hs_rn_utils;

import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a map that JS passes as a prop the way org.json's opt getters do: a key that is missing or
 * null gives 0 or "".
 */
public class Hs_Map {

    /**
     * Built once from the prop; a null map reads as empty, so every key then gives 0 or "".
     */
    private final Map<String, Object> values;

    public Hs_Map(ReadableMap map) {
        values = map == null ? new HashMap<>() : map.toHashMap();
    }

    public int optInt(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // A numeric string is parsed as a double and truncated, so "12.7" gives 12; any other
            // type, or text that is no number, gives 0.
            return value instanceof String ? (int) Double.parseDouble((String) value) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String optString(String key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }
}
