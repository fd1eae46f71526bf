/*
 * Writable JavaScript array built from Java: typed push methods append values, nested writable
 * arrays, maps, callbacks or null, and Create is a concrete JBArrayImpl subclass to instantiate.
 */
package com.brinovio.icoachu.jsbridge.module;

/**
 * 针对java层，用于创建js的Array对象，和{@link ModuleManager#getConversionList()}配合使用
 */
public interface WritableJBArray extends JBArray {
    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushInt(int value);

    void pushLong(long value);

    void pushString(String value);

    void pushArray(WritableJBArray array);

    void pushMap(WritableJBMap map);

    void pushCallback(JBCallback value);

    void pushNull();

    /**
     * 创建对象，用来和{@link ModuleManager#getConversionList()}配合使用
     */
    class Create extends JBArrayImpl {
    }
}
