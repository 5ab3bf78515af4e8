// Stand-in for the dualcache library (not served by a registry): an in-memory key-value cache.
package com.vincentbrison.openlibraries.android.dualcache.lib;

import java.util.HashMap;
import java.util.Map;

public class DualCache<T> {
    private final Map<String, T> entries = new HashMap<>();

    public T get(String key) {
        return entries.get(key);
    }
}
