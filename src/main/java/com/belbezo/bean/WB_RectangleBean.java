/*
 * Holds the box of a rectangle or ellipse, as a corner with width and height, plus its stroke and
 * fill, and writes them as the shape's "data" object. The same fields serve both shape kinds; only
 * the className set in Wb_commonTwo tells them apart.
 */
package com.belbezo.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A rectangle or ellipse (Rectangle / Ellipse).
 */
public class WB_RectangleBean implements WB_ShapeData {
    private float x;
    private float y;
    private float width;
    private float height;
    private int strokeWidth;
    private String strokeColor;
    /**
     * An outline-only shape needs no call to setFillColor, because the fill starts as
     * "transparent". Setting null drops the "fillColor" key.
     */
    private String fillColor = "transparent";

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("x", x);
        json.put("y", y);
        json.put("width", width);
        json.put("height", height);
        json.put("strokeWidth", strokeWidth);
        json.put("strokeColor", strokeColor);
        json.put("fillColor", fillColor);
        return json;
    }
}
