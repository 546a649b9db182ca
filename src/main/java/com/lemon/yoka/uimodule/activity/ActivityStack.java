/*
 * Keeps a static, process-wide list of activities so finishAll can finish every one still open.
 * BaseActivity adds itself in onCreate and removes itself in onDestroy, so the list mirrors live
 * subclass instances.
 */
package com.lemon.yoka.uimodule.activity;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Plain ArrayList touched from activity lifecycle callbacks; the same activity pushed twice
     * appears twice.
     */
    public static List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 8861, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 8861, new Class[]{Activity.class}, Void.TYPE);
        } else {
            activities.add(activity);
        }
    }

    public static void remove(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 8862, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 8862, new Class[]{Activity.class}, Void.TYPE);
        } else {
            // Removes the first matching entry; an activity not in the list is ignored.
            activities.remove(activity);
        }
    }

    public static void finishAll() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8863, new Class[0], Void.TYPE);
            return;
        }
        for (Activity activity : activities) {
            // Skips activities already finishing; entries stay listed until their own onDestroy
            // removes them.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

}
