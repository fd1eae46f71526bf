/*
 * A single instance for the whole process, created lazily, holds the init settings.
 * setInitProperty overwrites them from a map, and the fields are public for the code that reads
 * them.
 */
package gardavex.room;

import java.util.Map;

/**
 * Settings given to YSRoomInterface.init: the app id ("key") and whether the engine connects
 * securely ("useSecure").
 */
public class YSInitProperty {
    private static YSInitProperty instance;
    public String appId = "";
    public boolean useSecure = true;
    public String extra = "";

    public static YSInitProperty getInstance() {
        // Locking on the class object means concurrent first calls create only one instance.
        synchronized (YSInitProperty.class) {
            if (instance == null) {
                instance = new YSInitProperty();
            }
            return instance;
        }
    }

    public void setInitProperty(Map<String, Object> params, String extra) {
        // extra is replaced even when params is null.
        this.extra = extra;
        if (params == null) {
            return;
        }
        // "key" wins over "appId". If neither is present, appId keeps its previous value.
        if (params.get("key") != null) {
            appId = String.valueOf(params.get("key"));
        } else if (params.get("appId") != null) {
            appId = String.valueOf(params.get("appId"));
        }
        Object secure = params.get("useSecure");
        if (secure instanceof Boolean) {
            useSecure = (Boolean) secure;
        } else if (secure != null) {
            // A value that is not a Boolean is parsed from its text, where only "true" in any
            // letter case gives true; for example "yes" or 1 gives false. A missing value keeps
            // the previous setting.
            useSecure = Boolean.parseBoolean(String.valueOf(secure));
        }
    }
}
