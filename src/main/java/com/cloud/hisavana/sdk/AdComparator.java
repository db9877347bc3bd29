package com.cloud.hisavana.sdk;

import java.util.Comparator;
import java.util.Map;

/**
 * Mode 1 orders query parameters (Map.Entry) by name, as the request signature signs them.
 */
public final class AdComparator implements Comparator<Object> {
    public final int mode;

    public AdComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        // Both arguments are cast to Map.Entry, so any other object throws ClassCastException.
        // Keys compare as strings by UTF-16 code, so "B" sorts before "a".
        return String.valueOf(((Map.Entry<?, ?>) a).getKey()).compareTo(String.valueOf(((Map.Entry<?, ?>) b).getKey()));
    }
}
