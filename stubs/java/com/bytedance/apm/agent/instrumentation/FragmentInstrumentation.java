// Stand-in for the maker's APM SDK (com.bytedance.apm, not served): the fragment visibility hooks that the APM
// build plugin places in fragment lifecycle methods. It logs which fragment became visible or hidden.
package com.bytedance.apm.agent.instrumentation;

import android.util.Log;

public class FragmentInstrumentation {
    private static final String TAG = "FragmentInstrumentation";

    public static void onResume(Object fragment) {
        Log.v(TAG, name(fragment) + " resumed");
    }

    public static void onPause(Object fragment) {
        Log.v(TAG, name(fragment) + " paused");
    }

    public static void onHiddenChanged(Object fragment, boolean hidden) {
        Log.v(TAG, name(fragment) + (hidden ? " hidden" : " shown"));
    }

    public static void setUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        Log.v(TAG, name(fragment) + " visible=" + isVisibleToUser);
    }

    private static String name(Object fragment) {
        return fragment == null ? "null" : fragment.getClass().getSimpleName();
    }
}
