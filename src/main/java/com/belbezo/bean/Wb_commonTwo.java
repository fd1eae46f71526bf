/*
 * Pairs a shape's className and id with its data and writes the three as one JSON object, handing
 * the data part to the WB_ShapeData implementation.
 */
package com.belbezo.bean;

/**
 * A shape in a SharpsChange message: {className, id, data}.
 */
public class Wb_commonTwo {
    private String className;
    private String id;
    private WB_ShapeData data;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public WB_ShapeData getData() {
        return data;
    }

    public void setData(WB_ShapeData data) {
        this.data = data;
    }

    org.json.JSONObject toJson() throws org.json.JSONException {
        org.json.JSONObject json = new org.json.JSONObject();
        json.put("className", className);
        json.put("id", id);
        // Without data an empty object is written, so "data" is always present. className and id,
        // by contrast, drop out when null.
        json.put("data", data == null ? new org.json.JSONObject() : data.toJson());
        return json;
    }
}
