/*
 * Measures how long a fragment's view took to inflate and how long until its first draw, and
 * reports both values as one stats event. The inflate cost is computed when trackInflateCost is
 * called. A one-shot pre-draw listener then computes the draw time from the same start time. It
 * checks the static name map to mark whether this name was reported before, and sends the event
 * through StatsManager. Must run on the UI thread because it touches the view tree and the
 * unsynchronized static map.
 */
package com.lemon.yoka.uimodule.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentInflateTracker {
    /**
     * Names already reported. Only the keys matter (values are empty strings), and nothing removes
     * entries, so a name stays marked for as long as the class is loaded.
     */
    private static HashMap<String, String> firstDrawnNames = new HashMap<>();

    /**
     * @param startTime time when inflation started.
     */
    @UiThread
    public static void trackInflateCost(final View view, final String name, final long startTime) {
        // Taken now, before any draw, so it covers inflation only; e.g. startTime 1000 and now
        // 1040 give 40.
        final long inflateCost = System.currentTimeMillis() - startTime;

        // With a null view nothing is measured further and no event is sent.
        if(view != null) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so only the first pre-draw pass reports; otherwise every
                    // redraw would send another event.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    // 1 for the first report of this name, 2 for later ones
                    int first = 1;
                    if (firstDrawnNames.containsKey(name)) {
                        first = 2;
                    }
                    // Measured from the same startTime, so drawTime is at least inflateCost.
                    long drawTime = System.currentTimeMillis() - startTime;
                    Map<String, String> params = new HashMap<>(4);
                    params.put("name", name);
                    params.put("time", String.valueOf(inflateCost));
                    params.put("drawTime", String.valueOf(drawTime));
                    params.put("isFirst", String.valueOf(first));
                    // Marked after isFirst is computed, so the current call still reports 1 the
                    // first time.
                    firstDrawnNames.put(name, "");
                    StatsManager.reportWithChannels("fragment_inflater_cost", params,
                            new ReportChannel[]{ReportChannel.TOUTIAO});
                    // Returning true lets this draw pass go ahead.
                    return true;
                }
            });
        }
    }
}
