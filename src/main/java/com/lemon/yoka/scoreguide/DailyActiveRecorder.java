/*
 * Keeps a persisted list of up to three distinct days on which the app came to the foreground,
 * which ScoreGuide reads to decide whether to ask for a store rating. init subscribes to the app's
 * foreground stream, and each foreground event, delivered on the main thread, runs
 * recordDailyActive. That method adds the current day value to the comma-separated
 * "sys_daily_active_time" preference and drops the oldest entry once three are stored. Recording
 * stops for good once the user has rated or has cancelled the guide MAX_CANCEL_TIMES times, using
 * the same preference keys that ScoreGuide writes. release disposes the subscription, and nothing
 * is recorded until init has run.
 */
package com.lemon.yoka.scoreguide;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.core.LifecycleModule;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.ltcommon.permission.AppLifecycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;

public class DailyActiveRecorder implements LifecycleModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static DailyActiveRecorder instance;
    /**
     * Day value of the last recording in this process. It is static and not persisted, so after a
     * restart the check falls through to the stored string's contains test, which still keeps a
     * day from being stored twice.
     */
    private static long lastRecordedDay = 0;

    /**
     * Live foreground subscription, or null before init and after stop.
     */
    private Disposable subscription;

    /**
     * Lazily creates one shared instance on the first call. The PatchProxy guard at the top of
     * this and every other method returns through the redirect held in changeQuickRedirect instead
     * of running the body when that redirect reports support.
     */
    public static DailyActiveRecorder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7633, new Class[0], DailyActiveRecorder.class)) {
            return (DailyActiveRecorder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7633, new Class[0], DailyActiveRecorder.class);
        }

        if (instance == null) {
            instance = new DailyActiveRecorder();
        }
        return instance;
    }

    @Override
    public void init() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7634, new Class[0], Void.TYPE);
            return;
        }


        // Disposes any earlier subscription first, so calling init twice does not leave two
        // observers recording the same event.
        stop();
        subscription = AppLifecycle.INSTANCE.getForegroundSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Object foreground) throws Exception {
                // Items from the subject are cast to Boolean; true leads to recording and false to
                // onInactive.
                handleActiveState((Boolean) foreground);
            }

            public void handleActiveState(Boolean foreground) {

                if (PatchProxy.isSupport(new Object[]{foreground}, this, changeQuickRedirect, false, 7637, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{foreground}, this, changeQuickRedirect, false, 7637, new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }

                if (foreground) {
                    recordDailyActive();
                } else {
                    onInactive();
                }
            }

        });

    }

    private void recordDailyActive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7635, new Class[0], Void.TYPE);
            return;
        }

        // These are the same two conditions under which ScoreGuide refuses to show the prompt, so
        // recording more days would have no effect.
        if (FuCore.getInstance().getCommonPrefs().getInt("sys_already_scored", 0) == 1) {
            return;
        }

        if (FuCore.getInstance().getCommonPrefs().getInt("sys_score_guide_cancel_times", 0) >= ScoreGuide.MAX_CANCEL_TIMES) {
            return;
        }

        long today = StringUtils.toDayTimestamp(new Date());

        // In-memory shortcut so that repeated foreground events on the same day skip the
        // preference read entirely.
        if (lastRecordedDay == today) {
            return;
        }

        String currentDateStr = String.valueOf(today);

        String dailyActiveTime = FuCore.getInstance().getCommonPrefs().getString("sys_daily_active_time");

        if (StringUtils.isEmpty(dailyActiveTime)) {
            // 第一次
            dailyActiveTime = currentDateStr;
            FuCore.getInstance().getCommonPrefs().setString("sys_daily_active_time", currentDateStr);
        } else {
            // Skips the write when today is already in the list. Otherwise at most three entries
            // are kept: "A,B" with today T becomes "A,B,T", while "A,B,C" keeps the text after the
            // first separator, "B,C", and appends T to give "B,C,T".
            if (!dailyActiveTime.contains(currentDateStr)) {
                // 未满3个，直接追加
                if (dailyActiveTime.split(ScoreGuide.SEPARATOR).length < 3) {
                    dailyActiveTime += ScoreGuide.SEPARATOR;
                    dailyActiveTime += currentDateStr;
                } else {
                    // 已经满了，去掉第一个
                    dailyActiveTime = dailyActiveTime.substring(dailyActiveTime.indexOf(ScoreGuide.SEPARATOR) + 1, dailyActiveTime.length());
                    dailyActiveTime += ScoreGuide.SEPARATOR;
                    dailyActiveTime += currentDateStr;
                }
                FuCore.getInstance().getCommonPrefs().setString("sys_daily_active_time", dailyActiveTime);
            }
        }
        Logger2.debug("ScoreGuide", "dailyActiveTime = " + dailyActiveTime);
        // Set only once the stored string holds today, including the case where it already held
        // it.
        lastRecordedDay = today;
    }

    @Override
    public void release() {
        stop();
    }

    private void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7636, new Class[0], Void.TYPE);
            return;
        }


        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    private void onInactive() {
    }

}
