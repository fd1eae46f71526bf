package com.belbezo.entity;

/**
 * Kinds of pen: pen, highlighter, straight line, arrow.
 */
public enum ToolsPenType {
    /**
     * The constant names are used as written by name() and valueOf.
     */
    fountainPen, nitePen, line, arrows
}
