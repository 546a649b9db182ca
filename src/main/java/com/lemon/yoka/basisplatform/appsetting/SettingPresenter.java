/*
 * Settings-screen logic that the attached settings object delegates to: it reads and writes on/off
 * flags in the common and account preference stores, reports each toggle as an analytics event,
 * and starts other screens through intents. The constructor stores the given object and registers
 * this instance with it through attachView, so calls flow both ways; clearCache, for example,
 * calls back reload and setWebViewShown. Cache sizing and clearing only touch the two CacheFactory
 * caches when they are DiskLruCacheWrapper instances. The high-quality capture switches share the
 * USER_INFO_IS_HIGH_QUALITY, USER_INFO_OPER_HIGHTPIC_SWITCH and USER_INFO_CAPUTER_BEATY
 * preferences and the HqTakePictureHelper capture types, and post HqSettingChangeEvent when they
 * change.
 */
package com.lemon.yoka.basisplatform.appsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.cache.DiskLruCacheWrapper;
import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.HqSettingChangeEvent;
import com.lemon.faceu.common.event.IntelligentCheckBoxChanEvent;
import com.lemon.faceu.plugin.camera.hqcapture.HqTakePictureHelper;
import com.lemon.faceu.plugin.camera.middleware.EffectEngineController;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.ltcommon.permission.AppPackages;
import com.lemon.ltcommon.permission.StoragePermissionChecker;
import com.lemon.yoka.basisplatform.R;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.preference.SwitchPreference;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;

import java.util.HashMap;
import java.util.Map;

public class SettingPresenter implements AppSettingsContract.AppSettingsView {
    private static final String TAG = "SettingPresenter";
    private static final String clickDefinitionTag = "click_definition_setting";

    /**
     * The object this instance was attached to in the constructor; clearCache calls reload and
     * setWebViewShown on it, so it must not be null.
     */
    private AppSettingsContract.AppSettingsPresenter view;

    /**
     * Shared key and values for the one-entry report maps and key/value reports below: every
     * toggle is reported as "click" mapped to "on" or "off".
     */
    private static final String clickValue = "click";
    private static final String onValue = "on";
    private static final String offValue = "off";

