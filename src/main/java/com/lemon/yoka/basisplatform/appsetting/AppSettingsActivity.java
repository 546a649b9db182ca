/*
 * Shows the app's settings list as a full-screen preference screen, wires its rows to shared click
 * and switch listeners, and forwards the user's choices to the object held in the presenter field.
 * onCreate loads the row keys from string resources and creates a SettingPresenter, which hands
 * itself back through attachView. It then looks up each row by key, seeds the switches from stored
 * preferences and hides some rows according to VersionConfig flags. Row taps are routed by
 * comparing the tapped row's key with the stored keys, and switch flips are routed by the key
 * carried in the switch view's tag. The presenter calls back into reload, setWebViewShown and
 * showMessage to update the clear-cache row or show a one-button dialog. The developer-mode row
 * stays off screen until onResume finds the new-user flag set, and from the sixth tap of the about
 * row on, a command screen opens.
 */
package com.lemon.yoka.basisplatform.appsetting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.common.reddot.NoticeManager;
import com.lemon.yoka.basisplatform.R;
import com.lemon.yoka.basisplatform.log.LogSharerActivity;
import com.lemon.yoka.uimodule.preference.SwitchPreference;
import com.lemon.yoka.uimodule.preference.TextPreference;
import com.lemon.yoka.uimodule.preference.TipPreference;
import com.lemon.yoka.uimodule.view.MaterialTilteBar;
import com.lemon.yoka.uimodule.widget.ConfirmDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppSettingsActivity extends PreferenceActivity implements AppSettingsContract.AppSettingsPresenter {
    /**
     * Checked at the top of most methods through PatchProxy.isSupport. When it reports a redirect
     * for that method's id, accessDispatch runs in place of the body and the method returns early,
     * so the code below a check runs only when no redirect applies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AppSettingsActivity";
    /**
     * True while the developer-mode row is attached to the screen. updateDeveloperModeVisibility
     * uses it so the row is never added twice or removed when absent. It starts false because
     * onCreate removes the row.
     */
    private boolean developerModeShown = false;
    private TextPreference clearCachePref;
    private TextPreference insPref;
    private TextPreference feedbackPref;
    private TextPreference developerModePref;
    private TextPreference aboutPref;
    private SwitchPreference unusedSwitchPref;
    /**
     * Preference keys are filled from string resources by loadPreferenceKeys and are null until
     * then, so the findPreference lookups in onCreate must come after that call.
     */
    private String blackNumberKey;
    private String cameraSettingKey;
    private String clearCacheKey;
    private String aboutKey;
    private String insKey;
    private String feedbackKey;
    private String developerModeKey;
    private String shutterSoundKey;
    private SwitchPreference waterMarkSwitch;
    private String waterMarkKey;
    private String saveOriginBitmapKey;
    private String sendLogKey;
    private SwitchPreference saveOriginBitmapSwitch;
    private String mediaSaveKey;
    private TextPreference mediaSavePref;
    private String photoAlbumKey;
    private TipPreference servicePref;
    private String serviceKey;
    private TipPreference privacyPolicyPref;
    private String privacyPolicyKey;
    /**
     * Counts about-row taps for handleDeveloperTap. It grows from 0 to 5 and then stops, and it
     * lasts only as long as this activity instance.
     */
    private int developerTapCount = 0;

    /**
     * Attached only to the developer-mode row in onCreate; it starts the same command action as
     * handleDeveloperTap.
     */
    private Preference.OnPreferenceClickListener developerModeClickListener = new Preference.OnPreferenceClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (PatchProxy.isSupport(new Object[]{preference}, this, changeQuickRedirect, false, 5170, new Class[]{Preference.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{preference}, this, changeQuickRedirect, false, 5170, new Class[]{Preference.class}, Boolean.TYPE)).booleanValue();
            }
            // An implicit intent addressed by action name only; if no installed activity declares
            // this action, startActivity throws ActivityNotFoundException.
            final Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.lemon.yoka.activity.command");
            startActivity(intent);
            return true;
        }
    };

    /**
     * Shared by most text and tip rows. It compares the tapped row's key against each stored key
     * in turn and calls the matching presenter method, passing this activity as the context.
     */
    private Preference.OnPreferenceClickListener preferenceClickListener = new Preference.OnPreferenceClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (PatchProxy.isSupport(new Object[]{preference}, this, changeQuickRedirect, false, 5171, new Class[]{Preference.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{preference}, this, changeQuickRedirect, false, 5171, new Class[]{Preference.class}, Boolean.TYPE)).booleanValue();
            }
            if (TextUtils.equals(preference.getKey(), blackNumberKey)) {
                presenter.openPrivacyPolicy(AppSettingsActivity.this);
                return true;
            } else if (TextUtils.equals(preference.getKey(), cameraSettingKey)) {
                presenter.openUserAgreement(AppSettingsActivity.this);
                // Clears the red-dot notice stored under KEY_CAMERA_SETTING once this row has been
                // opened.
                NoticeManager.getInstance().setRedDot("KEY_CAMERA_SETTING", false);
                return true;
            } else if (TextUtils.equals(preference.getKey(), clearCacheKey)) {
                presenter.clearCache();
                return true;
            } else if (TextUtils.equals(preference.getKey(), insKey)) {
                presenter.onActivityStart(AppSettingsActivity.this);
                return true;
            } else if (TextUtils.equals(preference.getKey(), feedbackKey)) {
                presenter.onActivityStop(AppSettingsActivity.this);
                return true;
            } else if (TextUtils.equals(preference.getKey(), sendLogKey)) {
                LogSharerActivity.start(AppSettingsActivity.this);
                return true;
            } else if (TextUtils.equals(preference.getKey(), aboutKey)) {
                // The about row also feeds the tap counter for the command screen;
                // handleDeveloperTap holds the count rule.
                handleDeveloperTap();
                return true;
            } else if (TextUtils.equals(preference.getKey(), mediaSaveKey)) {
                // The branches from here down do not return, so they fall through to return false
                // and report the click as not handled, unlike the branches above, which return
                // true.
                presenter.openAboutUs(AppSettingsActivity.this);
            } else if (TextUtils.equals(preference.getKey(), photoAlbumKey)) {
                presenter.openFeedback(AppSettingsActivity.this);
            } else if (TextUtils.equals(preference.getKey(), sdkListKey)) {
                presenter.openLanguageSettings(AppSettingsActivity.this);
            } else if (TextUtils.equals(preference.getKey(), permissionListKey)) {
                presenter.openThemeSettings(AppSettingsActivity.this);
            } else if (TextUtils.equals(preference.getKey(), serviceKey)) {
                presenter.openPermissionSettings(AppSettingsActivity.this);
            } else if (TextUtils.equals(preference.getKey(), privacyPolicyKey)) {
                presenter.openNotificationSettings(AppSettingsActivity.this);
            }
            // Also reached when no stored key matches the tapped row.
            return false;
        }
    };

    private SwitchPreference smartBeautySwitch;
    private SwitchPreference highQualitySwitch;
    /**
     * Shared by the switch rows; onCreate registers it with each switch together with that
     * switch's key.
     */
    private SwitchPreference.SwitchListener switchChangeListener = new SwitchPreference.SwitchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSwitched(View view, boolean b) {
            // For the redirect check, the boolean argument is boxed as a Byte of 1 or 0.
            if (PatchProxy.isSupport(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5172, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5172, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            // The key comes from the switch view's tag, so it must equal one of the keys passed to
            // setTagAndListener; a null tag throws NullPointerException here.
            String key = view.getTag().toString();
            if (TextUtils.equals(key, shutterSoundKey)) {
                // Unlike the other branches, this one does not pass on the new state b.
                presenter.showLogoutDialog();
            } else if (TextUtils.equals(key, waterMarkKey)) {
                // Each remaining branch forwards the new checked state b unchanged to one
                // presenter setter.
                presenter.setPushEnabled(b);
            } else if (TextUtils.equals(key, saveOriginBitmapKey)) {
                presenter.setLocationEnabled(b);
            } else if (TextUtils.equals(key, smartBeautyKey)) {
                presenter.setWifiOnlyEnabled(b);
            } else if (TextUtils.equals(key, highQualityKey)) {
                presenter.setPersonalizedEnabled(b);
            }
        }
    };
    /**
     * The object this screen calls for every action. Only attachView sets it, and attachView also
     * calls its start method; it is null until SettingPresenter is created in onCreate.
     */
    private AppSettingsContract.AppSettingsView presenter;
    private String highQualityKey;
    private String smartBeautyKey;
    private String sdkListKey;
    private TipPreference sdkListPref;
    private String permissionListKey;
    private TipPreference permissionListPref;

    /**
     * Casts to the contract view type and rebinds through attachView, which calls start again; any
     * other type throws ClassCastException.
     */
    public void bindPresenter(Object presenter) {
        attachView((AppSettingsContract.AppSettingsView) presenter);
    }

    /**
     * Starts this screen from the given activity with an explicit intent that carries an empty
     * extras bundle.
     */
    public static void launch(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 5156, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 5156, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, AppSettingsActivity.class);
        intent.putExtras(new Bundle());
        activity.startActivity(intent);
    }

    public void setFullscreenWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5157, new Class[0], Void.TYPE);
            return;
        }
        // FLAG_FORCE_NOT_FULLSCREEN is cleared because it would otherwise override FLAG_FULLSCREEN
        // and keep the status bar showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The instrumentation trace opened here is closed on both exit paths: the early redirect
        // return and the normal end of the method.
        PageInstrumentation.onAction("com.lemon.yoka.basisplatform.appsetting.AppSettingsActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.appsetting.AppSettingsActivity", "onCreate", true);
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5158, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5158, new Class[]{Bundle.class}, Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.appsetting.AppSettingsActivity", "onCreate", false);
            return;
        }
        // requestWindowFeature must run before any content is added, so it comes ahead of
        // super.onCreate and setContentView; Android throws if a feature is requested later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setFullscreenWindow();
        addPreferencesFromResource(R.xml.app_setting_preference);
        setContentView(R.layout.setting_layout);
        View rlContainer = findViewById(R.id.rl_setting_container);
        // Pushes the container down by the notch height. For example, a notch of 80 px and a top
        // margin of 48 px give a margin of 128 px; the params are changed in place before the
        // first layout.
        int notchHeight = ImmersiveUtils.getNotchHeight(this);
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) rlContainer.getLayoutParams();
        mp.topMargin += notchHeight;

        // The left bar button acts as back; the right one does nothing.
        MaterialTilteBar titleBar = (MaterialTilteBar) findViewById(R.id.title_bar);
        titleBar.setOnBarClickListener(new MaterialTilteBar.BarClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
            @Override
            public void onLeftClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5169, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5169, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // Binds itself to this view through attachView.
        new SettingPresenter(this);

        // Must run before the lookups below, which find rows by these keys. A key that names no
        // row would make findPreference return null and the following call throw.
        loadPreferenceKeys();
        clearCachePref = (TextPreference) findPreference(clearCacheKey);
        clearCachePref.setOnPreferenceClickListener(preferenceClickListener);
        clearCachePref.showNextArrow();
        // Needs the presenter that the constructor above assigned. A cache size of 12 shows as
        // "12M".
        clearCachePref.setInfo(presenter.getCacheSize() + "M");

        insPref = (TextPreference) findPreference(insKey);
        insPref.setOnPreferenceClickListener(preferenceClickListener);
        // VersionConfig flags remove rows from the screen. A removed row keeps its listener but
        // can no longer be tapped.
        if (VersionConfig.isFilterEnabled()) {
            getPreferenceScreen().removePreference(insPref);
        }


        feedbackPref = (TextPreference) findPreference(feedbackKey);
        feedbackPref.setOnPreferenceClickListener(preferenceClickListener);

        if (VersionConfig.isFeedbackHidden()) {
            getPreferenceScreen().removePreference(feedbackPref);
        }

        developerModePref = (TextPreference) findPreference(developerModeKey);
        developerModePref.setOnPreferenceClickListener(developerModeClickListener);
        // Removed at once; updateDeveloperModeVisibility, called from onResume, adds it back when
        // the new-user flag is set.
        getPreferenceScreen().removePreference(developerModePref);

        aboutPref = (TextPreference) findPreference(aboutKey);
        aboutPref.setOnPreferenceClickListener(preferenceClickListener);
        aboutPref.showNextArrow();
        // The info text is the version name reported by FuCore.
        aboutPref.setInfo(FuCore.getInstance().getVersionName());
        servicePref = (TipPreference) findPreference(serviceKey);
        servicePref.setOnPreferenceClickListener(preferenceClickListener);
        privacyPolicyPref = (TipPreference) findPreference(privacyPolicyKey);
        privacyPolicyPref.setOnPreferenceClickListener(preferenceClickListener);

        // Stored as a string, and a missing value counts as "true". Only the exact string "true"
        // turns the switch on, so "TRUE" or "1" leave it off.
        boolean waterMarkEnable = ("true".equals(FuCore.getInstance().getCommonPrefs().getString("sys_setting_watermark_click", "true")));
        waterMarkSwitch = (SwitchPreference) findPreference(waterMarkKey);
        waterMarkSwitch.setChecked(waterMarkEnable);
        waterMarkSwitch.setTagAndListener(switchChangeListener, waterMarkKey);

        // Stored as an int that defaults to 0, so the switch is on only when the value is exactly
        // 1; a value of 2 counts as off.
        boolean isSaveOriginBitmap = 1 == FuCore.getInstance().getCommonPrefs().getInt("SYS_SAVE_ORIGIN_BITMAP", 0);
        saveOriginBitmapSwitch = (SwitchPreference) findPreference(saveOriginBitmapKey);
        saveOriginBitmapSwitch.setChecked(isSaveOriginBitmap);
        saveOriginBitmapSwitch.setTagAndListener(switchChangeListener, saveOriginBitmapKey);
        mediaSavePref = (TextPreference) findPreference(mediaSaveKey);
        mediaSavePref.setOnPreferenceClickListener(preferenceClickListener);
        mediaSavePref = (TextPreference) findPreference(photoAlbumKey);
        mediaSavePref.setOnPreferenceClickListener(preferenceClickListener);
        // Same int rule as above; onResume reads this value again.
        boolean enableIntelligentFace = 1 == FuCore.getInstance().getCommonPrefs().getInt("SYS_ENABLE_INTELLIGENT_FACE", 0);
        smartBeautySwitch = (SwitchPreference) findPreference(smartBeautyKey);
        smartBeautySwitch.setChecked(enableIntelligentFace);
        smartBeautySwitch.setTagAndListener(switchChangeListener, smartBeautyKey);
        if (VersionConfig.isAdEnabled()) {
            getPreferenceScreen().removePreference(smartBeautySwitch);
        }

        // Read from the account storage prefs rather than the common prefs, and it defaults to 1,
        // so this switch starts on when nothing is stored.
        boolean isHighQuality = 1 == FuCore.getInstance().getAccountInfoStorage().getPrefs().getInt("USER_INFO_IS_HIGH_QUALITY", 1);
        highQualitySwitch = (SwitchPreference) findPreference(highQualityKey);
        highQualitySwitch.setChecked(isHighQuality);
        highQualitySwitch.setTagAndListener(switchChangeListener, highQualityKey);

        sdkListPref = (TipPreference) findPreference(sdkListKey);
        sdkListPref.setOnPreferenceClickListener(preferenceClickListener);
        permissionListPref = (TipPreference) findPreference(permissionListKey);
        permissionListPref.setOnPreferenceClickListener(preferenceClickListener);
        // the send-log row is the one the click listener opens the log sharer for
        findPreference(sendLogKey).setOnPreferenceClickListener(preferenceClickListener);
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.appsetting.AppSettingsActivity", "onCreate", false);
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.basisplatform.appsetting.AppSettingsActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.appsetting.AppSettingsActivity", "onResume", true);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5159, new Class[0], Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.appsetting.AppSettingsActivity", "onResume", false);
            return;
        }
        // Re-reads the intelligent-face value each time the screen comes to the front, so a value
        // stored elsewhere meanwhile shows on the switch.
        super.onResume();
        boolean enableIntelligentFace = 1 == FuCore.getInstance().getCommonPrefs().getInt("SYS_ENABLE_INTELLIGENT_FACE", 0);
        smartBeautySwitch.setChecked(enableIntelligentFace);
        updateDeveloperModeVisibility();
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.appsetting.AppSettingsActivity", "onResume", false);
    }

    private void updateDeveloperModeVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5160, new Class[0], Void.TYPE);
            return;
        }
        // The developer-mode row should be shown exactly when FuCore's new-user flag is true.
        final boolean isOpenDeveloperModel = FuCore.getInstance().isNewUserFlag();
        boolean isNeedDeveloperShown = isOpenDeveloperModel;

        PreferenceScreen screen = getPreferenceScreen();
        // Acts only when the wanted state differs from developerModeShown. If the row is shown and
        // the flag is false, the row is removed; if it is hidden and the flag is true, it is
        // added; the other two cases change nothing.
        if (developerModeShown) {
            if (!isNeedDeveloperShown) {
                screen.removePreference(developerModePref);
                developerModeShown = false;
            }
        } else {
            if (isNeedDeveloperShown) {
                developerModeShown = true;
                screen.addPreference(developerModePref);
            }
        }
    }

    private void loadPreferenceKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5161, new Class[0], Void.TYPE);
            return;
        }
        // Each key comes from a string resource, and the same strings must name the rows in
        // app_setting_preference for the lookups in onCreate to find them.
        blackNumberKey = getString(R.string.basis_platform_black_number_key);
        cameraSettingKey = getString(R.string.basis_platform_camera_set_key);
        clearCacheKey = getString(R.string.basis_platform_clear_cache_key);
        aboutKey = getString(R.string.basis_platform_about_key);
        insKey = getString(R.string.basis_platform_ins_key);
        feedbackKey = getString(R.string.basis_platform_feedback_key);
        developerModeKey = getString(R.string.basis_platform_developer_mode_key);
        sendLogKey = getString(R.string.basis_platform_send_log_key);
        shutterSoundKey = getString(R.string.basis_platform_camera_shutter_sound_key);
        waterMarkKey = getString(R.string.basis_platform_water_mark_key);
        saveOriginBitmapKey = getString(R.string.basis_platform_save_origin_bitmap_key);
        mediaSaveKey = getString(R.string.basis_platform_media_save_key);
        photoAlbumKey = getString(R.string.basis_platform_photo_album_key);
        serviceKey = getString(R.string.basis_platform_service_key);
        smartBeautyKey = getString(R.string.basis_platform_smart_beauty_key);
        highQualityKey = getString(R.string.basis_platform_high_quality_key);
        privacyPolicyKey = getString(R.string.basis_platform_privacy_policy_key);
        sdkListKey = getString(R.string.basis_platform_sdk_list_key);
        permissionListKey = getString(R.string.basis_platform_permission_list_key);
    }

    // Opens the command screen once the about entry has been tapped enough times.
    private void handleDeveloperTap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5162, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5162, new Class[0], Void.TYPE);
            return;
        }
        // Taps one to five raise the count from 0 to 5. The sixth tap sees 5 > 4 and starts the
        // command screen, and so does every later tap while this activity lives, since the count
        // is never reset.
        if (developerTapCount > 4) {
            final Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.lemon.yoka.activity.command");
            startActivity(intent);
        } else {
            developerTapCount++;
        }
    }

    @Override
    public void attachView(AppSettingsContract.AppSettingsView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5163, new Class[]{AppSettingsContract.AppSettingsView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5163, new Class[]{AppSettingsContract.AppSettingsView.class}, Void.TYPE);
            return;
        }
        // Stores the object and calls its start method at once. A second attachView replaces the
        // reference and calls start on the new object.
        presenter = view;
        presenter.start();
    }

    @Override
    public void reload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5164, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5164, new Class[0], Void.TYPE);
            return;
        }
        // clearCachePref is assigned only after SettingPresenter's construction, and the start
        // call inside it, in onCreate. A call arriving that early finds it null and is skipped.
        if (clearCachePref != null) {
            clearCachePref.setInfo("");
        }
    }

    @Override
    public void setWebViewShown(boolean shown) {
        if (PatchProxy.isSupport(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5165, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5165, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // There is no null check here, so this relies on being called after onCreate has assigned
        // clearCachePref.
        if (shown) {
            clearCachePref.showLoading();
        } else {
            // Ending the loading state shows the fixed text "0.0M" rather than a size read again.
            clearCachePref.finishLoading("0.0M");
        }
    }

    @Override
    public void showMessage(final String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 5166, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 5166, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Posted with runOnUiThread so the presenter may call this from any thread, while the
        // dialog is built and shown on the UI thread.
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5173, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5173, new Class[0], Void.TYPE);
                    return;
                }
                ConfirmDialog dlg = new ConfirmDialog(AppSettingsActivity.this);
                dlg.setOnOkClickListener(new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5174, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5174, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                    }
                });
                dlg.setContent(message);
                // A one-button dialog: the cancel button is hidden, and OK only dismisses it.
                dlg.setCancelVisibility(View.GONE);
                dlg.setOkText(getString(R.string.str_ok));
                dlg.show();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5167, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5167, new Class[0], Void.TYPE);
            return;
        }
        // presenter.onDestroy runs after super.onDestroy and assumes the presenter was bound in
        // onCreate.
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5168, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5168, new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        // Runs right after super.finish, so the exit plays activity_anim_bottom_out for this
        // screen and no animation (0) for the screen being revealed.
        overridePendingTransition(0, R.anim.activity_anim_bottom_out);
    }

    private void noop() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.appsetting.AppSettingsActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
