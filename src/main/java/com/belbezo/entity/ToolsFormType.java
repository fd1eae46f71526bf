package com.belbezo.entity;

/**
 * Kinds of shape.
 */
public enum ToolsFormType {
    /**
     * Each outline shape has a filled counterpart.
     */
    hollow_rectangle, solid_rectangle, hollow_circle, solid_circle
}
