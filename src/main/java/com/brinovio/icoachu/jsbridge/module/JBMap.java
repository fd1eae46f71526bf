/*
 * Read-only, key-based view of a JavaScript object, with typed getters, nested arrays, maps and
 * callbacks, key and null checks, key enumeration, and a JS text form via JsObject.
 */
package com.brinovio.icoachu.jsbridge.module;

import java.util.Set;

/**
 * js的Object对象
 */
public interface JBMap extends JsObject {
    Object get(String key);

    int getInt(java.lang.String key);

    double getDouble(String key);

    long getLong(String key);

    String getString(String key);

    boolean getBoolean(String key);

    boolean isNull(String name);

    JBArray getJBArray(String key);

    JBMap getJBMap(String key);

    JBCallback getCallback(String key);

    boolean hasKey(String key);

    boolean isEmpty();

    Set<String> keySet();
}
