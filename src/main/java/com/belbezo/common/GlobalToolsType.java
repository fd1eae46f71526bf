package com.belbezo.common;

import android.graphics.Color;

import com.belbezo.entity.ToolsFormType;
import com.belbezo.entity.ToolsPenType;
import com.belbezo.entity.ToolsType;

/**
 * The drawing tool chosen in the tool bar, with its colour and size; the whiteboards draw with it.
 */
public class GlobalToolsType {
    /**
     * Shared mutable state, read by every PaintPad on each touch. defaule means no tool is chosen,
     * so canDraw is false.
     */
    public static ToolsType global_type = ToolsType.defaule;

    public static ToolsPenType global_pentype = ToolsPenType.fountainPen;
    public static int global_pencolor = Color.RED;
    /**
     * Sizes are in units of the 960-wide space. PaintPad multiplies them by its scale to get
     * pixels.
     */
    public static int global_pensize = 10;

    public static int global_fontcolor = Color.RED;
    public static int global_fontsize = 30;

    public static ToolsFormType global_formtype = ToolsFormType.hollow_rectangle;
    public static int global_formcolor = Color.RED;
    public static int global_formsize = 10;

    public static int global_erasersize = 30;
}
