/*
 * Holds a text shape's position, content, colour, font and forced box size, and writes each field
 * under its own name as the "data" object of a Text shape.
 */
package com.belbezo.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text shape (Text).
 */
public class WB_TextBean implements WB_ShapeData {
    private float x;
    private float y;
    /**
     * A null text or font is left out of the JSON, since org.json removes a key put with null.
     */
    private String text;
    private String color;
    private String font;
    /**
     * Floats default to 0, so unset forced sizes are written as 0.
     */
    private float forcedWidth;
    private float forcedHeight;
    private int v;

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setForcedWidth(float forcedWidth) {
        this.forcedWidth = forcedWidth;
    }

    public void setForcedHeight(float forcedHeight) {
        this.forcedHeight = forcedHeight;
    }

    public void setV(int v) {
        this.v = v;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("x", x);
        json.put("y", y);
        json.put("text", text);
        json.put("color", color);
        json.put("font", font);
        json.put("forcedWidth", forcedWidth);
        json.put("forcedHeight", forcedHeight);
        json.put("v", v);
        return json;
    }
}
