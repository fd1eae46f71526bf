/*
 * Module whose name is fixed to "@static"; the final getModuleName stops subclasses from changing
 * it.
 */
package com.brinovio.icoachu.jsbridge.module;

/**
 * 给js提供静态方法的类
 */
public abstract class JsStaticModule extends JsModule {
    private static final String STATIC_METHOD_NAME = "@static";

    @Override
    public final String getModuleName() {
        return STATIC_METHOD_NAME;
    }
}
