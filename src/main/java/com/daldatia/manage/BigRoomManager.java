/*
 * Fetches one page of room users from the web server and hands the parsed users to RoomSession.
 * getRoomUsers reads the company id and serial from RoomInfo, so RoomInfo.setRoomInformation must
 * already have run. It packs the query into a JSONObject, flattens that into a key=value body and
 * posts it asynchronously. The instance is a lazily created singleton; destroy drops the static
 * reference so the next getInstance builds a new one.
 */
package com.daldatia.manage;

import android.text.TextUtils;
import android.util.Log;

import gardavex.bean.RoomUser;
import gardavex.net.AsyncHttpURLConnection;

import com.daldatia.common.BuildVars;
import com.daldatia.common.RoomVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigRoomManager {

    private static BigRoomManager instance;

    public final String WEBFUNC_GETROOMUSERNUM = "/ClientAPI/getroomusernum";
    public final String WEBFUNC_GETROOMUSERS = "/ClientAPI/getroomusers";

    public static BigRoomManager getInstance() {
        if (instance == null) {
            synchronized (BigRoomManager.class) {
                if (instance == null) {
                    instance = new BigRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; results arrive later on the HTTP callback. Only a successful response
     * reaches RoomSession, and failures produce no callback at all.
     */
    public void getRoomUsers(int[] roles, int start, int max, String search, HashMap<String, Object> order) {
        String url = RoomVariable.protocol + BuildVars.getWebServer() + ":" + RoomVariable.port + WEBFUNC_GETROOMUSERS;
        JSONObject jstr = new JSONObject();
        try {
            jstr.put("companyid", RoomInfo.getInstance().getCompanyid());
            jstr.put("serial", RoomInfo.getInstance().getSerial());
            jstr.put("start", start);
            jstr.put("max", max);
            // A null search would make put remove the key, so it is sent as an empty string and
            // the key is always present.
            search = TextUtils.isEmpty(search) ? "" : search;
            jstr.put("search", search);

            JSONArray jarr = new JSONArray();
            for (int i = 0; i < roles.length; i++)
                jarr.put(roles[i]);
            jstr.put("role", jarr);

            // Each map entry becomes its own one-key object, so entry order follows HashMap
            // iteration. With a null or empty map the order defaults to [{"ts":"asc"}].
            JSONArray orderarr = new JSONArray();
            if (order != null && order.size() > 0) {
                for (String key : order.keySet()) {
                    JSONObject im = new JSONObject();
                    im.put(key, order.get(key));
                    orderarr.put(im);
                }
            } else {
                JSONObject im = new JSONObject();
                im.put("ts", "asc");
                orderarr.put(im);
            }
            jstr.put("order", orderarr);

            String params = "";

            boolean bfirstparam = true;
            // Values are written with their JSON text, so nested arrays go out as JSON, e.g.
            // role=[2]&start=0&max=20. Key order follows JSONObject iteration, not insertion.
            Iterator<String> it = jstr.keys();
            while (it.hasNext()) {
                String key = it.next();

                if (bfirstparam) bfirstparam = false;
                else params += "&";
                params += key + "=" + jstr.get(key);
            }
            new AsyncHttpURLConnection("POST", url, params, new AsyncHttpURLConnection.AsyncHttpEvents() {
                @Override
                public void onHttpError(String errorMessage) {
                    // Errors are only logged, and the caller is not notified.
                    Log.i("getRoomUsers", "getRoomUsers errormsg = " + errorMessage);
                }

                @Override
                public void onHttpComplete(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int result = jsonObject.optInt("result");
                        // Any nonzero result, or a missing userlist, is silently ignored.
                        if (result == 0 && jsonObject.optJSONArray("userlist") != null) {
                            ArrayList<RoomUser> users = new ArrayList<>();
                            for (int i = 0; i < jsonObject.optJSONArray("userlist").length(); i++) {
                                JSONObject member = jsonObject.optJSONArray("userlist").optJSONObject(i);
                                RoomUser user = new RoomUser(member);
                                // Attributes are rebuilt from the user's properties string. A
                                // malformed value throws here and drops the whole page.
                                user.setUserAttribute(new JSONObject(user.properties));
                                users.add(user);
                            }
                            RoomSession.getInstance().onGetRoomUsersBack(result, users);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).send();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears only the static reference. Callers that still hold the old instance can keep using
     * it.
     */
    public void destroy() {
        if (instance != null) {
            instance = null;
        }
    }
}
