/*
 * Base fragment for pages nested inside a parent fragment. On attach it keeps the parent as host
 * if it implements IFuChildFragmentHost, and as tipsHost if it implements ICommonTips. Each
 * navigation and tip method forwards to the matching reference and throws RuntimeException when it
 * is null, so these calls work only after onAttach and only under such a parent. Since this class
 * implements both interfaces itself, requests from nested children pass upward parent by parent.
 * The lifecycle and visibility overrides call super and then report to FragmentInstrumentation.
 */
package com.lemon.yoka.uimodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bytedance.apm.agent.instrumentation.FragmentInstrumentation;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.uimodule.prompt.PromptDialogSpec;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FuChildFragment extends Fragment implements ICommonTips, IFuChildFragmentHost {

    /**
     * Log tag used by onFragmentFinish.
     */
    static final String TAG = "FuChildFragment";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only in onAttach from the parent fragment; it stays null when the fragment sits directly
     * in an activity or the parent lacks the interface.
     */
    IFuChildFragmentHost host;

    /**
     * The parent as ICommonTips, set the same way as host; showTips and showImportantTips depend
     * on it.
     */
    ICommonTips tipsHost;

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 8907, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 8907, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        // Only the parent fragment is checked, never the activity; each field is only assigned
        // here, never cleared.
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof IFuChildFragmentHost) {
                host = (IFuChildFragmentHost) parent;
            }
            if (parent instanceof ICommonTips) {
                tipsHost = (ICommonTips) parent;
            }
        }
    }

    @Override
    public void openChildFragment(FuChildFragment fragment, int reqCode, Class<? extends FuFragment> clazz, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Integer(reqCode), clazz, args}, this, changeQuickRedirect, false, 8908, new Class[]{FuChildFragment.class, Integer.TYPE, Class.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Integer(reqCode), clazz, args}, this, changeQuickRedirect, false, 8908, new Class[]{FuChildFragment.class, Integer.TYPE, Class.class, Bundle.class}, Void.TYPE);
            return;
        }
        if (host == null) {
            // Throws instead of silently dropping the request when no host was captured.
            throw new RuntimeException("Host not implements IFuChildFragmentReq");
        }
        host.openChildFragment(fragment, reqCode, clazz, args);
    }

    @Override
    public void openPage(FuChildFragment fragment, int reqCode, PromptDialogSpec promptDialogSpec) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Integer(reqCode), promptDialogSpec}, this, changeQuickRedirect, false, 8909, new Class[]{FuChildFragment.class, Integer.TYPE, PromptDialogSpec.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Integer(reqCode), promptDialogSpec}, this, changeQuickRedirect, false, 8909, new Class[]{FuChildFragment.class, Integer.TYPE, PromptDialogSpec.class}, Void.TYPE);
            return;
        }
        if (host == null) {
            throw new RuntimeException("Host not implements IFuChildFragmentReq");
        }
        host.openPage(fragment, reqCode, promptDialogSpec);
    }

    @Override
    public void attachChildFragment(FuChildFragment fragment, Fragment child) {
        if (PatchProxy.isSupport(new Object[]{fragment, child}, this, changeQuickRedirect, false, 8910, new Class[]{FuChildFragment.class, Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, child}, this, changeQuickRedirect, false, 8910, new Class[]{FuChildFragment.class, Fragment.class}, Void.TYPE);
            return;
        }
        if (host == null) {
            throw new RuntimeException("Host not implements IFuChildFragmentReq");
        }
        host.attachChildFragment(fragment, child);
    }

    /**
     * Only logs the request code; resultCode, inputData and outputData are not used here.
     */
    public void onFragmentFinish(int reqCode, int resultCode, Bundle inputData, Bundle outputData) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqCode), new Integer(resultCode), inputData, outputData}, this, changeQuickRedirect, false, 8911, new Class[]{Integer.TYPE, Integer.TYPE, Bundle.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqCode), new Integer(resultCode), inputData, outputData}, this, changeQuickRedirect, false, 8911, new Class[]{Integer.TYPE, Integer.TYPE, Bundle.class, Bundle.class}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "onFragmentFinish, reqCode: " + reqCode);
    }

    @Override
    public void showTips(String message, int backgroundColor, int duration, int level) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(backgroundColor), new Integer(duration), new Integer(level)}, this, changeQuickRedirect, false, 8912, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(backgroundColor), new Integer(duration), new Integer(level)}, this, changeQuickRedirect, false, 8912, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (tipsHost == null) {
            throw new RuntimeException("Host not implements ICommonTips");
        }
        tipsHost.showTips(message, backgroundColor, duration, level);
    }

    @Override
    public void showImportantTips(String message, int backgroundColor, int duration, int level) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(backgroundColor), new Integer(duration), new Integer(level)}, this, changeQuickRedirect, false, 8913, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(backgroundColor), new Integer(duration), new Integer(level)}, this, changeQuickRedirect, false, 8913, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (tipsHost == null) {
            throw new RuntimeException("Host not implements ICommonTips");
        }
        tipsHost.showImportantTips(message, backgroundColor, duration, level);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override calls super first and then reports the event to
        // FragmentInstrumentation.
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHint(this,isVisibleToUser);
    }
}
