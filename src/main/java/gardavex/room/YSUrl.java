/*
 * Holds the server scheme, host and port, and builds request URLs by appending one of the path
 * constants. getUrl picks the scheme from the port when it is 80 or 443, overriding setHTTP.
 * destroy restores the defaults and drops the shared instance.
 */
package gardavex.room;

public class YSUrl {
    private static YSUrl instance;
    public String HTTP = "https://";
    public String _host = "api.meeting-host.example";
    /**
     * Ports 80 and 443 force the scheme inside getUrl; for any other port the scheme last set by
     * setHTTP is kept.
     */
    public int _port = 443;
    public String _configRoomUri = null;

    /*
     对应服务器地址后的路径
     */
    public final String WEBFUNC_CHECHROOM = "/ClientAPI/checkroom";
    public final String WEBFUNC_GETFILELIST = "/ClientAPI/getroomfile";
    public final String WEBFUNC_GETSERVERAREA = "/ClientAPI/getserverarea";
    public final String WEBFUNC_GETROOMUSERNUM = "/ClientAPI/getroomusernum";
    public final String WEBFUNC_GETROOMUSERS = "/ClientAPI/getroomusers";
    public final String WEBFUNC_ANALYSISLOG = "/LogData/androidlog";
    public final String WEBFUNC_NETWORK = "/LogData/networkequipment";
    public final String WEBFUNC_EQUIPMENT = "/LogData/equipment";
    public final String WEBFUNC_NETWORKQUIPMENTCOUNT = "/LogData/networkequipmentcount";

    public static YSUrl getInstance() {
        YSUrl localRef = instance;

        if (localRef == null) {
            synchronized (YSUrl.class) {
                localRef = instance;
                if (localRef == null) {
                    instance = localRef = new YSUrl();
                }
            }
        }
        return localRef;
    }

    public void setHTTP(Boolean useSecure) {
        if (useSecure) {
            HTTP = "https://";
        } else {
            HTTP = "http://";
        }
    }

    public String getUrl(String funcname) {
        if(_port==80) {
            HTTP="http://";
        }else if(_port==443) {
            HTTP = "https://";
        }
        return HTTP + _host + ":" + _port + funcname;
    }

    /**
     * Clearing instance means the next getInstance builds a fresh object, while callers holding
     * this one keep the reset values.
     */
    public void destroy() {
        HTTP = "https://";
        _host = "api.meeting-host.example";
        _port = 443;
        _configRoomUri = null;
        if (instance != null) {
            instance =null;
        }
    }
}
