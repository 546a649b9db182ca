// Stand-in for UETool (me.ele.uetool, a debug overlay for inspecting views; not served; the names are
// the ones the app's code uses). The app shows its menu when it comes to the front (bDU) and dismisses
// it when it goes to the back (bDV), only when the assist setting turns it on. The overlay window is
// UETool's own, so here only the showing state is kept.
package me.ele.uetool;

public class n {
    private static volatile boolean sMenuShown;

    public static void bDU() {
        sMenuShown = true;
    }

    public static void bDV() {
        sMenuShown = false;
    }
}
