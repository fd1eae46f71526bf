/*
 * Writable JavaScript object built from Java: typed put methods store values, nested writable maps
 * and arrays, callbacks or null under a key, and Create is a concrete JBMapImpl subclass used to
 * instantiate it.
 */
package com.brinovio.icoachu.jsbridge.module;

/**
 * 针对java层，用于创建js的Object对象，和{@link ModuleManager#getConversionList()}配合使用
 */
public interface WritableJBMap extends JBMap {
    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putMap(String key, WritableJBMap value);

    void putArray(String key, WritableJBArray value);

    void putCallback(String key, JBCallback value);

    void putNull(String key);

    /**
     * 创建对象，用来和{@link ModuleManager#getConversionList()}配合使用
     */
    class Create extends JBMapImpl {
    }
}
