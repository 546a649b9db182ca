/*
 * Decides whether to show an in-app prompt that asks the user to rate the app in the store, shows
 * it, and records the answer in shared preferences. Callers report each picture save through
 * recordPictureSave. checkAndShowGuide tests the stored counters and the active-day list that
 * DailyActiveRecorder keeps under the same SEPARATOR, and opens a ScoreGuideConfirmDialog through
 * showScoreDialog when every test passes. Choosing OK opens the store page and sets the
 * already-scored flag, while the cancel button or a dialog cancel raises the cancel count; either
 * outcome can end all later prompts and day recording. Each show stores the current day value, so
 * the next prompt waits at least SIXTY_DAYS_MILLIS.
 */
package com.lemon.yoka.scoreguide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.report.StatsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScoreGuide {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Joins day values in the sys_daily_active_time preference. DailyActiveRecorder writes the
     * list with this separator and checkAndShowGuide splits it.
     */
    static final String SEPARATOR = ",";

    // 取消次数达到该值后不再弹出
    static final int MAX_CANCEL_TIMES = 2;
    // 最少要在3天活跃
    static final int MIN_ACTIVE_RECORDS = 3;
    // 最少有6次保存记录
    private static final int MIN_PICTURE_SAVE_TIMES = 6;
    // 一周毫秒数
    private static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    // 两个月毫秒数
    private static final long SIXTY_DAYS_MILLIS = 60 * 24 * 60 * 60 * 1000L;

    /**
     * Package name for which launchAppDetail falls back to the web store link when the market
     * intent fails.
     */
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    private Context mContext;

    public ScoreGuide(Context context) {
        mContext = context;
    }

    /**
     * 记录保存图片次数
     */
    public void recordPictureSave() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7623, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7623, new Class[0], Void.TYPE);
            return;
        }

        // Counts up to MIN_PICTURE_SAVE_TIMES and then stops, since checkAndShowGuide only tests
        // whether the count has reached that value.
        int int_picture_save_times = FuCore.getInstance().getCommonPrefs().getInt("sys_picture_save_times", 0);

        if (int_picture_save_times < MIN_PICTURE_SAVE_TIMES) {
            int_picture_save_times++;
            FuCore.getInstance().getCommonPrefs().setInt("sys_picture_save_times", int_picture_save_times);
        }

    }

    /**
     * Returns at the first failed check. The dialog opens only when the user has not rated, has
     * cancelled fewer than MAX_CANCEL_TIMES times, has saved at least six pictures, was last
     * prompted at least sixty days ago, and has three recorded active days that fall within one
     * week.
     */
    public void checkAndShowGuide() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7624, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7624, new Class[0], Void.TYPE);
            return;
        }

        if (FuCore.getInstance().getCommonPrefs().getInt("sys_already_scored", 0) == 1) {
            return;
        }

        if (FuCore.getInstance().getCommonPrefs().getInt("sys_score_guide_cancel_times", 0) >= MAX_CANCEL_TIMES) {
            return;
        }

        if (FuCore.getInstance().getCommonPrefs().getInt("sys_picture_save_times", 0) < MIN_PICTURE_SAVE_TIMES) {
            return;
        }

        // The stored show time defaults to 0, so before the first prompt the difference is the
        // whole current day value and this check passes.
        if (StringUtils.toDayTimestamp(new Date()) - FuCore.getInstance().getCommonPrefs().getLong("sys_score_guide_last_show_time", 0L) < SIXTY_DAYS_MILLIS) {
            return;
        }

        String daily_active_time_str = FuCore.getInstance().getCommonPrefs().getString("sys_daily_active_time");

        if (StringUtils.isEmpty(daily_active_time_str)) {
            return;
        }

        String[] split = daily_active_time_str.split(SEPARATOR);

        if (split.length < MIN_ACTIVE_RECORDS) {
            return;
        }

        // DailyActiveRecorder keeps at most three entries, so the sorted array has exactly three
        // and split[2] is the latest. Sorting compares strings, which matches numeric order for
        // values with the same digit count; for example "300,100,200" sorts to 100, 200, 300.
        Arrays.sort(split);

        long earliestActive = Long.valueOf(split[0]);
        long latestActive = Long.valueOf(split[2]);

        // Example: values 0, 172,800,000 and 259,200,000 span 259,200,000, which is under
        // ONE_WEEK_MILLIS (604,800,000), so the dialog shows; a span of 691,200,000 does not.
        if (latestActive - earliestActive < ONE_WEEK_MILLIS) {
            showScoreDialog();
            Logger2.debug("ScoreGuide", "show dialog--------");
        }

    }

    private void showScoreDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7625, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7625, new Class[0], Void.TYPE);
            return;
        }

        final ScoreGuideConfirmDialog dialog = new ScoreGuideConfirmDialog(mContext);
        dialog.setOnOkClickListener(new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 7630, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 7630, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }

                // Passing null leaves the intent without a target package, so any app that handles
                // market links may open it. The scored flag is written next even if no activity
                // starts, because launchAppDetail catches that failure.
                launchAppDetail(mContext, null);
                FuCore.getInstance().getCommonPrefs().setInt("sys_already_scored", 1);
                dialog.dismiss();
                reportClick("score");

            }
        });

        dialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 7631, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 7631, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }

                // A press on this button and a dialog cancel through onCancel both count toward
                // MAX_CANCEL_TIMES. After two, both checkAndShowGuide and DailyActiveRecorder
                // return early.
                recordCancel();
                dialog.dismiss();
                reportClick("cancel");
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 7632, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 7632, new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }

                recordCancel();
                reportClick("cancel");
            }
        });

        dialog.show();

        // Stored after show, so the sixty-day gap in checkAndShowGuide counts from this prompt
        // whatever the user chooses.
        FuCore.getInstance().getCommonPrefs().setLong("sys_score_guide_last_show_time", StringUtils.toDayTimestamp(new Date()));
        StatsManager.reportEvent("show_store_ratings_popup");

    }

    private void launchAppDetail(@NonNull Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, this, changeQuickRedirect, false, 7626, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, packageName}, this, changeQuickRedirect, false, 7626, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }

        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!StringUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // The web link is tried only when the caller asked for the Play Store package. For any
            // other value, including null, the failure is only logged.
            if (GOOGLE_PLAY_PACKAGE.equals(packageName)) {
                try {
                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            Logger2.error("ScoreGuide", "error at launchAppDetail :" + e.getMessage());
        }
    }

    private void openFeedback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7627, new Class[0], Void.TYPE);
            return;
        }


        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("web_js_activity_arg_page_url",
                FuCore.getInstance().getCommonPrefs().getString("SYS_FEEDBACK_URL"));
        intent.putExtras(bundle);
        intent.setAction("com.lemon.yoka.open.web.webjs.WebJSActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        mContext.startActivity(intent);

    }

    private void recordCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7628, new Class[0], Void.TYPE);
            return;
        }


        // The count has no upper limit. Values above MAX_CANCEL_TIMES still block the prompt,
        // because the checks use >=.
        int cancelTimes = FuCore.getInstance().getCommonPrefs().getInt("sys_score_guide_cancel_times", 0);
        cancelTimes++;
        FuCore.getInstance().getCommonPrefs().setInt("sys_score_guide_cancel_times", cancelTimes);
    }

    private void reportClick(String name) {

        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 7629, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 7629, new Class[]{String.class}, Void.TYPE);
            return;
        }


        // Sends a single click_type parameter, "score" or "cancel", with the
        // click_store_ratings_popup event.
        Map<String, String> params = new HashMap<>(1);
        params.put("click_type", name);
        StatsManager.reportWithChannels("click_store_ratings_popup", params);
    }
}
