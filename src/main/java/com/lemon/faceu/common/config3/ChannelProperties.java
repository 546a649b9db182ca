/*
 * Provides process-wide channel settings, read once when the first getInstance call builds the
 * singleton. The settings come from two sources: a JSON string read from the installed APK file,
 * found through ApplicationInfo.sourceDir, and the ss.properties asset. The JSON is kept only if
 * it parses and has a non-empty "channel" value; otherwise lookups use the properties. The typed
 * getters all go through getValue and return their default when the stored object has another Java
 * type. Most methods first let PatchProxy run a replacement registered on changeQuickRedirect
 * instead of their own body.
 */
package com.lemon.faceu.common.config3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

public class ChannelProperties {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TtProperties";
    private static final String PROPERTIES_FILE = "ss.properties";
    public static final String CHANNEL_KEY = "channel";
    public static final String KEY_RELEASE_BUILD = "release_build";
    /**
     * Volatile so the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile ChannelProperties instance;
    /**
     * Null when the APK gives no usable channel JSON; once non-null, getValue never looks at
     * properties.
     */
    private JSONObject channelJson;
    /**
     * Stays empty if the asset cannot be opened or parsed, because the constructor swallows that
     * exception.
     */
    private Properties properties = new Properties();

    /**
     * Runs once per process. loadChannelJson catches its own failures and runs before the asset is
     * opened, so a missing ss.properties never discards the channel JSON. The stream is closed in
     * finally, and close errors are ignored.
     */
    private ChannelProperties(Context context) {
        InputStream in = null;
        try {
            this.channelJson = this.loadChannelJson(context);
            in = context.getApplicationContext().getAssets().open("ss.properties");
            this.properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    /**
     * Resolves the APK path, reads a string from it with ApkChannelReader under a fixed id, and
     * parses it as JSON. Returns null for an empty string, unparseable JSON, JSON without a
     * channel, or any thrown error, so the constructor never gets an exception from here.
     */
    private JSONObject loadChannelJson(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1817, new Class[]{Context.class}, JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1817, new Class[]{Context.class}, JSONObject.class);
        } else {
            try {
                String apkPath = this.getApkPath(context);
                String channelInfo = ApkChannelReader.readString(apkPath, 1903654775);
                if (TextUtils.isEmpty(channelInfo)) {
                    Logger2.debug("TtProperties", "apk channel info is null");
                    return null;
                }

                JSONObject json = new JSONObject(channelInfo);
                if (!this.hasChannel(json)) {
                    return null;
                }

                Logger2.debug("TtProperties", json.toString());
                return json;
            } catch (Throwable e) {
                Logger2.debug("TtProperties", e.getMessage(), e);
                return null;
            }
        }
    }

    /**
     * getString throws for a missing key; that is caught and gives false. Example: {"channel":""}
     * gives false, {"channel":"abc"} gives true.
     */
    private boolean hasChannel(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 1818, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 1818, new Class[]{JSONObject.class}, Boolean.TYPE);
        } else {
            boolean result = false;

            try {
                if (!TextUtils.isEmpty(json.getString("channel"))) {
                    result = true;
                }
            } catch (Throwable e) {
                Logger2.debug("TtProperties", e.getMessage(), e);
                result = false;
            }

            return result;
        }
    }

    /**
     * Only the context passed on the first call is used; later calls get the existing instance,
     * whatever context they pass.
     */
    public static ChannelProperties getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, (Object)null, changeQuickRedirect, true, 1819, new Class[]{Context.class}, ChannelProperties.class)) {
            return (ChannelProperties)PatchProxy.accessDispatch(new Object[]{context}, (Object)null, changeQuickRedirect, true, 1819, new Class[]{Context.class}, ChannelProperties.class);
        } else {
            // The unlocked check keeps the usual path free of locking; the second check inside the
            // lock stops two racing threads from both constructing.
            if (instance == null) {
                synchronized (ChannelProperties.class) {
                    if (instance == null) {
                        instance = new ChannelProperties(context);
                    }
                }
            }

            return instance;
        }
    }

    /**
     * Returns the raw stored object or null. When channelJson is set, a key it lacks makes
     * JSONObject.get throw; that is caught and returns null instead of falling back to properties.
     */
    private Object getValue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1820, new Class[]{String.class}, Object.class)) {
            return (Object)PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1820, new Class[]{String.class}, Object.class);
        } else {
            Object value;
            try {
                // channel info read from the APK, when present, replaces ss.properties entirely
                if (this.channelJson != null) {
                    value = this.channelJson.get(key);
                    return value;
                }

                // Reached only when there is no channel JSON.
                if (this.properties.containsKey(key)) {
                    value = this.properties.get(key);
                    return value;
                }
            } catch (Exception e) {
                return null;
            }

            value = null;
            return value;
        }
    }

    /**
     * A stored value that is not a String, such as a JSON number, returns defaultValue; it is not
     * converted.
     */
    public String getString(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 1821, new Class[]{String.class, String.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 1821, new Class[]{String.class, String.class}, String.class);
        } else {
            Object value = this.getValue(key);
            return !(value instanceof String) ? defaultValue : (String)value;
        }
    }

    /**
     * Only a value that is already an Integer passes. Entries from ss.properties load as Strings,
     * so a value such as "5" read from there returns defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 1822, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 1822, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        } else {
            Object value = this.getValue(key);
            return !(value instanceof Integer) ? defaultValue : (Integer)value;
        }
    }

    /**
     * Same type rule: a JSON true or false passes, but the text "true" from ss.properties returns
     * defaultValue, which may itself be null.
     */
    public Boolean getBoolean(String key, Boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 1823, new Class[]{String.class, Boolean.class}, Boolean.class)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 1823, new Class[]{String.class, Boolean.class}, Boolean.class);
        } else {
            Object value = this.getValue(key);
            return !(value instanceof Boolean) ? defaultValue : (Boolean)value;
        }
    }

    /**
     * Untyped access; gives null both for a missing key and for a lookup error.
     */
    public Object get(String key) {
        return PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1824, new Class[]{String.class}, Object.class) ? (Object)PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1824, new Class[]{String.class}, Object.class) : this.getValue(key);
    }

    /**
     * Returns the installed APK path, or null when ApplicationInfo is missing or the call throws.
     * loadChannelJson passes whatever comes back, null included, on to
     * ApkChannelReader.readString.
     */
    private String getApkPath(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1825, new Class[]{Context.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1825, new Class[]{Context.class}, String.class);
        } else {
            String apkPath = null;

            try {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo == null) {
                    return null;
                }

                apkPath = applicationInfo.sourceDir;
            } catch (Throwable e) {
                return null;
            }

            return apkPath;
        }
    }
}
