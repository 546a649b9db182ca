/*
 * Preference screen fragment that declares a callback type for reporting a success flag with JSON
 * data.
 */
package com.lemon.yoka.settings;

import android.support.v4.preference.PreferenceFragment;

import org.json.JSONObject;

public class SettingsPrefFragment extends PreferenceFragment {
    static final String TAG = "SettingsPrefFragment";

    public interface ResultCallback {
        void onResult(boolean succ, JSONObject ret);
    }

}
