/*
 * Read-only, index-based view of a JavaScript array, with typed getters, null and type checks, and
 * a JS text form through JsObject; it is also Serializable.
 */
package com.brinovio.icoachu.jsbridge.module;

import java.io.Serializable;

/**
 * js的Array对象
 */
public interface JBArray extends JsObject, Serializable {
    boolean isEmpty();

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    long getLong(int index);

    String getString(int index);

    JBArray getArray(int index);

    JBMap getMap(int index);

    Object get(int index);

    JBCallback getCallback(int index);

    boolean isNull(int index);

    int size();

    int getType(int index);
}
