/*
 * Base activity that builds a shared root layout with a content container, a popup container and a
 * center tip that is inflated on demand; subclasses fill the content through getLayoutResId and
 * initContent during onCreate. Fragments started here are added to the popup container and the
 * back stack, but only while the activity is resumed; otherwise they wait in runnableQueue until
 * onResume reruns it. onResume and onPause pair up to attach and detach the account notification
 * callback, the network-state event listener and the force-offline receiver, and to total the time
 * spent in the foreground. A force-offline broadcast with logout_from 1 disables the back key and
 * then either shows a prompt fragment or restarts through the contacts helper.
 */
package com.lemon.yoka.uimodule.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.NetworkStateChangeEvent;
import com.lemon.faceu.common.faceutils.NetworkUtils2;
import com.lemon.faceu.common.notification.InnerNotifyHelper;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.RunnableQueue;
import com.lemon.yoka.uimodule.R;
import com.lemon.yoka.uimodule.prompt.PromptDialogSpec;
import com.lemon.yoka.uimodule.prompt.PromptParamsBuilder;
import com.lemon.yoka.uimodule.statusbar.StatusBarUtil;
import com.lemon.yoka.uimodule.widget.MiniDialog;
import com.lemon.yoka.uimodule.widget.QueueTopTipView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseActivity2 extends BaseActivity implements IMessagePrompt, IFragmentFinishListener {
    /**
     * Passed to each PatchProxy.isSupport check that opens the methods below; when that check
     * returns true, the call goes to PatchProxy.accessDispatch and the rest of the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Layout inflated into the content container during onCreate; returning 0 skips inflation and
     * leaves the container empty for initContent.
     */
    public abstract int getLayoutResId();

    /**
     * Called once near the end of onCreate with the content container, which already holds the
     * inflated layout when getLayoutResId is nonzero, and with the restore bundle, which is null
     * on a fresh start.
     */
    public abstract void initContent(FrameLayout contentLayout, Bundle savedInstanceState);

    /**
     * Request code handleKickOff uses for its prompt fragment; onFragmentResult answers a result
     * with this code by sending the force-offline broadcast again as an ordered broadcast.
     */
    private static final int REQUEST_FORCE_OFFLINE = 100;
    static final String statusBarShowedKey = "status_bar_showed";
    /**
     * Null until enterFullScreen or exitFullScreen runs, and onSaveInstanceState writes it only
     * when non-null; onCreate calls enterFullScreen, so it is false once creation finishes.
     */
    Boolean statusBarShowed = null;

    /**
     * Lets onPause unregister kickOffReceiver only after a matching onResume registered it, since
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    /**
     * True from onResume until onPause or onSaveInstanceState; while it is false, runWhenResumed
     * queues work instead of running it.
     */
    boolean resumed = false;
    /**
     * Holds the runnables deferred by runWhenResumed; onResume calls rerun on it after setting
     * resumed to true.
     */
    RunnableQueue runnableQueue = new RunnableQueue();

    /**
     * Set in onCreate; it hosts MiniDialog popups, the queue tip view and the fragments added by
     * commitFragment, so none of those can be shown before onCreate.
     */
    FrameLayout popupContainer;

    /**
     * The popup currently attached by showPopup, or null; showPopup removes the old one first, so
     * only one is attached at a time.
     */
    View popupView;
    /**
     * Stub for the center tip; showCenterTip inflates it while tipTextView is still null and then
     * keeps the found TextView.
     */
    ViewStub tipViewStub;
    TextView tipTextView;
    /**
     * Handler on the main looper, created in onCreate; it schedules hideTipRunnable and is
     * returned by getHandler.
     */
    Handler mHandler;

    /**
     * Created by showQueueTip on its first call and reused for every later message.
     */
    QueueTopTipView queueTipsView;

    /**
     * Built at the end of onCreate with priority 99 and reused by every onResume registration.
     */
    IntentFilter intentFilter;

    /**
     * Sum of the foreground spells, each measured from mStartTime in onResume to onPause; for
     * example, spells of 4000 ms and 2500 ms give 6500.
     */
    long foregroundDuration = 0;

    /**
     * Wall-clock time in milliseconds of the latest onResume.
     */
    long mStartTime;

    /**
     * Three-argument result hook that the four-argument override forwards to, without openParams.
     * Only REQUEST_FORCE_OFFLINE triggers an action; other codes are just logged unless a subclass
     * overrides this.
     */
    public void onFragmentResult(int reqCode, int result, Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{reqCode, result, extras}, this, changeQuickRedirect, false, 8879, new Class[]{int.class, int.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqCode, result, extras}, this, changeQuickRedirect, false, 8879, new Class[]{int.class, int.class, Bundle.class}, Void.TYPE);
            return;
        }
        Logger2.d("BaseActivity", "onFragmentResult, reqCode: %d, result: %d", reqCode, result);
        if (reqCode == REQUEST_FORCE_OFFLINE) {
            // Sent as an ordered broadcast so receivers take it in priority order and one can stop
            // it with abortBroadcast. This intent has no logout_from extra, so kickOffReceiver
            // reads the default -1, ignores it and does not abort it.
            Intent stickyIntent = new Intent();
            stickyIntent.setAction("com.lemon.yoka.action.force_offline");
            sendOrderedBroadcast(stickyIntent, null);
        }
    }

    /**
     * Queues a non-urgent top tip; the four values pass unchanged to QueueTopTipView.enqueue.
     */
    @Override
    public void showMessage(String message, int type, int level, int mode) {
        if (PatchProxy.isSupport(new Object[]{message, type, level, mode}, this, changeQuickRedirect, false, 8880, new Class[]{String.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, type, level, mode}, this, changeQuickRedirect, false, 8880, new Class[]{String.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        showQueueTip(message, type, level, mode, false);
    }

    /**
     * Same path as showMessage, except that urgent is true in the enqueue call.
     */
    @Override
    public void showUrgentMessage(String message, int type, int level, int mode) {
        if (PatchProxy.isSupport(new Object[]{message, type, level, mode}, this, changeQuickRedirect, false, 8881, new Class[]{String.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, type, level, mode}, this, changeQuickRedirect, false, 8881, new Class[]{String.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        showQueueTip(message, type, level, mode, true);
    }

    /**
     * Replaces any current popup with the dialog's view; popupContainer must already have been
     * found in onCreate.
     */
    public void showPopup(MiniDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 8882, new Class[]{MiniDialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 8882, new Class[]{MiniDialog.class}, Void.TYPE);
            return;
        }
        removePopup();
        popupView = dialog.createView();
        // -1 for both width and height is MATCH_PARENT, so the popup covers the whole container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        popupContainer.addView(popupView, params);
    }

    /**
     * Works when no popup is shown: the null check skips removeView, and the field is reset to
     * null either way.
     */
    public void removePopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8883, new Class[0], Void.TYPE);
            return;
        }
        if (null != popupView) {
            popupContainer.removeView(popupView);
        }
        popupView = null;
    }

    /**
     * Drops openParams and forwards to the three-argument version, so a subclass that overrides
     * that one also receives these results.
     */
    @Override
    public void onFragmentResult(int reqCode, int result, Bundle openParams, Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{reqCode, result, openParams, extras}, this, changeQuickRedirect, false, 8884, new Class[]{Integer.TYPE, Integer.TYPE, Bundle.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqCode, result, openParams, extras}, this, changeQuickRedirect, false, 8884, new Class[]{Integer.TYPE, Integer.TYPE, Bundle.class, Bundle.class}, Void.TYPE);
        } else {
            onFragmentResult(reqCode, result, extras);
        }
    }

    /**
     * Creates the fragment through its public no-argument constructor, stores reqCode in its
     * arguments under fufragment:reqcode and hands it to commitFragment. If instantiation throws,
     * the error is logged and nothing is started.
     */
    public void startFragmentByClass(int reqCode, java.lang.Class<? extends FuFragment> fragCls, Bundle params) {
        if (PatchProxy.isSupport(new Object[]{reqCode, fragCls, params}, this, changeQuickRedirect, false, 8885, new Class[]{int.class, Class.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqCode, fragCls, params}, this, changeQuickRedirect, false, 8885, new Class[]{int.class, Class.class, Bundle.class}, Void.TYPE);
            return;
        }
        Fragment fragment = null;
        try {
            fragment = fragCls.newInstance();
        } catch (InstantiationException e) {
            Logger2.e("BaseActivity", "unable instantiate Fragment, " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger2.e("BaseActivity", "unable instantiate Fragment, " + e.getMessage());
        }
        if (fragment == null) {
            return;
        }
        Bundle args;
        // A bundle supplied by the caller is used as is, so the reqcode key is written into the
        // caller's own Bundle object.
        if (params == null) {
            args = new Bundle();
        } else {
            args = params;
        }
        args.putInt("fufragment:reqcode", reqCode);
        fragment.setArguments(args);
        commitFragment(fragment);
    }

    /**
     * Same steps as startFragmentByClass, for a fragment that is already built; a null fragment is
     * ignored.
     */
    public void startFragmentInstance(int reqCode, FuFragment fragment, Bundle params) {
        if (PatchProxy.isSupport(new Object[]{reqCode, fragment, params}, this, changeQuickRedirect, false, 8886, new Class[]{int.class, FuFragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqCode, fragment, params}, this, changeQuickRedirect, false, 8886, new Class[]{int.class, FuFragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        if (fragment == null) {
            return;
        }
        Bundle args;
        if (params == null) {
            args = new Bundle();
        } else {
            args = params;
        }
        args.putInt("fufragment:reqcode", reqCode);
        fragment.setArguments(args);
        commitFragment(fragment);
    }

    /**
     * Takes the fragment class and params from the spec; handleKickOff calls this with a
     * PromptParamsBuilder.
     */
    public void startFragmentWithParams(int reqCode, PromptDialogSpec promptSpec) {
        if (PatchProxy.isSupport(new Object[]{reqCode, promptSpec}, this, changeQuickRedirect, false, 8887, new Class[]{int.class, PromptDialogSpec.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqCode, promptSpec}, this, changeQuickRedirect, false, 8887, new Class[]{int.class, PromptDialogSpec.class}, Void.TYPE);
            return;
        }
        startFragmentByClass(reqCode, promptSpec.getFragmentClass(), promptSpec.getParams());
    }

    /**
     * Goes through runWhenResumed, so the transaction runs at once when resumed and otherwise
     * waits until the next onResume.
     */
    public void commitFragment(final Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 8888, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 8888, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        runWhenResumed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8902, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8902, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Adds rather than replaces, so the fragment is drawn above the existing
                    // children of the popup container; the back stack entry, named by
                    // fragment.toString(), lets the back key pop it.
                    ft.add(R.id.fl_popup_windows_container, fragment, null);
                    ft.addToBackStack(fragment.toString());
                    // commitAllowingStateLoss avoids the IllegalStateException that commit throws
                    // after state is saved; any exception is logged and not rethrown.
                    ft.commitAllowingStateLoss();
                } catch (Exception ex) {
                    Logger2.e("BaseActivity", "start fragment %s exception %s", fragment.toString(), ex.getMessage());
                }
            }
        });
    }

    /**
     * Static form of enterFullScreen that does nothing for a null activity.
     */
    public static void enterFullScreen(BaseActivity2 activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 8889, new Class[]{BaseActivity2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 8889, new Class[]{BaseActivity2.class}, Void.TYPE);
            return;
        }
        if (null != activity) {
            activity.enterFullScreen();
        }
    }

    /**
     * Static form of exitFullScreen that does nothing for a null activity.
     */
    public static void exitFullScreen(BaseActivity2 activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 8890, new Class[]{BaseActivity2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 8890, new Class[]{BaseActivity2.class}, Void.TYPE);
            return;
        }
        if (null != activity) {
            activity.exitFullScreen();
        }
    }

    /**
     * Hides the status bar by adding FLAG_FULLSCREEN and clearing FLAG_FORCE_NOT_FULLSCREEN, and
     * records the state for onSaveInstanceState.
     */
    public void enterFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8891, new Class[0], Void.TYPE);
            return;
        }
        statusBarShowed = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Inverse of enterFullScreen: clears FLAG_FULLSCREEN, adds FLAG_FORCE_NOT_FULLSCREEN and marks
     * the status bar as shown.
     */
    public void exitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8892, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8892, new Class[0], Void.TYPE);
            return;
        }
        statusBarShowed = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Subclasses must call super because this sets the root layout, finds the containers and calls
     * initContent; that order matters because initContent receives the content container found
     * here.
     */
    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8893, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8893, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Full screen is entered before setContentView, so the first layout pass already runs
        // without the status bar.
        enterFullScreen();

        View rootView = View.inflate(this, R.layout.activity_root_layout, null);
        setContentView(rootView);
        mHandler = new Handler(Looper.getMainLooper());
        popupContainer = (FrameLayout) findViewById(R.id.fl_popup_windows_container);
        tipViewStub = (ViewStub) findViewById(R.id.vs_activity_common_center_tip);
        // construct content view
        int lid = getLayoutResId();
        final FrameLayout contentLayout = (FrameLayout) findViewById(R.id.fl_content_container);
        // A layout id of 0 skips both the fitsSystemWindows setting and the inflation.
        if (0 != lid) {
            // The root view fits system windows only when shouldFitSystemWindows returns true,
            // which by default is from Lollipop (API 21) on.
            rootView.setFitsSystemWindows(shouldFitSystemWindows());
            LayoutInflater.from(this).inflate(lid, contentLayout);
        }
        // call subclass init method
        initContent(contentLayout, savedInstanceState);
        // The filter is created here but registered only in onResume, so this activity receives no
        // force-offline broadcast before its first resume.
        intentFilter = new IntentFilter("com.lemon.yoka.action.force_offline");
        // Priority 99 puts this receiver ahead of lower-priority receivers of the ordered
        // broadcast, so its abortBroadcast keeps the intent from them.
        intentFilter.setPriority(99);
    }

    /**
     * Override to return false so the content can draw under the system bars on newer releases.
     */
    public boolean shouldFitSystemWindows() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Undoes each registration made in onResume and closes the current foreground spell.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8894, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8894, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        resumed = false;
        if (needsNetworkListener()) {
            // Uses the same needsNetworkListener test as onResume, so the add and remove stay
            // paired.
            FuCore.getInstance().getAccountStorage().removeCallback(notifyListener);
        }
        EventBus.getInstance().removeListener("NetworkStateChangeEvent", networkChangeListener);
        // Adds the time since the matching onResume; for example, mStartTime 10000 and a current
        // time of 13500 add 3500 ms.
        foregroundDuration += System.currentTimeMillis() - mStartTime;
        if (receiverRegistered) {
            unregisterReceiver(kickOffReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8895, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // resumed is set before the queue is rerun, so a rerun runnable that calls runWhenResumed
        // again runs at once instead of being queued again.
        resumed = true;
        runnableQueue.rerun();
        if (needsNetworkListener()) {
            FuCore.getInstance().getAccountStorage().addCallback(notifyListener);
            FuCore.getInstance().getAccountStorage().tryStartShow();
        }
        // The state is read before the listener is added, so events are compared with the state at
        // resume; a change that happens while paused does not call onNetworkStateChanged.
        networkState = NetworkUtils2.getNetworkState(this);
        EventBus.getInstance().addListener("NetworkStateChangeEvent", networkChangeListener);
        mStartTime = System.currentTimeMillis();
        // Only senders holding the app's own signature permission reach the receiver.
        registerReceiver(kickOffReceiver, intentFilter, "com.lemon.yoka.permission.FORCE_OFFLINE", null);
        receiverRegistered = true;
    }

    /**
     * Runs the runnable immediately while resumed; otherwise it goes into runnableQueue until the
     * next onResume.
     */
    void runWhenResumed(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 8896, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 8896, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        if (!resumed) {
            runnableQueue.addRunnable(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Clears resumed after saving state, so fragment commits requested from now until the next
     * onResume are queued instead of run.
     */
    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 8897, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 8897, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);

        if (null != statusBarShowed) {
            outState.putBoolean(statusBarShowedKey, statusBarShowed);
        }
        resumed = false;
    }

    /**
     * Fixed to true here; subclasses may override it.
     */
    public boolean isFullScreen() {
        return true;
    }

    /**
     * Registered only while resumed. It acts only on intents whose logout_from extra is 1, calling
     * handleKickOff and aborting the ordered broadcast so lower-priority receivers never get it; a
     * missing extra reads as -1 and is ignored.
     */
    BroadcastReceiver kickOffReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 8903, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 8903, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            if (1 == intent.getIntExtra("logout_from", -1)) {
                handleKickOff(intent);
                abortBroadcast();
            }
        }
    };

    /**
     * Added in onResume and removed in onPause when needsNetworkListener is true; each
     * notification is routed into the queue tip as a non-urgent message, and the callback returns
     * true.
     */
    InnerNotifyHelper.InnerNotifyCallback notifyListener = new InnerNotifyHelper.InnerNotifyCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onShow(String msg, int msgType, int notifyDuration, int htmlMode) {
            if (PatchProxy.isSupport(new Object[]{msg, new Integer(msgType), new Integer(notifyDuration), new Integer(htmlMode)}, this, changeQuickRedirect, false, 8904, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg, new Integer(msgType), new Integer(notifyDuration), new Integer(htmlMode)}, this, changeQuickRedirect, false, 8904, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            Logger2.d("msg_notify", "FuActivity notify");
            showQueueTip(msg, msgType, notifyDuration, htmlMode, false);
            return true;
        }
    };

    /**
     * Creates the queue tip view on first use, full width and app_queue_tips_height tall, in the
     * popup container, then enqueues the message, passing urgent straight to the view.
     */
    void showQueueTip(String message, int type, int level, int mode, boolean urgent) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(type), new Integer(level), new Integer(mode), new Byte(urgent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8898, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(type), new Integer(level), new Integer(mode), new Byte(urgent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8898, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (null == queueTipsView) {
            queueTipsView = new QueueTopTipView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, (int) getResources().getDimension(R.dimen.app_queue_tips_height));
            // On API 23 and below the view is pushed down by the status bar height, so a 72 px
            // status bar gives a 72 px top margin; on newer releases it sits at the top of the
            // container.
            if (Build.VERSION.SDK_INT <= 23) {
                params.topMargin = StatusBarUtil.getStatusBarHeight(this);
            }
            popupContainer.addView(queueTipsView, params);
        }
        queueTipsView.enqueue(message, type, level, mode, urgent);
    }

    /**
     * Last value set by onResume or networkChangeListener; it is 0 before the first onResume.
     */
    public int getNetworkState() {
        return networkState;
    }

    /**
     * Leaves out the current spell while the activity is resumed, because that spell is added only
     * in onPause.
     */
    public long getForegroundDuration() {
        return foregroundDuration;
    }

    /**
     * Fades the center tip out; the view is set invisible before the animation starts, so it stays
     * hidden when the fadeout ends.
     */
    Runnable hideTipRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8906, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8906, new Class[0], Void.TYPE);
                return;
            }
            if (null != tipTextView) {
                Animation animation = AnimationUtils.loadAnimation(BaseActivity2.this, R.anim.fadeout);
                tipTextView.setVisibility(View.INVISIBLE);
                tipTextView.startAnimation(animation);
            }
        }
    };

    /**
     * Inflates the tip stub on first use, then shows the text for 1800 ms. The pending hide is
     * removed first, so two calls 1000 ms apart keep the tip visible until 2800 ms after the first
     * call.
     */
    public void showCenterTip(String tip) {
        if (PatchProxy.isSupport(new Object[]{tip}, this, changeQuickRedirect, false, 8899, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tip}, this, changeQuickRedirect, false, 8899, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (null == tipTextView && null != tipViewStub) {
            tipViewStub.inflate();
            tipTextView = (TextView) findViewById(R.id.tv_common_center_tip);
        }
        if (null != tipTextView) {
            mHandler.removeCallbacks(hideTipRunnable);
            tipTextView.setText(tip);
            tipTextView.setVisibility(View.VISIBLE);
            mHandler.postDelayed(hideTipRunnable, 1800);
        }
    }

    /**
     * Override to return false to skip attaching the account notification callback in onResume and
     * detaching it in onPause.
     */
    public boolean needsNetworkListener() {
        return true;
    }

    /**
     * Returns a color resource id, not a color value.
     */
    @ColorRes
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }

    /**
     * Empty hook that networkChangeListener calls only when the new state differs from the stored
     * one, after networkState has been updated.
     */
    public void onNetworkStateChanged(int newState) {

    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Treats the values -1 and 0 as no network; any other value counts as available.
     */
    public boolean isNetworkUnavailable() {
        return networkState == -1 || networkState == 0;
    }

    int networkState;
    /**
     * Casts every event to NetworkStateChangeEvent, which relies on this listener being added only
     * under the NetworkStateChangeEvent name in onResume.
     */
    EventListener networkChangeListener = new EventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onEvent(Event e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 8905, new Class[]{Event.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 8905, new Class[]{Event.class}, Boolean.TYPE)).booleanValue();
            }
            NetworkStateChangeEvent networkEvent = (NetworkStateChangeEvent) e;
            int newState = networkEvent.networkState;
            if (networkState == newState) {
                return false;
            }
            networkState = newState;
            onNetworkStateChanged(networkState);
            return false;
        }
    };

    /**
     * handleKickOff clears this and nothing in this class sets it back, so after a kick-off every
     * back key event is consumed.
     */
    private boolean backKeyEnabled = true;

    /**
     * While backKeyEnabled is false, back key events are consumed here and never reach the back
     * stack or finish; all other keys go to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8900, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8900, new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (event != null) {
            int keyCode = event.getKeyCode();
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (null != event && !backKeyEnabled) {
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Disables the back key, then branches on the login type. Third-party logins get a prompt
     * fragment whose result resends the force-offline broadcast through onFragmentResult. Other
     * logins record the kick-off reason and, when it is 1, which is also the default when the
     * extra is missing, restart through the contacts helper with a pending intent to the login
     * entry activity.
     */
    void handleKickOff(Intent queueIntent) {
        if (PatchProxy.isSupport(new Object[]{queueIntent}, this, changeQuickRedirect, false, 8901, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queueIntent}, this, changeQuickRedirect, false, 8901, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        backKeyEnabled = false;
        if (FuCore.getInstance().isThirdPartyLogin()) {
            PromptParamsBuilder builder = new PromptParamsBuilder();
            builder.setContent(getString(R.string.str_account_kickoff));
            builder.setNeedAnim(false);
            builder.setPositive(getString(R.string.str_ok));
            startFragmentWithParams(REQUEST_FORCE_OFFLINE, builder);
        } else {
            int reason = queueIntent.getIntExtra("mainactivity:kickoffreason", 1);
            FuCore.getInstance().setDetailLoginType(reason);
            FuCore.getInstance().getContactsHelper().refreshNotifications();
            if (1 == reason) {
                Intent forwardTo = new Intent("com.lemon.yoka.login.ChooseEntryActivity");
                PendingIntent pendingIntent = PendingIntent.getActivity(FuCore.getInstance().getContext(), 0, forwardTo, 0);
                FuCore.getInstance().getContactsHelper().setRestartIntent(pendingIntent);
                FuCore.getInstance().getContactsHelper().restart();
            }
        }

    }
}
