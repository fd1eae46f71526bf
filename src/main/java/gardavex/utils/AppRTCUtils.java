/*
 * Converts an org.json tree into plain Java collections. jsonToMap and jsonToList each send every
 * value through fromJson, which calls back into them for nested objects and arrays. The recursion
 * therefore goes as deep as the JSON does, and a JSONException from any level reaches the first
 * caller.
 */
package gardavex.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppRTCUtils {

    /**
     * Turns a JSON object into a map; nested objects become maps and arrays become lists.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        // A HashMap keeps no key order, so the map's iteration order may differ from the JSON
        // text.
        Map<String, Object> map = new HashMap<String, Object>();
        // A null object gives an empty map rather than null.
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(json.get(key)));
        }
        return map;
    }

    public static List<Object> jsonToList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    /**
     * Values that are neither containers nor the null marker, such as strings, numbers and
     * booleans, come back unchanged.
     */
    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return jsonToList((JSONArray) value);
        } else if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
