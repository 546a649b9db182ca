/*
 * Base for app activities that ties each lifecycle step to shared services: ActivityStack
 * registration, TeaAgent reporting, an account check that may post NeedLoginEvent, and Logger2
 * traces. onCreate drops saved fragment state, checks the account, calls super, registers, then
 * reads push extras and calls an empty initViews hook. Touch input can be blocked through
 * setInterceptTouchEvent, and subclasses opt into the login check by overriding needsAccount.
 */
package com.lemon.yoka.uimodule.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.compatibility.DeviceModelBlacklist;
import com.lemon.faceu.common.event.NeedLoginEvent;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.legal.LegalDialogManager;
import com.lemon.faceu.common.storage.LoginHelper;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.TeaAgent;

public abstract class BaseActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "BaseActivity";
    /**
     * When true, dispatchTouchEvent swallows every touch event for this activity.
     */
    protected boolean interceptTouchEvent = false;

    @Override
    public void onCreate(Bundle bundle) {
        // When PatchProxy.isSupport reports a redirect for this method id, accessDispatch runs
        // instead and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 8864, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 8864, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (bundle != null) {
            // Removing the support library's saved fragment key before super.onCreate means no
            // fragments are restored from the bundle, so subclasses must build them again.
            bundle.remove("android:support:fragments");
        }
        // Runs before super.onCreate and again on every onResume.
        checkAccountState();
        super.onCreate(bundle);
        TeaAgent.onActivityCreate(this);
        // Registered here and removed in onDestroy, so ActivityStack.finishAll reaches every live
        // subclass instance.
        ActivityStack.push(this);
        Logger2.info(TAG, getClass().getSimpleName() + " onCreate");
        if (bundle != null) {
            Logger2.info(TAG, "activity(" + getClass().getSimpleName() + ") is restored");
        }
        handlePushIntent();
        initViews();
    }

    private void handlePushIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8865, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        if (intent == null) return;
        // Returns early unless the intent carries a non-empty push_pass_through_msg extra; of the
        // extras read below only postBack reaches the log.
        if (TextUtils.isEmpty(intent.getStringExtra("push_pass_through_msg"))) {
            return;
        }
        intent.getIntExtra("msg_id", 0);
        intent.getIntExtra("message_from", 0);
        Logger2.debug(TAG, intent.getStringExtra("postBack"));
        intent.getBooleanExtra("from_notification", true);
    }

    /**
     * Posts a NeedLoginEvent only when needsAccount() is true, LoginHelper.isGuestMode() is
     * false and no account info is stored. The base needsAccount returns false, so by default
     * nothing is posted.
     */
    void checkAccountState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8866, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8866, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "checkAccReady, " + FuCore.getInstance().hasAccountInfoStorage());
        if (needsAccount() && !LoginHelper.isGuestMode() && !FuCore.getInstance().hasAccountInfoStorage()) {
            NeedLoginEvent event = new NeedLoginEvent();
            EventBus.getInstance().post(event);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8867, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        ActivityStack.remove(this);
        Logger2.info(TAG, getClass().getSimpleName() + " onDestroy");
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8868, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        Logger2.info(TAG, getClass().getSimpleName() + " onStop");
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8869, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8869, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        Logger2.info(TAG, getClass().getSimpleName() + " onStart");
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8870, new Class[0], Void.TYPE);
            return;
        }
        super.onRestart();
        Logger2.info(TAG, getClass().getSimpleName() + " onRestart");
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8871, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // TeaAgent pause and resume reports are skipped while LegalDialogManager says the legal
        // dialog should show.
        if (!LegalDialogManager.INSTANCE.shouldShowLegalDialog()) {
            TeaAgent.onPause(this);
        }
        Logger2.info(TAG, getClass().getSimpleName() + " onPause");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8872, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8872, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (!LegalDialogManager.INSTANCE.shouldShowLegalDialog()) {
            TeaAgent.onResume(this);
        }
        // Rechecked on each resume so an account change while the activity was hidden is caught.
        checkAccountState();
        Logger2.info(TAG, getClass().getSimpleName() + " onResume");
    }

    private void resetFontScale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8873, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8873, new Class[0], Void.TYPE);
            return;
        }

        Configuration configuration = getResources().getConfiguration();
        if (configuration == null) {
            return;
        }
        // Pins font scale to 1.0 and sets scaledDensity equal to density; with density 3.0,
        // scaledDensity becomes 3.0 whatever the system font size, and the base context's
        // resources are then updated.
        configuration.fontScale = 1.0f;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density;
        // Stops before updateConfiguration if the base context has no resources.
        if (getBaseContext().getResources() == null) {
            return;
        }
        getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
    }

    /**
     * caller is used only in the log line, to trace who toggled interception.
     */
    public void setInterceptTouchEvent(boolean intercept, Object caller) {
        if (PatchProxy.isSupport(new Object[]{new Byte(intercept ? (byte) 1 : (byte) 0), caller}, this, changeQuickRedirect, false, 8874, new Class[]{Boolean.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(intercept ? (byte) 1 : (byte) 0), caller}, this, changeQuickRedirect, false, 8874, new Class[]{Boolean.TYPE, Object.class}, Void.TYPE);
            return;
        }
        interceptTouchEvent = intercept;
        Logger2.info(TAG, "setInterceptTouchEvent intercept: " + intercept + ", caller: " + caller);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8875, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8875, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // While intercepting, every event is reported as consumed and none reaches the view
        // hierarchy.
        return interceptTouchEvent ? true : super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, 8876, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false, 8876, new Class[]{Configuration.class}, Void.TYPE);
            return;
        }
        super.onConfigurationChanged(newConfig);

        // FuUtil.reset runs on configuration changes only for blacklisted device models.
        if (DeviceModelBlacklist.isBlacklistedModel()) {
            FuUtil.reset();
        }
    }


    /**
     * Empty hook, called last in onCreate.
     */
    private void initViews() {
    }

    /**
     * Defaults to false; a subclass returns true to make checkAccountState post the login event on
     * create and resume.
     */
    public boolean needsAccount() {
        return false;
    }
}
