/*
 * Produces a per-request ticket value for hosts under the configured suffix and forwards request
 * and response reports to one optional listener. The enable flag and the listener are both
 * process-wide static state. The flag is volatile, while the listener is a plain static set
 * through setListener.
 */
package com.bytedance.ttnet.security;

import com.bytedance.frameworks.baselib.network.http.util.URIUtils;
import com.bytedance.ttnet.TTNetConfig;
import com.bytedance.ttnet.model.RequestInfo;

import org.json.JSONObject;

import java.net.URI;

public class TicketHelper {

    public static final String TICKET_HEADER = "X-SS-REQ-TICKET";
    /**
     * Defaults to true; when false, createTicket returns null for every url.
     */
    private static volatile boolean sEnabled = true;
    private static TicketListener listener;

    /**
     * Returns the current time in milliseconds as ticket when the url's host ends with the
     * configured host suffix; null when disabled, on any other host or on failure.
     */
    public static String createTicket(String url) {
        if (!sEnabled) return null;
        try {
            URI uri = URIUtils.safeCreateUri(url);
            String host = uri.getHost();
            String hostSuffix = TTNetConfig.getHostSuffix();
            // A null host or suffix throws here, and the catch swallows it, so a malformed url
            // gets no ticket.
            if (host.endsWith(hostSuffix)) {
                return String.valueOf(System.currentTimeMillis());
            }
        } catch (Throwable ignore){}
        return null;
    }

    public static void reportRequest(String targetIp, String host, String path, RequestInfo info) {
        // Read once into a local so the null check and the call use the same listener even if
        // setListener runs in between.
        TicketListener listener = getListener();
        if (listener != null) {
            listener.onRequest(targetIp, host, path, info);
        }
    }

    public static void reportResponse(String targetIp, String path, int retCode, boolean reinstall, JSONObject body) {
        TicketListener listener = getListener();
        if (listener != null) {
            listener.onResponse(targetIp, path, retCode, reinstall, body);
        }
    }

    public static TicketListener getListener() {
        return listener;
    }

    public static void setListener(TicketListener listener) {
        TicketHelper.listener = listener;
    }

    public static void setEnable(boolean enabled) {
        sEnabled = enabled;
    }

    /**
     * Callbacks receive the arguments of reportRequest and reportResponse unchanged, on the thread
     * that reports.
     */
    public interface TicketListener {
        void onRequest(String targetIp, String host, String path, RequestInfo requestInfo);

        void onResponse(String targetIp, String path, int retCode, boolean reinstall, JSONObject body);
    }
}
