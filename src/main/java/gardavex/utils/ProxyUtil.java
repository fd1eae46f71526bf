/*
 * Reports whether the active network is Wi-Fi and has an HTTP proxy set. It returns false as soon
 * as the context, the connectivity service or a Wi-Fi network is missing. On Android 4.0 and later
 * the proxy comes from the JVM system properties, and on older releases it comes from
 * android.net.Proxy.
 */
package gardavex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

/**
 * Tells whether the current Wi-Fi connection goes through an HTTP proxy.
 */
public class ProxyUtil {

    public static boolean isWifiProxy(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Mobile data, or no network at all, counts as no proxy.
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        String proxyAddress;
        int proxyPort;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port property becomes -1, which the last check treats as no proxy. A value
            // that is not a number makes parseInt throw NumberFormatException, and this method
            // does not catch it.
            proxyPort = Integer.parseInt(portStr != null ? portStr : "-1");
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        // Both parts are needed, so a host that is set with a port of -1 still gives false.
        return !TextUtils.isEmpty(proxyAddress) && proxyPort != -1;
    }
}
