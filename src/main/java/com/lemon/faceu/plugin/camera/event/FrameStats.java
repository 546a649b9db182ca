/*
 * Accumulates frame-time samples in milliseconds for one stream type and turns them into a keyed
 * map for reporting. addFrameTime ignores zero samples and keeps the first two nonzero ones aside.
 * From the third on, it updates the running average, frame rate and extremes, and, when trend
 * tracking is on, sums of step-to-step and against-average changes. toMap then offers these as
 * Long, Integer or formatted String values, but putAllowed keeps only names in ALLOWED_KEYS and
 * prefixes each with the type, giving keys such as preview_base_average_time.
 */
package com.lemon.faceu.plugin.camera.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FrameStats {

    public static final String TYPE_PREVIEW = "preview";
    public static final String TYPE_DETECT = "detect";
    public static final String TYPE_RENDER = "render";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final List VALID_TYPES = Arrays.asList(new String[]{TYPE_PREVIEW, TYPE_DETECT, TYPE_RENDER});
    /**
     * Holds the same three types as VALID_TYPES, so every constructed instance passes the type
     * check in addFrameTime.
     */
    private static List<String> SUPPORTED_TYPES = Arrays.asList(new String[]{TYPE_PREVIEW, TYPE_DETECT, TYPE_RENDER});

    private static final boolean FLAG_RESERVED_1 = false;
    private static final boolean FLAG_RESERVED_2 = false;
    // Bits of maxMinFlag: whether the max/min frame time equals the first or the latest frame time.
    private static final int FLAG_MAX_FIRST = 1;
    private static final int FLAG_MIN_FIRST = 2;
    private static final int FLAG_MAX_LAST = 4;
    private static final int FLAG_MIN_LAST = 8;
    /**
     * Direction codes held in nearTrend, wholeTrend and the two average-trend fields.
     */
    private static final int TREND_FLAT = 0;
    private static final int TREND_RISING = 1;
    private static final int TREND_FALLING = 2;

    private static final String KEY_BASE_FRAME_COUNT = "base_frame_count";
    private static final String KEY_BASE_FRAME_RATE = "base_frame_rate";
    private static final String KEY_BASE_FRAME_FIRST_TIME = "base_frame_first_time";
    private static final String KEY_BASE_FRAME_SECOND_TIME = "base_frame_second_time";
    private static final String KEY_BASE_FRAME_THIRD_TIME = "base_frame_third_time";
    private static final String KEY_BASE_AVAILABLE_COUNT = "base_available_count";
    private static final String KEY_BASE_AVERAGE_TIME = "base_average_time";
    private static final String KEY_BASE_TOTAL_TIME = "base_total_time";
    private static final String KEY_BASE_MAX_TIME = "base_max_time";
    private static final String KEY_BASE_MAX_TIME_INDEX = "base_max_time_index";
    private static final String KEY_BASE_MAX_TIME_FRACTION = "base_max_time_fraction";
    private static final String KEY_BASE_MIN_TIME = "base_min_time";
    private static final String KEY_BASE_MIN_TIME_INDEX = "base_min_time_index";
    private static final String KEY_BASE_MIN_TIME_FRACTION = "base_min_time_fraction";
    private static final String KEY_BASE_MAX_MIN_FLAG = "base_max_min_flag";
    private static final String KEY_TREND_NEAR_RISE_TOTAL_TIME = "trend_near_rise_total_time";
    private static final String KEY_TREND_NEAR_RISE_AVERAGE_TIME = "trend_near_rise_average_time";
    private static final String KEY_TREND_NEAR_RISE_FRACTION = "trend_near_rise_fraction";
    private static final String KEY_TREND_NEAR_RISE_COUNT = "trend_near_rise_count";
    private static final String KEY_TREND_NEAR_DROP_TOTAL_TIME = "trend_near_drop_total_time";
    private static final String KEY_TREND_NEAR_DROP_AVERAGE_TIME = "trend_near_drop_average_time";
    private static final String KEY_TREND_NEAR_DROP_FRACTION = "trend_near_drop_fraction";
    private static final String KEY_TREND_NEAR_DROP_COUNT = "trend_near_drop_count";
    private static final String KEY_TREND_NEAR_CHANGE_COUNT = "trend_near_change_count";
    private static final String KEY_TREND_NEAR_CHANGE_TOTAL_TIME = "trend_near_change_total_time";
    private static final String KEY_TREND_NEAR_CHANGE_AVERAGE_TIME = "trend_near_change_average_time";
    private static final String KEY_TREND_NEAR_CHANGE_FRACTION = "trend_near_change_fraction";
    private static final String KEY_TREND_NEAR_CHANGE_ABS_TOTAL_TIME = "trend_near_change_abs_total_time";
    private static final String KEY_TREND_NEAR_CHANGE_ABS_AVERAGE_TIME = "trend_near_change_abs_average_time";
    private static final String KEY_TREND_NEAR_CHANGE_ABS_FRACTION = "trend_near_change_abs_fraction";
    private static final String KEY_TREND_NEAR_AVERAGE_TREND = "trend_near_average_trend";
    private static final String KEY_TREND_NEAR_TREND_CHANGE_COUNT = "trend_near_trend_change_count";
    private static final String KEY_TREND_WHOLE_RISE_TOTAL_TIME = "trend_whole_rise_total_time";
    private static final String KEY_TREND_WHOLE_RISE_AVERAGE_TIME = "trend_whole_rise_average_time";
    private static final String KEY_TREND_WHOLE_RISE_FRACTION = "trend_whole_rise_fraction";
    private static final String KEY_TREND_WHOLE_RISE_COUNT = "trend_whole_rise_count";
    private static final String KEY_TREND_WHOLE_DROP_TOTAL_TIME = "trend_whole_drop_total_time";
    private static final String KEY_TREND_WHOLE_DROP_AVERAGE_TIME = "trend_whole_drop_average_time";
    private static final String KEY_TREND_WHOLE_DROP_FRACTION = "trend_whole_drop_fraction";
    private static final String KEY_TREND_WHOLE_DROP_COUNT = "trend_whole_drop_count";
    private static final String KEY_TREND_WHOLE_CHANGE_COUNT = "trend_whole_change_count";
    private static final String KEY_TREND_WHOLE_CHANGE_TOTAL_TIME = "trend_whole_change_total_time";
    private static final String KEY_TREND_WHOLE_CHANGE_AVERAGE_TIME = "trend_whole_change_average_time";
    private static final String KEY_TREND_WHOLE_CHANGE_FRACTION = "trend_whole_change_fraction";
    private static final String KEY_TREND_WHOLE_CHANGE_ABS_TOTAL_TIME = "trend_whole_change_abs_total_time";
    private static final String KEY_TREND_WHOLE_CHANGE_ABS_AVERAGE_TIME = "trend_whole_change_abs_average_time";
    private static final String KEY_TREND_WHOLE_CHANGE_ABS_FRACTION = "trend_whole_change_abs_fraction";
    private static final String KEY_TREND_WHOLE_AVERAGE_TREND = "trend_whole_average_trend";
    private static final String KEY_TREND_WHOLE_TREND_CHANGE_COUNT = "trend_whole_trend_change_count";

    /**
     * Only these ten names get through putAllowed. Without trend tracking the last four are never
     * offered, so a map holds six entries.
     */
    private static List<String> ALLOWED_KEYS = Arrays.asList(new String[]{
            KEY_BASE_FRAME_FIRST_TIME,
            KEY_BASE_AVERAGE_TIME,
            KEY_BASE_MAX_TIME,
            KEY_BASE_MAX_TIME_FRACTION,
            KEY_BASE_MIN_TIME,
            KEY_BASE_MIN_TIME_FRACTION,
            KEY_TREND_NEAR_CHANGE_ABS_AVERAGE_TIME,
            KEY_TREND_NEAR_CHANGE_ABS_FRACTION,
            KEY_TREND_WHOLE_CHANGE_ABS_AVERAGE_TIME,
            KEY_TREND_WHOLE_CHANGE_ABS_FRACTION
    });
    /**
     * Writes at most two fraction digits and no trailing zeros, e.g. 29.8507 becomes "29.85", 33.5
     * becomes "33.5" and 2.0 becomes "2"; FrameReporter also uses it for its ratio keys.
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");

    public final String type;
    /**
     * Off when built through the one-argument constructor, and then every near* and whole* field
     * keeps its starting value.
     */
    public final boolean trendEnabled;

    public long totalTime = 0;
    public float averageTime = 0;
    public float frameRate = 0;
    public long availableCount = 0;
    /**
     * count includes every nonzero sample and availableCount only those from the third on, so
     * availableCount equals max(count − 2, 0).
     */
    public long count = 0;
    public long lastTime = 0;
    /**
     * The first three nonzero samples; the first two stay out of every other statistic.
     */
    public long firstTime = 0;
    public long secondTime = 0;
    public long thirdTime = 0;

    /**
     * Starts at the smallest long so the first available sample always becomes the maximum; the
     * index counts available samples from 0.
     */
    public long maxTime = Long.MIN_VALUE;
    public long maxTimeIndex = -1;
    public float maxTimeFraction = 0;

    public long minTime = Long.MAX_VALUE;
    public long minTimeIndex = -1;
    public float minTimeFraction = 0;
    /**
     * Bit set of the FLAG_MAX_FIRST, FLAG_MIN_FIRST, FLAG_MAX_LAST and FLAG_MIN_LAST bits,
     * recomputed on every available sample.
     */
    public long maxMinFlag = 0;

    /**
     * Near trend: sums of the positive and the negative differences between consecutive available
     * samples; the drop total is kept negative.
     */
    public long nearRiseTotalTime;
    public float nearRiseAverageTime = 0;
    public float nearRiseFraction = 0;
    public long nearRiseCount = 0;
    public long nearDropTotalTime;
    public float nearDropAverageTime = 0;
    public float nearDropFraction = 0;
    public long nearDropCount = 0;
    public long nearChangeCount = 0;
    public long nearChangeTotalTime = 0;
    public float nearChangeAverageTime = 0;
    public float nearChangeFraction = 0;
    public long nearChangeAbsTotalTime = 0;
    public float nearChangeAbsAverageTime = 0;
    public float nearChangeAbsFraction = 0;
    public int nearTrend = TREND_FLAT;
    public int nearAverageTrend = TREND_FLAT;
    public long nearTrendChangeCount = 0;

    /**
     * Whole trend: differences between each sample and the running average that includes it; the
     * totals are longs, so each float difference is truncated when it is added.
     */
    public long wholeRiseTotalTime;
    public float wholeRiseAverageTime = 0;
    public long wholeRiseCount = 0;
    public float wholeRiseFraction = 0;
    public long wholeDropTotalTime;
    public float wholeDropAverageTime = 0;
    public float wholeDropFraction = 0;
    public long wholeDropCount = 0;
    public long wholeChangeCount = 0;
    public long wholeChangeTotalTime = 0;
    public float wholeChangeAverageTime = 0;
    public float wholeChangeFraction = 0;
    public long wholeChangeAbsTotalTime = 0;
    public float wholeChangeAbsAverageTime = 0;
    public float wholeChangeAbsFraction = 0;
    public int wholeTrend = TREND_FLAT;
    public int wholeAverageTrend = TREND_FLAT;
    public long wholeTrendChangeCount = 0;

    public FrameStats(String type) {
        this(type, false);
    }

    public FrameStats(String type, boolean trendEnabled) {
        // Any other type throws IllegalArgumentException, so FrameReporter can track only these
        // three keys.
        if (!VALID_TYPES.contains(type)) {
            throw new IllegalArgumentException();
        }
        this.type = type;
        this.trendEnabled = trendEnabled;
    }

    public void addFrameTime(long time) {
        // When PatchProxy.isSupport reports a redirect, the call goes through
        // PatchProxy.accessDispatch and the body below is skipped; toMap, putAllowed and typedKey
        // open with the same guard.
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 2990, new Class[]{Long.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 2990, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (!SUPPORTED_TYPES.contains(type)) {
            return;
        }
        // Negative samples throw. A zero sample returns before count is raised, so FrameReporter's
        // zero for a key's first frame leaves no trace.
        if (time < 0) {
            throw new IllegalArgumentException();
        }
        if (time == 0) {
            return;
        }
        count++;
        // The first two frame times are only recorded, not counted in the statistics.
        if (count < 3) {
            if (count == 1) {
                firstTime = time;
            } else if (count == 2) {
                secondTime = time;
            }
            return;
        }
        // The first sample that enters the statistics is also kept as thirdTime.
        if (availableCount == 0) {
            thirdTime = time;
        }

        totalTime += time;
        // availableCount is raised only at the end, so +1 counts the current sample. Example:
        // after 40 and 35 are set aside, samples 33 and 34 give averages 33 and 67 / 2 = 33.5, and
        // frame rates 1000 / 33 ≈ 30.3 and 1000 / 33.5 ≈ 29.85.
        averageTime = (float) totalTime / (availableCount + 1);
        frameRate = 1000F / averageTime;
        // The strict comparison keeps the index of the earliest occurrence when a maximum repeats;
        // the minimum below is tracked the same way.
        if (time > maxTime) {
            maxTime = time;
            maxTimeIndex = availableCount;
        }
        maxTimeFraction = maxTime / averageTime;
        // firstTime never enters maxTime, so this bit is set when the current maximum equals the
        // first sample's value.
        if (maxTime == firstTime) {
            maxMinFlag = maxMinFlag | FLAG_MAX_FIRST;
        } else  {
            maxMinFlag = maxMinFlag & ~FLAG_MAX_FIRST;
        }
        // Set when the current sample ties or sets the maximum. Example: first 40, then 33 and 34.
        // After 33 the flag is 4 | 8 = 12; after 34, 34 ≠ 40 clears MAX_FIRST, 34 == time sets
        // MAX_LAST, and minimum 33 is neither first nor last, so the flag is 4.
        if (maxTime == time){
            maxMinFlag = maxMinFlag | FLAG_MAX_LAST;
        } else {
            maxMinFlag = maxMinFlag & ~FLAG_MAX_LAST;
        }
        if (time < minTime) {
            minTime = time;
            minTimeIndex = availableCount;
        }
        minTimeFraction = minTime / averageTime;
        if (minTime == firstTime) {
            maxMinFlag = maxMinFlag | FLAG_MIN_FIRST;
        } else {
            maxMinFlag = maxMinFlag & ~FLAG_MIN_FIRST;
        }
        if (minTime == time){
            maxMinFlag = maxMinFlag | FLAG_MIN_LAST;
        } else {
            maxMinFlag = maxMinFlag & ~FLAG_MIN_LAST;
        }

        if (trendEnabled) {
            // A previous available sample is needed, so the first available sample adds nothing to
            // either trend.
            if (availableCount != 0) {
                // Example: lastTime 33 and time 34 give delta 1: rise total 1, rise count 1, rise
                // average 1 and rise fraction 1 / 33.5 ≈ 0.03.
                long delta = time - lastTime;
                if (delta != 0) {
                    if (delta > 0) {
                        nearRiseTotalTime += delta;
                        nearRiseCount += 1;
                        nearRiseAverageTime = (float) nearRiseTotalTime / nearRiseCount;
                        nearRiseFraction = nearRiseAverageTime / averageTime;
                        // Leaving any other state, including the starting flat one, counts as a
                        // change, so the first nonzero step already makes nearTrendChangeCount 1.
                        // A zero step resets nearTrend to flat, so the next nonzero step counts
                        // again.
                        if (nearTrend != TREND_RISING) {
                            nearTrend = TREND_RISING;
                            nearTrendChangeCount++;
                        }
                    } else {
                        // delta is negative here, so the drop total and drop average are negative
                        // too.
                        nearDropTotalTime += delta;
                        nearDropCount += 1;
                        nearDropAverageTime = (float) nearDropTotalTime / nearDropCount;
                        nearDropFraction = nearDropAverageTime / averageTime;
                        if (nearTrend != TREND_FALLING) {
                            nearTrend = TREND_FALLING;
                            nearTrendChangeCount++;
                        }
                    }
                    // An overall direction needs both more steps and a larger summed size in that
                    // direction; otherwise it is flat. Example: two rises of 1 against one drop of
                    // −5 is flat.
                    if (nearRiseCount > nearDropCount && nearRiseTotalTime > Math.abs(nearDropTotalTime)) {
                        nearAverageTrend = TREND_RISING;
                    } else if (nearRiseCount < nearDropCount && nearRiseTotalTime < Math.abs(nearDropTotalTime)) {
                        nearAverageTrend = TREND_FALLING;
                    } else {
                        nearAverageTrend = TREND_FLAT;
                    }

                    nearChangeCount++;
                    // A net sum, because the drop total is negative; the abs total below adds
                    // sizes instead. Example: rises of 3 and drops of −5 give net −2 and abs total
                    // 8.
                    nearChangeTotalTime = nearRiseTotalTime + nearDropTotalTime;
                    nearChangeAverageTime = (float) nearChangeTotalTime / nearChangeCount;
                    nearChangeFraction = nearChangeAverageTime / averageTime;
                    nearChangeAbsTotalTime = nearRiseTotalTime + Math.abs(nearDropTotalTime);
                    nearChangeAbsAverageTime = (float) nearChangeAbsTotalTime / nearChangeCount;
                    nearChangeAbsFraction = nearChangeAbsAverageTime / averageTime;
                } else {
                    nearTrend = TREND_FLAT;
                }

                // Measured against the average that already includes this sample; e.g. average
                // 33.5 and time 34 give +0.5.
                float averageToTime = time - averageTime;
                if (averageToTime != 0) {
                    if (averageToTime > 0) {
                        // The compound += casts the float sum back to long, truncating toward
                        // zero, so +0.5 added to 0 leaves the total at 0 while wholeRiseCount
                        // still goes up to 1.
                        wholeRiseTotalTime += averageToTime;
                        wholeRiseCount += 1;
                        wholeRiseAverageTime = (float) wholeRiseTotalTime / wholeRiseCount;
                        wholeRiseFraction = wholeRiseAverageTime / averageTime;
                        if (wholeTrend != TREND_RISING) {
                            wholeTrend = TREND_RISING;
                            wholeTrendChangeCount++;
                        }
                    } else {
                        // The same truncation applies to negative differences, and the drop total
                        // stays at or below 0.
                        wholeDropTotalTime += averageToTime;
                        wholeDropCount += 1;
                        wholeDropAverageTime = (float) wholeDropTotalTime / wholeDropCount;
                        wholeDropFraction = wholeDropAverageTime / averageTime;
                        if (wholeTrend != TREND_FALLING) {
                            wholeTrend = TREND_FALLING;
                            wholeTrendChangeCount++;
                        }
                    }
                    if (wholeRiseCount > wholeDropCount && wholeRiseTotalTime > Math.abs(wholeDropTotalTime)) {
                        wholeAverageTrend = TREND_RISING;
                    } else if (wholeRiseCount < wholeDropCount && wholeRiseTotalTime < Math.abs(wholeDropTotalTime)) {
                        wholeAverageTrend = TREND_FALLING;
                    } else {
                        wholeAverageTrend = TREND_FLAT;
                    }

                    wholeChangeCount++;
                    wholeChangeTotalTime = wholeRiseTotalTime + wholeDropTotalTime;
                    wholeChangeAverageTime = (float) wholeChangeTotalTime / wholeChangeCount;
                    wholeChangeFraction = wholeChangeAverageTime / averageTime;
                    wholeChangeAbsTotalTime = wholeRiseTotalTime + Math.abs(wholeDropTotalTime);
                    wholeChangeAbsAverageTime = (float)wholeChangeAbsTotalTime / wholeChangeCount;
                    wholeChangeAbsFraction = wholeChangeAbsAverageTime / averageTime;
                } else {
                    wholeTrend = TREND_FLAT;
                }
            }
        }

        // Updated last, because the average's +1 and the step delta both need the old values.
        availableCount++;
        lastTime = time;
    }

    public HashMap<String, Object> toMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2991, new Class[0], HashMap.class)){
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2991, new Class[0], HashMap.class);
        }
        // null when no nonzero sample arrived. With one or two samples a map is still built, and
        // maxTime and minTime then still hold Long.MIN_VALUE and Long.MAX_VALUE.
        if (count == 0) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();

        // Every key goes through putAllowed, so most of these calls add nothing; of the base
        // figures, only the first time, the average, the max and min times and their fractions
        // reach the map.
        putAllowed(map, KEY_BASE_FRAME_COUNT, count);
        putAllowed(map, KEY_BASE_FRAME_RATE, DECIMAL_FORMAT.format(frameRate));
        putAllowed(map, KEY_BASE_FRAME_FIRST_TIME, firstTime);
        putAllowed(map, KEY_BASE_FRAME_SECOND_TIME, secondTime);
        putAllowed(map, KEY_BASE_FRAME_THIRD_TIME, thirdTime);
        putAllowed(map, KEY_BASE_AVAILABLE_COUNT, availableCount);

        putAllowed(map, KEY_BASE_AVERAGE_TIME, DECIMAL_FORMAT.format(averageTime));
        putAllowed(map, KEY_BASE_TOTAL_TIME, totalTime);

        putAllowed(map, KEY_BASE_MAX_TIME, maxTime);
        putAllowed(map, KEY_BASE_MAX_TIME_INDEX, maxTimeIndex);
        putAllowed(map, KEY_BASE_MAX_TIME_FRACTION, DECIMAL_FORMAT.format(maxTimeFraction));

        putAllowed(map, KEY_BASE_MIN_TIME, minTime);
        putAllowed(map, KEY_BASE_MIN_TIME_INDEX, minTimeIndex);
        putAllowed(map, KEY_BASE_MIN_TIME_FRACTION, DECIMAL_FORMAT.format(minTimeFraction));

        putAllowed(map, KEY_BASE_MAX_MIN_FLAG, maxMinFlag);

        // Trend names are offered only with tracking on, and of them only the four change-abs
        // average and fraction names pass the filter.
        if (trendEnabled) {
            putAllowed(map, KEY_TREND_NEAR_RISE_TOTAL_TIME, nearRiseTotalTime);
            putAllowed(map, KEY_TREND_NEAR_RISE_AVERAGE_TIME, DECIMAL_FORMAT.format(nearRiseAverageTime));
            putAllowed(map, KEY_TREND_NEAR_RISE_FRACTION, DECIMAL_FORMAT.format(nearRiseFraction));
            putAllowed(map, KEY_TREND_NEAR_RISE_COUNT, nearRiseCount);
            putAllowed(map, KEY_TREND_NEAR_DROP_TOTAL_TIME, nearDropTotalTime);
            putAllowed(map, KEY_TREND_NEAR_DROP_AVERAGE_TIME, DECIMAL_FORMAT.format(nearDropAverageTime));
            putAllowed(map, KEY_TREND_NEAR_DROP_FRACTION, DECIMAL_FORMAT.format(nearDropFraction));
            putAllowed(map, KEY_TREND_NEAR_DROP_COUNT, nearDropCount);
            putAllowed(map, KEY_TREND_NEAR_CHANGE_COUNT, nearChangeCount);
            putAllowed(map, KEY_TREND_NEAR_CHANGE_TOTAL_TIME, nearChangeTotalTime);
            putAllowed(map, KEY_TREND_NEAR_CHANGE_AVERAGE_TIME, DECIMAL_FORMAT.format(nearChangeAverageTime));
            putAllowed(map, KEY_TREND_NEAR_CHANGE_FRACTION, DECIMAL_FORMAT.format(nearChangeFraction));
            putAllowed(map, KEY_TREND_NEAR_CHANGE_ABS_TOTAL_TIME, nearChangeAbsTotalTime);
            putAllowed(map, KEY_TREND_NEAR_CHANGE_ABS_AVERAGE_TIME, DECIMAL_FORMAT.format(nearChangeAbsAverageTime));
            putAllowed(map, KEY_TREND_NEAR_CHANGE_ABS_FRACTION, DECIMAL_FORMAT.format(nearChangeAbsFraction));
            putAllowed(map, KEY_TREND_NEAR_TREND_CHANGE_COUNT, nearTrendChangeCount);
            putAllowed(map, KEY_TREND_NEAR_AVERAGE_TREND, nearAverageTrend);

            putAllowed(map, KEY_TREND_WHOLE_RISE_TOTAL_TIME, wholeRiseTotalTime);
            putAllowed(map, KEY_TREND_WHOLE_RISE_AVERAGE_TIME, DECIMAL_FORMAT.format(wholeRiseAverageTime));
            putAllowed(map, KEY_TREND_WHOLE_RISE_FRACTION, DECIMAL_FORMAT.format(wholeRiseFraction));
            putAllowed(map, KEY_TREND_WHOLE_RISE_COUNT, wholeRiseCount);
            putAllowed(map, KEY_TREND_WHOLE_DROP_TOTAL_TIME, wholeDropTotalTime);
            putAllowed(map, KEY_TREND_WHOLE_DROP_AVERAGE_TIME, DECIMAL_FORMAT.format(wholeDropAverageTime));
            putAllowed(map, KEY_TREND_WHOLE_DROP_FRACTION, DECIMAL_FORMAT.format(wholeDropFraction));
            putAllowed(map, KEY_TREND_WHOLE_DROP_COUNT, wholeDropCount);
            putAllowed(map, KEY_TREND_WHOLE_CHANGE_COUNT, wholeChangeCount);
            putAllowed(map, KEY_TREND_WHOLE_CHANGE_TOTAL_TIME, wholeChangeTotalTime);
            putAllowed(map, KEY_TREND_WHOLE_CHANGE_AVERAGE_TIME, DECIMAL_FORMAT.format(wholeChangeAverageTime));
            putAllowed(map, KEY_TREND_WHOLE_CHANGE_FRACTION, DECIMAL_FORMAT.format(wholeChangeFraction));
            putAllowed(map, KEY_TREND_WHOLE_CHANGE_ABS_TOTAL_TIME, wholeChangeAbsTotalTime);
            putAllowed(map, KEY_TREND_WHOLE_CHANGE_ABS_AVERAGE_TIME, DECIMAL_FORMAT.format(wholeChangeAbsAverageTime));
            putAllowed(map, KEY_TREND_WHOLE_CHANGE_ABS_FRACTION, DECIMAL_FORMAT.format(wholeChangeAbsFraction));
            putAllowed(map, KEY_TREND_WHOLE_TREND_CHANGE_COUNT, wholeTrendChangeCount);
            putAllowed(map, KEY_TREND_WHOLE_AVERAGE_TREND, wholeAverageTrend);
        }

        return map;
    }

    private void putAllowed(HashMap<String, Object> map, String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{map, key, value}, this, changeQuickRedirect, false, 2992, new Class[]{HashMap.class, String.class, Object.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{map, key, value}, this, changeQuickRedirect, false, 2992, new Class[]{HashMap.class, String.class, Object.class}, Void.TYPE);
            return;
        }
        // Names outside ALLOWED_KEYS are dropped without any signal.
        if (!ALLOWED_KEYS.contains(key)) {
            return;
        }
        map.put(typedKey(key), value);
    }

    private String typedKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 2993, new Class[]{String.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 2993, new Class[]{String.class}, String.class);
        }
        // Example: type detect and base_min_time give detect_base_min_time, which keeps the three
        // streams' entries apart in FrameReporter's merged map.
        return type + "_" + key;
    }
}
