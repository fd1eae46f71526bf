package com.belbezo.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data part of a whiteboard shape, as JSON.
 */
public interface WB_ShapeData {
    /**
     * The shown implementations build a new object on each call. Wb_commonTwo sends it under
     * "data".
     */
    JSONObject toJson() throws JSONException;
}
