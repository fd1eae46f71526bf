// Stand-in for Aliyun HTTPDNS (not served here): a host-to-IP resolver with a cache.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public interface HttpDnsService {

    /** The cached IP of host, or null while it is not resolved yet (a lookup is then started). */
    String getIpByHostAsync(String host);

    /** Starts resolving these hosts so later lookups find them cached. */
    void setPreResolveHosts(ArrayList<String> hosts);
}
