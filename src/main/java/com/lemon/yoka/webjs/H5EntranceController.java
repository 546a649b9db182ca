/*
 * Keeps one rotating list of H5 entries (image URL, jump URL, project, weight) for the whole
 * process and reports show events for the entry currently selected. The constructor fills the list
 * from common prefs. First comes a survey entry, when the new-user window has not passed and the
 * survey has not been clicked. Then comes the saved JSON list. Changes made by loadEntries,
 * setSurveyEntry and scheduleRefresh are posted to a main-thread handler, so they run in the order
 * they were called. pendingSurveyUrl is set at once and tells later steps whether slot 0 holds the
 * survey. onEntryShown moves currentIndex forward, and the getCurrent methods read the entry at
 * that index.
 */
package com.lemon.yoka.webjs;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.webjs.event.H5EntranceDataOkEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5EntranceController {
    public static final String KEY_REQ_TIME = "req_time";
    private static final String TAG = "H5EntranceController";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_H5_JUMP_LIST = "h5_jump_list_android";
    public static final String KEY_PROJECT = "project";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_JUMP_URL = "jump_url";
    public static final String KEY_SHOW_H5_OPTION = "show_h5_option";
    public static final String KEY_CLICK_H5_OPTION = "click_h5_option";
    /**
     * Index into entries of the entry now selected. It is reset to 0 by resetIndex, by the refresh
     * runnable, and when onEntryShown runs past the end of the list.
     */
    private int currentIndex;
    private List<H5Entry> entries;
    private Handler mainHandler;
    /**
     * Jump URL of the survey entry while it is at slot 0, otherwise empty. It is compared with
     * entries.get(0) to decide whether slot 0 must be kept.
     */
    private String pendingSurveyUrl;

    /**
     * The holder class is first loaded by the first getInstance call, so the controller and its
     * pref reads are built lazily and only once, as class initialization guarantees.
     */
    private static class SingletonHolder {
        public static final H5EntranceController INSTANCE = new H5EntranceController();
    }

    public void resetIndex() {
        this.currentIndex = 0;
    }

    public static H5EntranceController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private H5EntranceController() {
        this.currentIndex = 0;
        this.pendingSurveyUrl = "";
        // Handler on the main looper. Every posted list update runs on it, one after another, in
        // the order posted.
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The defaults are an empty JSON array and empty strings, so with nothing saved the list
        // starts empty and no survey is queued.
        String h5ListStr = FuCore.getInstance().getCommonPrefs().getString("sys_h5_entrance_json_array_string", "[]");
        String surveyUrl = FuCore.getInstance().getCommonPrefs().getString("sys_h5_survey_url_string", "");
        String surveyImage = FuCore.getInstance().getCommonPrefs().getString("sys_h5_survey_icon_string", "");
        this.entries = new ArrayList<>();
        boolean isClicked = FuCore.getInstance().isSurveyPageClicked();
        boolean needRefresh = false;
        // setSurveyEntry is posted before loadEntries, so the survey runnable runs first. The list
        // runnable then keeps it at slot 0, because pendingSurveyUrl already matches.
        if (!isSurveyStale() && !isClicked) {
            setSurveyEntry(surveyImage, surveyUrl);
            needRefresh = true;
        }
        try {
            JSONArray jsonArray = new JSONArray(h5ListStr);
            loadEntries(jsonArray);
            // needEventPost is true here, so the index reset and the data-ready event happen
            // whether or not a survey was queued.
            scheduleRefresh(needRefresh, true);
        } catch (JSONException e) {
            Logger2.warning(TAG, "H5EntranceController: ", e);
        }
    }

    /**
     * Parses array into entries and swaps them in on the main thread. Each element needs
     * image_url, jump_url, project and weight. A missing key or wrong type throws and ends the
     * loop, but the entries parsed before it are still applied. A null array changes nothing.
     */
    public void loadEntries(final JSONArray array) {
        if (PatchProxy.isSupport(new Object[]{array}, this, changeQuickRedirect, false, 10597, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{array}, this, changeQuickRedirect, false, 10597, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        if (array == null) {
            return;
        }
        final List<H5Entry> newEntries = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject != null) {
                    String imageUrl = jsonObject.getString("image_url");
                    String jumpUrl = jsonObject.getString("jump_url");
                    String project = jsonObject.getString("project");
                    int weight = jsonObject.getInt("weight");
                    H5Entry h5Entry = new H5Entry(imageUrl, jumpUrl, project, weight);
                    newEntries.add(h5Entry);
                }
            }
        } catch (JSONException e) {
            Logger2.warning(TAG, "resetData: ", e);
        }
        // The replacement is posted rather than done here, so it runs after any survey update
        // queued earlier, on the same thread as the other posted updates.
        this.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10609, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10609, new Class[0], Void.TYPE);
                    return;
                }
                // The first slot is kept only while it holds the survey entry; everything else is replaced.
                if (H5EntranceController.this.entries.size() > 0 && !TextUtils.isEmpty(H5EntranceController.this.pendingSurveyUrl)
                        && H5EntranceController.this.pendingSurveyUrl.equals(H5EntranceController.this.entries.get(0).getJumpUrl())) {
                    H5Entry surveyEnt = (H5Entry) H5EntranceController.this.entries.get(0);
                    H5EntranceController.this.entries.clear();
                    H5EntranceController.this.entries.add(surveyEnt);
                } else {
                    H5EntranceController.this.entries.clear();
                }
                // Example: entries [survey, X] with new [A, B] gives [survey, A, B]. Without a
                // matching pending survey it gives [A, B].
                H5EntranceController.this.entries.addAll(newEntries);
            }
        });
    }

    /**
     * Puts a survey entry with a fixed project name and weight 0 at slot 0, overwriting whatever
     * is there, or adds it to an empty list. Both arguments must be non-empty, otherwise nothing
     * changes.
     */
    public void setSurveyEntry(final String surveyImage, final String surveyUrl) {
        if (PatchProxy.isSupport(new Object[]{surveyImage, surveyUrl}, this, changeQuickRedirect, false, 10598, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surveyImage, surveyUrl}, this, changeQuickRedirect, false, 10598, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(surveyImage) && !TextUtils.isEmpty(surveyUrl)) {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10610, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10610, new Class[0], Void.TYPE);
                        return;
                    }
                    if (H5EntranceController.this.entries.size() > 0) {
                        H5EntranceController.this.entries.set(0, new H5Entry(surveyImage, surveyUrl, "wenjuandiaocha", 0));
                    } else {
                        H5EntranceController.this.entries.add(new H5Entry(surveyImage, surveyUrl, "wenjuandiaocha", 0));
                    }
                }
            });
            // Set right away rather than inside the runnable, so a loadEntries call made
            // afterwards already sees the survey URL when its own runnable runs.
            this.pendingSurveyUrl = surveyUrl;
        }
    }

    /**
     * The flags only gate the work. If either is true, a reset of currentIndex to 0 is queued on
     * the main handler and H5EntranceDataOkEvent is posted on the event bus from the calling
     * thread. If both are false, nothing happens.
     */
    public void scheduleRefresh(final boolean needRefresh, boolean needEventPost) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needRefresh ? (byte) 1 : (byte) 0), new Byte(needEventPost ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10599, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needRefresh ? (byte) 1 : (byte) 0), new Byte(needEventPost ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10599, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (needRefresh || needEventPost) {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10611, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10611, new Class[0], Void.TYPE);
                    } else {
                        H5EntranceController.this.currentIndex = 0;
                    }
                }
            });
            H5EntranceDataOkEvent dataOkEvent = new H5EntranceDataOkEvent();
            EventBus.getInstance().post(dataOkEvent);
        }
    }

    /**
     * Moves to the next entry after one was shown, wrapping at the end, then reports
     * show_h5_option for the new current entry. Example with [A, B] at index 1: the index becomes
     * 2 and wraps to 0.
     */
    public void onEntryShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10600, new Class[0], Void.TYPE);
            return;
        }
        this.currentIndex++;
        // While the survey entry is at the front the index does not advance; it is dropped once stale or clicked.
        if (this.entries.size() > 0 && this.pendingSurveyUrl.equals(this.entries.get(0).getJumpUrl())) {
            boolean isClicked = FuCore.getInstance().isSurveyPageClicked();
            if (isSurveyStale() || isClicked) {
                this.entries.remove(0);
                this.pendingSurveyUrl = "";
            }
            // Example: [survey, A] at index 0 goes to 1 and back to 0. If the survey was stale or
            // clicked it was just removed, so index 0 now points at A.
            this.currentIndex--;
        }
        // On an empty list this also leaves the index at 0.
        if (this.currentIndex >= this.entries.size()) {
            this.currentIndex = 0;
        }
        reportEvent("show_h5_option");
    }

    public boolean hasEntries() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10601, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10601, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.entries.size() > 0;
    }

    /**
     * The four getCurrent methods return that field of the entry at currentIndex. They return an
     * empty string, or 0 for weight, when the index is past the end, including when the list is
     * empty.
     */
    public String getCurrentImageUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10602, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10602, new Class[0], String.class);
        }
        if (this.entries.size() > this.currentIndex) {
            return this.entries.get(this.currentIndex).getImageUrl();
        }
        return "";
    }

    public String getCurrentJumpUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10603, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10603, new Class[0], String.class);
        }
        if (this.entries.size() > this.currentIndex) {
            return this.entries.get(this.currentIndex).getJumpUrl();
        }
        return "";
    }

    public String getCurrentProject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10604, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10604, new Class[0], String.class);
        }
        if (this.entries.size() > this.currentIndex) {
            return this.entries.get(this.currentIndex).getProject();
        }
        return "";
    }

    public int getCurrentWeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10605, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10605, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.entries.size() > this.currentIndex) {
            return this.entries.get(this.currentIndex).getWeight();
        }
        return 0;
    }

    /**
     * Sends eventId with the current entry's jump URL as url plus its project. It must therefore
     * be called while currentIndex points at the entry the event is about.
     */
    public void reportEvent(String eventId) {
        if (PatchProxy.isSupport(new Object[]{eventId}, this, changeQuickRedirect, false, 10606, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventId}, this, changeQuickRedirect, false, 10606, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Logger2.info(TAG, String.format("start reportEvent eventId:%s, project:%s", eventId, getCurrentProject()));
        Map<String, String> paramMap = new HashMap<>(2);
        paramMap.put("url", getCurrentJumpUrl());
        paramMap.put("project", getCurrentProject());
        StatsManager.getInstance().sendEvent(eventId, paramMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public boolean isSurveyPending() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10607, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10607, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.pendingSurveyUrl.equals(getCurrentJumpUrl())) {
            return true;
        }
        return false;
    }

    /**
     * Compares now with the new-user enter time from FuCore, in milliseconds. Math.abs makes a
     * clock set before that time count as well. Example: 25 hours after entry gives 90,000,000 ms,
     * which is over 86,400,000, so the result is true.
     */
    public boolean isSurveyStale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10608, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10608, new Class[0], Boolean.TYPE)).booleanValue();
        }
        long newUserTime = FuCore.getInstance().getNewUserEnterTime();
        long nowTime = System.currentTimeMillis();
        long diff = nowTime - newUserTime;
        // More than one day away from the new-user enter time.
        if (Math.abs(diff) > 86400000L) {
            return true;
        }
        return false;
    }
}
