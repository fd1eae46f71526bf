package com.brinovio.icoachu.jsbridge.module;

/**
 * A Java object whose {@link JSBridgeMethod} methods a web page calls as
 * {@code window[getModuleName()].method(...)} once the bridge is injected.
 */
public abstract class JsModule {

    /**
     * The name of the module's object in the page.
     */
    public abstract String getModuleName();
}
