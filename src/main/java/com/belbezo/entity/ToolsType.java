package com.belbezo.entity;

/**
 * The whiteboard tool in use (defaule: none, the mouse).
 */
public enum ToolsType {
    /**
     * The spelling defaule is what name() returns and valueOf expects.
     */
    defaule, pen, font, form, eraser
}
