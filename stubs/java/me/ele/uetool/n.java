// Stand-in for UETool (me.ele.uetool, not served): the on-screen view inspector of debug builds. bDU shows its
// floating menu and bDV dismisses it; with no inspector here, it only keeps whether the menu is shown.
package me.ele.uetool;

import android.util.Log;

public class n {
    private static boolean menuShown;

    public static void bDU() {
        menuShown = true;
        Log.d("UETool", "menu shown");
    }

    public static void bDV() {
        menuShown = false;
        Log.d("UETool", "menu dismissed");
    }
}
