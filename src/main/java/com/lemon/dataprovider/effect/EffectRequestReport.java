/*
 * Builds analytics events for effect resource downloads and hands them to the StatsReporter held
 * by DataCenter. Both report methods start from createReportParams, which fills id, name, type and
 * feature pack from the effect found in EffectPool. They then add their own outcome fields and
 * pass the map to sendReport under a failure or a success event name. If the effect is missing
 * from the pool, the map holds only the outcome fields; if no reporter is set, the event is
 * dropped.
 */
package com.lemon.dataprovider.effect;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.StatsReporter;
import com.lemon.dataprovider.common.DataProviderLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class EffectRequestReport {

    private static final String TAG = "EffectRequestReport";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parameter keys shared by both events; every value is stored as a String, with numbers and
     * booleans converted by String.valueOf.
     */
    private static final String RESOURCE_ID_KEY = "resource_id";
    private static final String RESOURCE_NAME_KEY = "resource_name";
    private static final String RESOURCE_TYPE_KEY = "resource_type";
    private static final String RESOURCE_URL_KEY = "resource_url";
    private static final String DOWNLOAD_DURATION_KEY = "download_duration";
    private static final String HTTP_CODE_KEY = "http_code";
    private static final String UNZIP_STATUS_KEY = "unzip_status";
    private static final String UNZIP_DURATION_KEY = "unzip_duration";
    //下载请求失败
    private static final String EXCEPTION_MSG_KEY = "exception_msg";

    /**
     * Event names handed to StatsReporter.reportEvent.
     */
    private static final String DOWNLOAD_RESOURCE_FAILURE_KEY = "download_resource_failure";
    private static final String DOWNLOAD_RESOURCE_SUCCESS_KEY = "download_resource_success";

    public static final String RESOURCE_SIZE_KEY = "resource_size";

    /**
     * Package-private and empty: all behaviour is in static methods.
     */
    EffectRequestReport() {
    }

    /**
     * Failure event: the common resource fields plus the HTTP code as text and the exception
     * message stored as given, so a null message becomes a null map value.
     */
    static void reportDownloadFailure(long resourceId, int httpCode, String exceptionMsg) {
        if (PatchProxy.isSupport(new Object[]{resourceId, httpCode, exceptionMsg}, null, changeQuickRedirect, true, 181,
                new Class[]{long.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{resourceId, httpCode, exceptionMsg}, null, changeQuickRedirect, true,
                    181, new Class[]{long.class, int.class, String.class}, void.class);
            return;
        }
        Map<String, String> params = createReportParams(resourceId);
        params.put(HTTP_CODE_KEY, String.valueOf(httpCode));
        params.put(EXCEPTION_MSG_KEY, exceptionMsg);
        sendReport(DOWNLOAD_RESOURCE_FAILURE_KEY, params);
    }

    /**
     * Success event: for example unzipStatus true and unzipDuration 120 are stored as "true" and
     * "120", while downloadDuration and resourceSize are already strings and go in unchanged.
     */
    static void reportDownloadSuccess(
            long resourceId, String downloadDuration,String resourceSize, boolean unzipStatus, int unzipDuration) {
        // Robust passes boolean arguments as a Byte (1 or 0)
        if (PatchProxy.isSupport(new Object[]{resourceId, downloadDuration, resourceSize,
                        new Byte(unzipStatus ? (byte) 1 : (byte) 0), unzipDuration},
                null, changeQuickRedirect, true, 182,
                new Class[]{long.class, String.class, String.class, boolean.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{resourceId, downloadDuration, resourceSize,
                            new Byte(unzipStatus ? (byte) 1 : (byte) 0), unzipDuration},
                    null, changeQuickRedirect, true, 182,
                    new Class[]{long.class, String.class, String.class, boolean.class, int.class}, void.class);
            return;
        }
        Map<String, String> params = createReportParams(resourceId);
        params.put(DOWNLOAD_DURATION_KEY, downloadDuration);
        params.put(UNZIP_STATUS_KEY, String.valueOf(unzipStatus));
        params.put(RESOURCE_SIZE_KEY, resourceSize);
        params.put(UNZIP_DURATION_KEY, String.valueOf(unzipDuration));
        sendReport(DOWNLOAD_RESOURCE_SUCCESS_KEY, params);
    }

    private static void sendReport(String eventName, Map<String, String> params) {
        // When a redirect is reported, the event is handed over and the reporter lookup below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{eventName, params}, null, changeQuickRedirect, true, 183,
                new Class[]{String.class, Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{eventName, params}, null, changeQuickRedirect, true, 183,
                    new Class[]{String.class, Map.class}, void.class);
            return;
        }
        // DataCenter may have no reporter set; the null check then drops the event instead of
        // throwing.
        StatsReporter reporter = DataCenter.getInstance().getHandler();
        if (reporter != null) {
            reporter.reportEvent(eventName, params);
        }
    }

    private static Map<String, String> createReportParams(long resourceId) {
        if (PatchProxy.isSupport(new Object[]{resourceId}, null, changeQuickRedirect, true, 184,
                new Class[]{long.class}, Map.class)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{resourceId}, null, changeQuickRedirect,
                    true, 184, new Class[]{long.class}, Map.class);
        }
        // The effect is looked up by id in EffectPool; only a hit adds the four resource fields,
        // so a miss still returns an empty mutable map after logging an error.
        IEffectInfo effectInfo = EffectPool.getInstance().getEffect(resourceId);
        Map<String, String> params = new HashMap<>();
        if (effectInfo != null) {
            params.put(RESOURCE_ID_KEY, String.valueOf(resourceId));
            params.put(RESOURCE_NAME_KEY, effectInfo.getRemarkName());
            params.put(RESOURCE_TYPE_KEY, String.valueOf(effectInfo.getDetailType()));
            params.put(RESOURCE_URL_KEY, String.valueOf(effectInfo.getFeaturePack()));
        } else {
            DataProviderLog.e(TAG, " getEffectInfo is null, resourceId : " + resourceId);
        }

        return params;
    }
}
