/*
 * Groups two nested interfaces that define the calls between a settings screen's presenter and its
 * view. The presenter extends ViewCallback typed to the view, and the view extends
 * LifecycleListener. This file declares signatures only, so all behavior comes from the
 * implementations.
 */
package com.lemon.yoka.basisplatform.appsetting;

import android.app.Activity;
import android.content.Context;

import com.lemon.yoka.uimodule.lifecycle.LifecycleListener;
import com.lemon.yoka.uimodule.lifecycle.ViewCallback;
import com.lemon.yoka.uimodule.preference.SwitchPreference;

public class AppSettingsContract {

    /**
     * Receives its view through attachView, and the ViewCallback type argument ties it to
     * AppSettingsView.
     */
    protected interface AppSettingsPresenter extends ViewCallback<AppSettingsView> {

        void reload();

        void attachView(AppSettingsView appSettingsView);

        void showMessage(String msg);

        void setWebViewShown(boolean isAgreement);
    }

    /**
     * Beyond LifecycleListener, the view declares setters for each switch state, three dialogs,
     * navigation methods that take a Context, activity start and stop hooks, and getCacheSize,
     * which returns a float with no unit fixed here.
     */
    protected interface AppSettingsView extends LifecycleListener {

        float getCacheSize();

        void showClearCacheDialog();

        void showLogoutDialog();

        void showAboutDialog();

        void setPushEnabled(boolean isOpenPush);

        void setSoundEnabled(boolean isOpenSound);

        void setVibrateEnabled(boolean isOpenVibrate);

         void setAutoUpdateEnabled(boolean isAutoUpdate);

        void setWifiOnlyEnabled(boolean isWifiOnly);

        void setPersonalizedEnabled(boolean isPersonalized);

        void setLocationEnabled(boolean isLocationEnabled);

        /**
         * Takes the concrete AppSettingsActivity, whereas onActivityStart and onActivityStop take
         * a plain Activity.
         */
        void attachActivity(AppSettingsActivity appSettingsActivity);

        void onActivityStart(Activity activity);

        void onActivityStop(Activity activity);

        void bindSwitchPreference(SwitchPreference switchPreference, Context context);

        /**
         * Takes the state to apply as an argument, whereas bindSwitchPreference takes only the
         * preference and a Context.
         */
        void bindSwitchPreferenceState(SwitchPreference
                                               switchPreference, boolean isEnabled, Context context);

        void openUserAgreement(Context context);

        void openPrivacyPolicy(Context context);

        void openAboutUs(Context context);

        void openFeedback(Context context);

        void openHelpCenter(Context context);

        void openPermissionSettings(Context context);

        void openAccountSettings(Context context);

        void openNotificationSettings(Context context);

        void openLanguageSettings(Context context);

        void openThemeSettings(Context context);

        void clearCache();

    }

}
