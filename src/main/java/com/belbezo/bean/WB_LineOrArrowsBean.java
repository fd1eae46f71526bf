/*
 * Holds a straight line's two end points and its stroke and cap settings, and writes them as the
 * "data" object of a Line shape that Wb_commonTwo nests. Coordinates are written as given, in
 * whatever space the caller filled them in.
 */
package com.belbezo.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A straight line or arrow (Line).
 */
public class WB_LineOrArrowsBean implements WB_ShapeData {
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private int strokeWidth;
    private String color;
    private String capStyle;
    private String dash;
    /**
     * One entry per end of the line, in order; entries may be null.
     */
    private String[] endCapShapes;

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCapStyle(String capStyle) {
        this.capStyle = capStyle;
    }

    public void setDash(String dash) {
        this.dash = dash;
    }

    public void setEndCapShapes(String[] endCapShapes) {
        this.endCapShapes = endCapShapes;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("x1", x1);
        json.put("y1", y1);
        json.put("x2", x2);
        json.put("y2", y2);
        json.put("strokeWidth", strokeWidth);
        json.put("color", color);
        json.put("capStyle", capStyle);
        json.put("dash", dash);
        JSONArray caps = new JSONArray();
        // A null array still yields an empty "endCapShapes" list, so the key is always present.
        if (endCapShapes != null) {
            for (String cap : endCapShapes) {
                // A null cap becomes JSON null instead of being skipped, so each cap keeps its
                // position: {null, "a"} is written as [null, "a"], with the second end still
                // second.
                caps.put(cap == null ? JSONObject.NULL : cap);
            }
        }
        json.put("endCapShapes", caps);
        return json;
    }
}
