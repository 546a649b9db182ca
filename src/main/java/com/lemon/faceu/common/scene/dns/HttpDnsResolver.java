/*
 * Resolves hostnames for OkHttp by sending DNS queries straight to a fixed list of servers through
 * a DnsManager. It falls back to the system resolver whenever the manager could not be built, the
 * query returns nothing, or an I/O error occurs. Each answer string is converted to addresses and
 * all are returned in one list.
 */
package com.lemon.faceu.common.scene.dns;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.Resolver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "HttpDns";
    private DnsManager dnsManager;

    /**
     * Each entry becomes one resolver, in the same order, handed to the DnsManager.
     */
    private String serverIps[] = {
            "119.29.29.29",
            "8.8.8.8",
            "8.8.4.4"
    };

    public HttpDnsResolver() {
        // If any entry fails to parse, dnsManager stays null and every lookup uses Dns.SYSTEM.
        try {
            IResolver[] resolvers = new IResolver[serverIps.length];
            for (int i = 0; i < serverIps.length; i++) {
                resolvers[i] = new Resolver(InetAddress.getByName(serverIps[i]));
            }
            dnsManager = new DnsManager(NetworkInfo.normal, resolvers);
        } catch (UnknownHostException e) {
            Logger2.info(TAG, e.getLocalizedMessage());
            e.printStackTrace();
        }
    }


    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (PatchProxy.isSupport(new Object[]{hostname}, this, changeQuickRedirect, false, 1368, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{hostname}, this, changeQuickRedirect, false, 1368, new Class[]{String.class}, List.class);
        }
        if (dnsManager == null) {
            return Dns.SYSTEM.lookup(hostname);
        }
        try {

            // A null or empty answer is treated like a failure and goes to the system resolver.
            String[] hosts = dnsManager.query(hostname);
            if (hosts == null || hosts.length == 0)
                return Dns.SYSTEM.lookup(hostname);
            List<InetAddress> ret = new ArrayList<>();
            for (String host : hosts) {
                Logger2.info(TAG, "ip:" + host + "\n");
                InetAddress[] addresses = InetAddress.getAllByName(host);
                ret.addAll(Arrays.asList(addresses));
            }
            return ret;
        } catch (IOException e) {
            Logger2.info(TAG, e.getLocalizedMessage());
            return Dns.SYSTEM.lookup(hostname);
        }
    }
}
