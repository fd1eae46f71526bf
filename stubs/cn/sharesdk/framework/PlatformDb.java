// Stand-in for ShareSDK (share and social sign-in, not served here): a platform's stored sign-in
// data; it stays empty because no platform is authorised here.
package cn.sharesdk.framework;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final String platformName;
    private final Map<String, String> data = new HashMap<String, String>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void clear() {
        data.clear();
    }

    public String get(String key) {
        return data.get(key);
    }

    public String exportData() {
        return JSON.toJSONString(data);
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getToken() {
        return data.get("token");
    }

    public String getUserGender() {
        return data.get("gender");
    }

    public String getUserIcon() {
        return data.get("icon");
    }

    public String getUserId() {
        return data.get("userID");
    }

    public String getUserName() {
        return data.get("nickname");
    }
}
