/*
 * Holds a freehand stroke's style and point list, and writes them as the "data" object of a
 * LinePath or ErasedLinePath shape, turning the nested Float lists into nested JSON arrays.
 */
package com.belbezo.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Pen, highlighter and eraser strokes (LinePath / ErasedLinePath).
 */
public class WB_LinePathBean implements WB_ShapeData {
    private int order;
    private int tailSize;
    private boolean smooth;
    private int pointSize;
    private String pointColor;
    /**
     * Each inner list is one point. toJson copies its values in order without checking that the
     * list holds exactly two.
     */
    private List<List<Float>> pointCoordinatePairs;

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTailSize(int tailSize) {
        this.tailSize = tailSize;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public void setPointColor(String pointColor) {
        this.pointColor = pointColor;
    }

    public void setPointCoordinatePairs(List<List<Float>> pointCoordinatePairs) {
        this.pointCoordinatePairs = pointCoordinatePairs;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("order", order);
        json.put("tailSize", tailSize);
        json.put("smooth", smooth);
        json.put("pointSize", pointSize);
        json.put("pointColor", pointColor);
        JSONArray pairs = new JSONArray();
        // Null points still give an empty array under "pointCoordinatePairs".
        if (pointCoordinatePairs != null) {
            for (List<Float> pair : pointCoordinatePairs) {
                JSONArray item = new JSONArray();
                for (Float value : pair) {
                    // Values are widened to double, and a NaN throws JSONException. A null inner
                    // list or a null Float throws NullPointerException instead, which the
                    // JSONException catch in WB_Common.toString does not handle.
                    item.put(value.doubleValue());
                }
                pairs.put(item);
            }
        }
        json.put("pointCoordinatePairs", pairs);
        return json;
    }
}
