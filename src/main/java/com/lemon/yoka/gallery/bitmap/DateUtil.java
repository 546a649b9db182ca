/*
 * Date and time helpers that turn timestamps and durations into display strings.
 * formatRelativeTime builds Time values for the timestamp and for now, then tries same day,
 * yesterday, days, months and years in that order. isSameDay and isYesterday are its first two
 * tests, and the day, month and year counts come from the elapsed milliseconds and calendar years.
 * formatDuration prints a millisecond count as clock time.
 */
package com.lemon.yoka.gallery.bitmap;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.lemon.yoka.gallery.res.Strings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String dateFormat = "yyyy_MM_DD_HH:mm";

    public static long toMillis(Date date) {

        // The same patch guard used in every method: a redirect through changeQuickRedirect
        // returns the dispatched result instead of running the body.
        if (PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, 7564, new Class[]{Date.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, 7564, new Class[]{Date.class}, Long.TYPE)).longValue();
        }
        return date.getTime();
    }

    public static String formatRelativeTime(Context context, long time) {

        if (PatchProxy.isSupport(new Object[]{context, new Long(time)}, null, changeQuickRedirect, true, 7565, new Class[]{Context.class, Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Long(time)}, null, changeQuickRedirect, true, 7565, new Class[]{Context.class, Long.TYPE}, String.class);
        }
        long currentTime = System.currentTimeMillis();
        Time t = new Time();
        t.set(time);

        Time nowTime = new Time();
        nowTime.set(currentTime);

        // A timestamp on the same calendar date as now shows only its clock time.
        if (isSameDay(t, nowTime)) { // show time
            return DateFormat.format("kk:mm", time).toString();
        }
        // This test runs only for other dates, so it covers anything since the start of yesterday.
        if (isYesterday(time, currentTime, nowTime)) {
            return context.getResources().getString(Strings.yesterday);
        }

        long delta = currentTime - time;
        // Whole elapsed days, with the remainder truncated by integer division.
        long deltaDay = delta / (24 * 3600 * 1000); // deltadays

        if (deltaDay < 30) {
            return String.format(context.getString(Strings.x_days), deltaDay);
        } else if (deltaDay < 365 || t.year == nowTime.year) {
            // Months are counted as 30-day blocks; for example, 45 days gives 45 / 30 = 1. This
            // branch also takes a time over 365 days old while its year number still matches.
            return String.format(context.getString(Strings.x_months), deltaDay / 30);
        } else {
            // Years are the difference in calendar year numbers, not elapsed days divided by 365.
            return String.format(context.getString(Strings.over_x_years), nowTime.year - t.year);
        }
    }

    public static boolean isSameDay(Time t, Time nowTime) {
        return t.year == nowTime.year
                && t.month == nowTime.month
                && t.monthDay == nowTime.monthDay;
    }

    public static boolean isYesterday(long time, long currentTime, Time nowTime) {
        // The window reaches back 24 hours plus the time elapsed since today's midnight, which is
        // the start of yesterday; at 10:30:00 it spans 34.5 hours.
        return currentTime - time < (24 + nowTime.hour) * 3600 * 1000
                + nowTime.minute * 60 * 1000 + nowTime.second * 1000;
    }

    public static String formatDuration(long duration) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration)}, null, changeQuickRedirect, true, 7566, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(duration)}, null, changeQuickRedirect, true, 7566, new Class[]{Long.TYPE}, String.class);
        }
        Date date = new Date(duration);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        // GMT keeps any local offset out, so the count reads as a time of day. For example,
        // 3723000 ms gives 01:02:03, while a day or more wraps round because HH is the hour of the
        // day.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(date);
    }
}