    /**
     * Registers itself through attachView right after storing the reference, so the other side can
     * call back into this instance from then on.
     */
    SettingPresenter(AppSettingsContract.AppSettingsPresenter view) {

        this.view = view;
        view.attachView(this);
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void start() {


    }

    @Override
    public void onActivityStart(Activity activity) {
        // The view intent is pinned to the app's package only when that package is installed;
        // otherwise the system picks any handler, such as a browser.
        Uri uri = Uri.parse("https://www.instagram.com/sample_account/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // 已安装 Instagram 时优先用其打开
        if (AppPackages.INSTANCE.isAppInstalled(activity, "com.instagram.android")) {
            intent.setPackage("com.instagram.android");
        }
        activity.startActivity(intent);
    }

    @Override
    public float getCacheSize() {
        // 计算缓存大小
        long sessionCacheSize = 0L;

        // Each cache is only counted when it is a DiskLruCacheWrapper; any other implementation
        // adds nothing, so with neither the result is 0.
        if (CacheFactory.getOneOffCache() instanceof DiskLruCacheWrapper) {
            DiskLruCacheWrapper cacheWrapper = (DiskLruCacheWrapper) CacheFactory.getOneOffCache();
            sessionCacheSize += cacheWrapper.getSize();

        }

        if (CacheFactory.getCommonCache() instanceof DiskLruCacheWrapper) {
            DiskLruCacheWrapper cacheWrapper = (DiskLruCacheWrapper) CacheFactory.getCommonCache();
            sessionCacheSize += cacheWrapper.getSize();
        }

        // Divides the sum by 1024 twice and keeps one decimal. For example, 1,300,000 gives
        // 1269.53, then 1.2398, times 10 is 12.398, which rounds to 12, so 1.2 is returned.
        return (float) ((double) Math.round(((float) sessionCacheSize / 1024) / 1024 * 10) / 10.0);
    }

    @Override
    public void clearCache() {
        // reload is called before any cache is cleared, and the clearing itself runs later on the
        // IO task.
        view.reload();

        // The effect version and last-update time are reset to zero synchronously on the calling
        // thread, before the background task starts.
        FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setInt("USER_INFO_EFFECTV2_VERSION", 0);
        FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setLong("USER_INFO_EFFECTV2_LAST_UPDATE", 0L);

        ThreadCenter.postTaskWithPriority(new Runnable() {
            @Override
            public void run() {
                // setWebViewShown(true) and setWebViewShown(false) bracket the clearing work on
                // the IO thread. If a clear call throws, the false call is never reached.
                view.setWebViewShown(true);
                // The same instanceof guard as getCacheSize applies, so only DiskLruCacheWrapper
                // caches are cleared here; account cache storage and the bitmap cache are cleared
                // unconditionally.
                if (CacheFactory.getOneOffCache() instanceof DiskLruCacheWrapper) {
                    DiskLruCacheWrapper cacheWrapper = (DiskLruCacheWrapper) CacheFactory.getOneOffCache();
                    cacheWrapper.clear();
                }

                if (CacheFactory.getCommonCache() instanceof DiskLruCacheWrapper) {
                    DiskLruCacheWrapper cacheWrapper = (DiskLruCacheWrapper) CacheFactory.getCommonCache();
                    cacheWrapper.clear();
                }
                FuCore.getInstance().getAccountInfoStorage().getCacheStorage().clearCache();
                FuCore.getInstance().getBitmapCache().clearAll();
                view.setWebViewShown(false);
            }
        }, "try clear cache", TaskType.IO);
    }

    @Override
    public void onActivityStop(Activity activity) {
        // Reports the feedback-page entry, then opens the in-app web activity on a URL read from
        // common prefs, falling back to the built-in default.
        StatsManager.reportEvent("enter_feedback_page", ReportChannel.TOUTIAO);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // "?lan=" is appended directly, so the stored URL is assumed to have no query string of
        // its own; with one, the result would hold a second '?'.
        final String feedback_url = FuCore.getInstance().getCommonPrefs().getString(
                "SYS_FEEDBACK_URL",
                "https://www.app.example/mobile/feedback/home") + "?lan=" + DeviceInfo.getLanguage();

        Logger2.debug(TAG, "feedback_url = %s", feedback_url);
        bundle.putString("web_js_activity_arg_page_url", feedback_url);

        intent.putExtras(bundle);
        intent.setAction("com.lemon.yoka.open.web.webjs.WebJSActivity");
        // FLAG_ACTIVITY_NEW_TASK is set here and on the other web intents, so starting them also
        // works from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent);
    }


    @Override
    public void openPrivacyPolicy(Context context) {
        Intent intent = new Intent();
        // Resolved only by intent action and default category, so it depends on some activity
        // declaring this action; if none does, startActivity throws ActivityNotFoundException.
        intent.setAction("com.lemon.faceu.chat.blackaccount.blackaccountactivity");
        intent.addCategory("android.intent.category.DEFAULT");
        context.startActivity(intent);
    }


    @Override
    public void bindSwitchPreference(SwitchPreference preference, Context context) {
        // The branch follows the preference's current checked state. Checking writes high quality
        // 1 and resets all three HqTakePictureHelper capture types to 0, while unchecking writes 0
        // and only resets the 2X type.
        if (preference.isChecked()) {

            // 开启高品质拍摄
            preference.setChecked(true);
            FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setInt("USER_INFO_IS_HIGH_QUALITY", 1);

            FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setInt("USER_INFO_OPER_HIGHTPIC_SWITCH", 1);
            // Posted after the high-quality flags are written; the capture-type resets follow it.
            EventBus.getInstance().post(new HqSettingChangeEvent());

            setHqPictureQuality(0);
            setHqPictureEnabled(0);
            setHqPictureSwitch(0);
        } else {

            // 关闭高品质拍摄
            preference.setChecked(false);

            FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setInt("USER_INFO_OPER_HIGHTPIC_SWITCH", 1);
            FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setInt("USER_INFO_IS_HIGH_QUALITY", 0);
            EventBus.getInstance().post(new HqSettingChangeEvent());

            // Clears the capture beauty flag only when it is currently 1; the same rule is
            // repeated in setPersonalizedEnabled.
            if (FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().getInt("USER_INFO_CAPUTER_BEATY", 0) == 1) {
                FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setInt("USER_INFO_CAPUTER_BEATY", 0);
            }
            setHqPictureEnabled(0);
        }

    }

    /**
     * 用户体验改善计划设置
     */
    @Override
    public void bindSwitchPreferenceState(final SwitchPreference preference, boolean isChecked, Context context) {
        // Every toggle clears the new-item tip flag and hides the tip, whichever way the switch
        // moves.
        FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setInt("USER_INFO_IS_ADD_USER_PLAN_TIP", 0);
        preference.setTipVisible(false);
        if (isChecked) {
            StatsManager.reportEvent("1307_click_user_experience_project_on");
            StatsManager.reportEvent("click_user_experience_project_on", ReportChannel.TOUTIAO);

            // Turning on does not write the plan flag directly: it is set to 1 only when the
            // dialog reports agreement. Disagreeing unchecks the switch and dismisses the dialog.
            final PrivacyDialog dialog = new PrivacyDialog(context);
            dialog.setCallback(new PrivacyDialog.AgreeCallback() {
                @Override
                public void onAgreeChanged(boolean isAgree) {
                    if (!isAgree) {

                        preference.setChecked(false);
                        dialog.dismiss();
                    } else {

                        FuCore.getInstance().getUserInfoPrefs().setInt("USER_INFO_IS_ADD_USER_PLAN", 1);
                    }
                }
            });
            dialog.show();
        } else {
            StatsManager.reportEvent("1308_click_user_experience_project_off");
            StatsManager.reportEvent("click_user_experience_project_off", ReportChannel.TOUTIAO);

            // Turning off writes 0 immediately, with no dialog.
            FuCore.getInstance().getUserInfoPrefs().setInt("USER_INFO_IS_ADD_USER_PLAN", 0);
        }
    }

    @Override
    public void setPushEnabled(boolean isChecked) {

        // The "default"/"empty" value stored here is what getWatermarkState reads back to decide
        // the reported watermark state.
        FuCore.getInstance().getCommonPrefs().setString("sys_setting_watermark_click", isChecked ? "true" : "false");
        FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setString("USER_INFO_WATER_MARK_URL", isChecked ? "default" : "empty");

        Map<String, String> map = new HashMap<>(1);
        map.put(clickValue, isChecked ? onValue : offValue);
        StatsManager.reportWithChannels("click_watermark_setting", map, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    @Override
    public void setLocationEnabled(boolean isChecked) {
        // Stored as an int flag (1 or 0) in common prefs, unlike the string "true"/"false" flags
        // used by the neighbouring toggles.
        FuCore.getInstance().getCommonPrefs().setInt("SYS_SAVE_ORIGIN_BITMAP", isChecked ? 1 : 0);
        Map<String, String> map = new HashMap<>(1);
        map.put(clickValue, isChecked ? onValue : offValue);
        StatsManager.reportWithChannels("click_original_save_setting", map, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    @Override
    public void setSoundEnabled(boolean isChecked) {
        FuCore.getInstance().getCommonPrefs().setString("sys_setting_acne_spot", isChecked ? "true" : "false");
        Map<String, String> map = new HashMap<>(1);
        map.put(clickValue, isChecked ? onValue : offValue);
        StatsManager.reportWithChannels("click_remove_acne", map, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    @Override
    public void setWifiOnlyEnabled(boolean isChecked) {
        // Writes no preference itself; it only posts the event and reports the click.
        EventBus.getInstance().post(new IntelligentCheckBoxChanEvent(isChecked));
        StatsManager.reportKeyValue("click_intelligentize_setting", clickValue, isChecked ? onValue : offValue);
    }

    @Override
    public void setPersonalizedEnabled(boolean isChecked) {

        // When enabling, the 2X capture type is set to 1 only if none of the X, 2X or video
        // capture types is already active, so an existing choice is kept.
        if (isChecked) {
            FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setInt("USER_INFO_IS_HIGH_QUALITY", 1);

            if (!HqTakePictureHelper.isHqCaptureWithXType()
               && !HqTakePictureHelper.isHqCaptureWith2XType()
               && !HqTakePictureHelper.isHqCaptureWithVideoType()) {

                setHqPictureEnabled(1);
            }
        } else {
            FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setInt("USER_INFO_IS_HIGH_QUALITY", 0);

            // Disabling high quality also drops the capture beauty flag when it was on.
            if (FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().getInt("USER_INFO_CAPUTER_BEATY", 0) == 1) {
                FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setInt("USER_INFO_CAPUTER_BEATY", 0);
            }
        }

        // The event and the operated-switch flag are written in both branches, after the
        // high-quality preference has already changed.
        EventBus.getInstance().post(new HqSettingChangeEvent());
        FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().setInt("USER_INFO_OPER_HIGHTPIC_SWITCH", 1);

        // 上报清晰度选择事件
        StatsManager.reportKeyValue(clickDefinitionTag, clickValue, isChecked ? onValue : offValue);
    }

    @Override
    public void openAboutUs(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.lemon.yoka.activity.open.ConfigGalleryPathActivity");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openAccountSettings(Context context) {
        StatsManager.reportEvent("click_ratings", ReportChannel.TOUTIAO);
        // Builds a market link for this app's own package name.
        final String appPkg = context.getPackageName();
        String url = "market://details?id=" + appPkg;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            ContextCompat.startActivity(context, intent, null);
        } catch (Exception e) {
            ToastHelper.makeText(context, context.getString(R.string.str_not_install_app_market), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void openFeedback(Context context){
        // 权限检查
        boolean needRecheck = StoragePermissionChecker.INSTANCE.checkWriteStoragePermission("other");
        // When the storage checker returns true, the method exits early: no event is reported and
        // the gallery is not opened.
        if(needRecheck) return;
        StatsManager.reportEvent("click_gallery");
        Intent intentGallery = new Intent();
        intentGallery.setAction("com.lemon.yoka.open.GalleryEntryUI");
        intentGallery.addCategory("android.intent.category.DEFAULT");
        intentGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentGallery);
    }

    @Override
    public void openHelpCenter(Context context) {
        Intent intent = new Intent(context, OpenSourceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openPermissionSettings(Context context) {
        StatsManager.reportEvent("click_service_clause", ReportChannel.TOUTIAO);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The language is joined with '&', unlike the feedback URL which uses '?', so this
        // constant's value determines whether the query string is well formed.
        final String service_url = ApiConfig.INIT_PARAM_PRIMARY + "&lan=" + DeviceInfo.getLanguage();

        Logger2.debug(TAG, "service_url = %s", service_url);

        bundle.putString("web_js_activity_arg_page_url", service_url);
        intent.putExtras(bundle);
        intent.setAction("com.lemon.yoka.open.web.webjs.WebJSActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    @Override
    public void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Same pattern as openPermissionSettings, but built from the secondary init constant.
        final String privacy_url = ApiConfig.INIT_PARAM_SECONDARY + "&lan=" + DeviceInfo.getLanguage();

        Logger2.debug(TAG, "privacy_url = %s", privacy_url);

        bundle.putString("web_js_activity_arg_page_url", privacy_url);
        intent.putExtras(bundle);
        intent.setAction("com.lemon.yoka.open.web.webjs.WebJSActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }


    @Override
    public void openThemeSettings(Context context) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // A fixed page URL with no language parameter, unlike the feedback and init-constant
        // pages.
        final String privacy_list_url = "https://cdn1.example/docs/product_purview.html";

        Logger2.debug(TAG, "onOpenPermissionList = %s", privacy_list_url);
        bundle.putString("web_js_activity_arg_page_url", privacy_list_url);
        intent.putExtras(bundle);
        intent.setAction("com.lemon.yoka.open.web.webjs.WebJSActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    @Override
    public void openLanguageSettings(Context context) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Also a fixed URL with no language parameter.
        final String sdk_list_url = "https://cdn3.example/docs/sdk_list.html";

        Logger2.debug(TAG, "onOpenSdkList = %s", sdk_list_url);
        bundle.putString("web_js_activity_arg_page_url", sdk_list_url);
        intent.putExtras(bundle);
        intent.setAction("com.lemon.yoka.open.web.webjs.WebJSActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    @Override
    public void openUserAgreement(Context context) {

    }

    @Override
    public void showLogoutDialog() {

    }

    @Override
    public void showClearCacheDialog() {
    }

    @Override
    public void showAboutDialog() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void attachActivity(AppSettingsActivity settingActivity) {

    }

    @Override
    public void setVibrateEnabled(boolean isChecked){
        // The flag is inverted for the engine: storing 1 (checked) disables male makeup, storing 0
        // enables it.
        FuCore.getInstance().getCommonPrefs().setInt("sys.delete.makeup.flag", isChecked ? 1 : 0);
        EffectEngineController.setMaleMakeupEnabled(isChecked ? false : true);
        StatsManager.reportKeyValue("click_male_makeup_cancel_setting", clickValue, isChecked ? onValue : offValue);
    }

    @Override
    public void setAutoUpdateEnabled(boolean isChecked){
        // Stores the mirror flag as 1 or 0 and reports the click; no event is posted.
        FuCore.getInstance().getCommonPrefs().setInt("sys.mirror.switch.flag", isChecked ? 1 : 0);
        StatsManager.reportKeyValue("click_front_mirror_onoff_option", clickValue, isChecked ? onValue : offValue);
    }

    /**
     * Each private helper forwards its value to one HqTakePictureHelper setter: this one to the 2X
     * type, setHqPictureQuality to the X type and setHqPictureSwitch to the video type.
     */
    private void setHqPictureEnabled(final int action) {

        HqTakePictureHelper.setHqCaptureWith2XType(action);
    }

    private void setHqPictureQuality(final int action) {
        HqTakePictureHelper.setHqCaptureWithXType(action);
    }

    private void setHqPictureSwitch(final int action) {
        HqTakePictureHelper.setHqCaptureWithVideoType(action);
    }

    /**
     * Returns "default" when the stored URL is null, empty or "default", and "empty" when it is
     * "empty". Otherwise it returns the stored watermark id as text, or "-1" if none is stored;
     * for example, a URL value with id 12 gives "12".
     */
    public static String getWatermarkState() {
        int watermark_item_id = FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().getInt("USER_INFO_WATER_MARK_ID", -1);
        String watermarkID = "default";
        String watermarkLocal = FuCore.getInstance().getAccountInfoStorage().getAccountPrefs().getString("USER_INFO_WATER_MARK_URL", watermarkID);
        if (StringUtils.isNullOrEmpty(watermarkLocal) || watermarkLocal.equals(watermarkID)) {
            return watermarkID;
        } else if (watermarkLocal.equals("empty")) {
            return watermarkLocal;
        }
        return String.valueOf(watermark_item_id);
    }

}
