/*
 * Provides an abstract fragment base that holds at most one child fragment stacked in its own
 * container and tracks its own visibility through a small state machine in fragState. Visibility
 * moves down the chain: setFragmentVisible and setFragmentInvisible pass to the innermost child,
 * and a parent's onSwitch and onDismiss2 run when a child attaches or finishes. Work that arrives
 * while the fragment is not resumed is queued in pendingTasks and replayed by onResume. Starts and
 * finishes that arrive while the fragment is not visible, or after its state was saved, are parked
 * on FuCore's event bus under fragId and replayed by onFragmentVisible. Results travel from a
 * finishing child to its resultHost by request code, reaching a listener registered in
 * pendingResults.
 */
package com.lemon.yoka.uimodule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.bytedance.apm.agent.instrumentation.FragmentInstrumentation;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.state.AfterSaveStateDataSaver;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.RunnableQueue;
import com.lemon.yoka.uimodule.R;
import com.lemon.yoka.uimodule.prompt.PromptDialogSpec;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as a child, finding its hosts in onAttach, and as a host for its own child, since it
 * implements the same tips, finish, switch and child-host interfaces that it looks for in its
 * parent.
 */
public abstract class FuFragment extends Fragment implements ICommonTips, IFragmentFinishListener, IFuChildFragmentHost, IFragmentSwitchListener {
    /**
     * Methods guarded by PatchProxy.isSupport run their own body only when no replacement is
     * dispatched through this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "FuFragment";
    /**
     * Bundle keys under which onSaveInstanceState stores fragId, fragState and inScreen, and
     * onViewCreated reads them back.
     */
    static final String KEY_ID = "fufragment:id";
    static final String KEY_STATE = "fufragment:state";
    static final String KEY_IN_SCREEN = "fufragment:inscreen";
    /**
     * Argument key that startChildFragmentForResult writes into the child's arguments; doFinish
     * and getRequestCode read it back from there.
     */
    public static final String KEY_REQUEST_CODE = "fufragment:reqcode";
    /**
     * States held in fragState: CREATED before any visibility event, VISIBLE when this is the
     * innermost shown fragment, CHILD_ATTACHED while a child covers it, PAUSED when onPause hit a
     * visible fragment, INVISIBLE when hidden or left behind by a finished child.
     */
    static final int STATE_CREATED = -1;
    static final int STATE_VISIBLE = 0;
    static final int STATE_CHILD_ATTACHED = 1;
    static final int STATE_PAUSED = 2;
    static final int STATE_INVISIBLE = 3;
    /**
     * Values for mResultCode, matching the platform Activity result codes in value.
     */
    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_OK = -1;

    /**
     * Result reported to resultHost when this fragment finishes; it stays RESULT_CANCELED with
     * null data unless setResult or setResultWithData is called first.
     */
    int mResultCode;
    Bundle mResultData;

    /**
     * Only isVisibleState and startChildFragment branch on this value; a start that arrives in any
     * state other than VISIBLE is deferred.
     */
    int fragState;
    /**
     * When false, onKeyDown ignores the back key and returns false so the host can handle it.
     */
    boolean backEnabled;
    /**
     * True between onResume and the next onPause or onSaveInstanceState; while false,
     * runWhenResumed and the visibility setters queue their work instead of running it.
     */
    boolean resumed;
    /**
     * Set by onSaveInstanceState and cleared by onResume; while true, isInScreenChain reports
     * false and doFinish parks the finish on the event bus instead of popping the back stack.
     */
    boolean stateSaved;

    /**
     * The single child currently stacked over this fragment, set in onSwitch and cleared in
     * onDismiss2; while it is non-null, key events and visibility calls go to it and
     * startChildFragment refuses a second child.
     */
    public FuFragment childFragment;

    /**
     * Hosts resolved in onAttach from the parent fragment, or from the activity when there is no
     * parent; each stays null if that host lacks the interface.
     */
    ICommonTips tipsHost = null;
    IFragmentFinishListener resultHost = null;
    IFragmentSwitchListener containerHost = null;

    /**
     * Maps a request code to the listener waiting for that child's result; put replaces an earlier
     * listener with the same code, and onFragmentResult removes an entry once it has been used.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, FuChildFragment> pendingResults = new HashMap<Integer, FuChildFragment>();
    /**
     * Holds visibility actions that were requested while the fragment was not resumed, for
     * onResume to replay.
     */
    RunnableQueue pendingTasks = new RunnableQueue();

    /**
     * Main-thread handler that onFragmentVisible uses to post the replay of parked child starts.
     */
    protected Handler mainHandler;

    /**
     * Key for this fragment's entries on the event bus, restored from saved state so parked starts
     * and finishes still match after the fragment is re-created.
     */
    String fragId;
    /**
     * Marks the root of a chain as on screen; only the root's value counts, because
     * isInScreenChain reads it only where there is no parent fragment.
     */
    boolean inScreen;

    public int getFragState() {
        return fragState;
    }

    /**
     * Starts cancelled with no result data, back enabled, not resumed, and off screen, so nothing
     * shows until setInScreen and setFragmentVisible run.
     */
    public FuFragment() {
        mResultCode = RESULT_CANCELED;
        mResultData = null;

        fragState = STATE_CREATED;
        backEnabled = true;
        resumed = false;
        stateSaved = false;

        mainHandler = new Handler(Looper.getMainLooper());

        // Uses the instance's own toString() text as a default key; onViewCreated overwrites it
        // when a saved state is present.
        fragId = toString();
        inScreen = false;
    }

    /**
     * Resets fragState to CREATED and then, if the fragment is being restored, takes back the id,
     * state and in-screen flag that onSaveInstanceState stored.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8914, new Class[]{View.class, Bundle.class}, Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8914, new Class[]{View.class, Bundle.class}, Void.TYPE);

        } else {

            super.onViewCreated(view, savedInstanceState);
            // A fresh view always starts from CREATED; the next line replaces this only when a
            // saved state exists.
            fragState = STATE_CREATED;
            // Restoring the old fragId keeps this fragment matched to any start or finish that was
            // parked on the event bus under that id before re-creation.
            if (savedInstanceState != null) {
                fragId = savedInstanceState.getString(KEY_ID);
                fragState = savedInstanceState.getInt(KEY_STATE);
                inScreen = savedInstanceState.getBoolean(KEY_IN_SCREEN);
            }

            Logger2.d(TAG, "onViewCreated, %s, state: %d", fragId, fragState);

            if (null != savedInstanceState)
                Logger2.i(TAG, "fragment(" + getClass().getSimpleName() + ") is restored");
        }
    }

    /**
     * Key events go down to the innermost child; only the fragment without a child acts on them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 8915, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 8915, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);

        } else {

            // The child's answer is returned as is, so a parent never handles back while a child
            // is stacked on it.
            if (null != childFragment)
                return childFragment.onKeyDown(keyCode, event);

            // A back press calls the onExitRequested hook and then finish(), which posts the
            // actual doFinish to the main looper, and reports the key as consumed.
            if (backEnabled && KeyEvent.KEYCODE_BACK == keyCode) {
                onExitRequested();
                finish();
                return true;
            }

            return false;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 8916, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 8916, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);

        } else {

            if (null != childFragment)
                return childFragment.onKeyUp(keyCode, event);

            return false;
        }
    }

    /**
     * Empty hook that runs just before a back press finishes the fragment.
     */
    public void onExitRequested() {
    }

    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    /**
     * Returns false in this class.
     */
    public boolean canPopBack() {
        return false;
    }

    /**
     * Runs when this fragment becomes the visible one; first it handles whatever was parked on the
     * event bus under fragId while it was hidden or its state was saved.
     */
    @CallSuper
    public void onFragmentVisible() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8917, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8917, new Class[0], void.class);

        } else {

            Logger2.d(TAG, "onFragmentVisible, " + fragId);

            if (null != fragId) {

                // A parked finish counts only if it was recorded by the same class, compared as
                // getClass().toString(); the finish is run and the entry removed, and any parked
                // starts are not replayed on this path.
                String pendingFinish = FuCore.getInstance().getEventBus().getPendingFinish(fragId);
                if (null != pendingFinish && pendingFinish.equals(getClass().toString())) {
                    finish();
                    FuCore.getInstance().getEventBus().remove(fragId);

                } else {
                    // Starts parked by startChildFragment while this fragment was not visible; the
                    // entry is removed before they are replayed, so each runs once.
                    List<Bundle> pendingStarts = FuCore.getInstance().getEventBus().getPendingStarts(fragId);
                    if (null != pendingStarts) {
                        FuCore.getInstance().getEventBus().remove(fragId);
                        // Each start is posted rather than run at once; the first one to run
                        // attaches a child, and because only one child is allowed, the later ones
                        // are refused and logged.
                        for (Bundle bundle : pendingStarts)
                            mainHandler.post(new PendingStart(bundle));
                    }
                }
            }
        }
    }

    /**
     * Called on the root of a chain to mark whether it is on screen; child fragments take their
     * answer from the root instead.
     */
    public void setInScreen(boolean screen) {
        inScreen = screen;
    }

    /**
     * Walks up the parent chain to the root and returns the root's inScreen, but returns false at
     * once if this fragment has saved its state; e.g. a child of a root with inScreen true returns
     * true unless the child saved its state first.
     */
    boolean isInScreenChain() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8918, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8918, new Class[0], Boolean.TYPE);

        } else {

            // A parent fragment is cast to FuFragment, so every parent in the chain must extend
            // this class, or the cast throws ClassCastException.
            if (stateSaved)
                return false;
            else if (null == getParentFragment())
                return inScreen;
            else
                return ((FuFragment) getParentFragment()).isInScreenChain();
        }
    }

    /**
     * Hook run when this fragment stops being the visible one; child is the fragment that covered
     * it, or null when it was paused, hidden or finished.
     */
    @CallSuper
    public void onFragmentInvisible(FuFragment child) {

        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, 8919, new Class[]{FuFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, 8919, new Class[]{FuFragment.class}, Void.TYPE);

        } else
            Logger2.d(TAG, "onFragmentInvisible, " + fragId);
    }

    /**
     * Called through containerHost by a child that finished; the child slot is freed, and this
     * fragment becomes visible again only if its chain is still on screen.
     */
    @Override
    @CallSuper
    public void onDismiss2() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8920, new Class[0], Void.TYPE);

        } else {

            childFragment = null;

            // If the chain is off screen or state is saved, the fragment is marked INVISIBLE
            // instead, and onFragmentVisible does not run until a later setFragmentVisible.
            if (isInScreenChain()) {
                fragState = STATE_VISIBLE;

                // onFragmentVisible is deferred until resumed, so parked starts or finishes are
                // not replayed while this fragment is paused.
                runWhenResumed(new Runnable() {

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8947, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8947, new Class[0], Void.TYPE);

                        } else {
                            FuFragment.this.onFragmentVisible();
                            Logger2.d(TAG, "delay visible action, %s, state: %d", fragId, fragState);
                        }
                    }
                });

                Logger2.d(TAG, "onFuFragmentChildDetach, %s, state: %d", fragId, fragState);

            } else {
                fragState = STATE_INVISIBLE;
            }
        }
    }

    /**
     * True only in STATE_VISIBLE; CREATED, CHILD_ATTACHED, PAUSED and INVISIBLE all give false.
     */
    public boolean isVisibleState() {
        return (fragState == STATE_VISIBLE);
    }

    /**
     * Called from a new child's onAttach, via its containerHost, to record that child and pass
     * visibility down to it.
     */
    @Override
    @CallSuper
    public void onSwitch(FuFragment childFragment) {

        if (PatchProxy.isSupport(new Object[]{childFragment}, this, changeQuickRedirect, false, 8921, new Class[]{FuFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{childFragment}, this, changeQuickRedirect, false, 8921, new Class[]{FuFragment.class}, Void.TYPE);

        } else {

            this.childFragment = childFragment;

            // The child then becomes visible itself if it is resumed and its chain is on screen;
            // otherwise it queues that call for its own onResume.
            this.childFragment.setFragmentVisible();

            // fragState is set at once, so startChildFragment treats this fragment as not visible
            // from here on, while the onFragmentInvisible hook waits until the fragment is
            // resumed.
            fragState = STATE_CHILD_ATTACHED;

            runWhenResumed(new Runnable() {

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8948, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8948, new Class[0], Void.TYPE);

                    } else {
                        FuFragment.this.onFragmentInvisible(FuFragment.this.childFragment);
                        Logger2.d(TAG, "delay invisible action, %s, state: %d", fragId, fragState);
                    }
                }
            });

            Logger2.d(TAG, "onFuFragmentChildAttach, %s, state: %d", fragId, fragState);
        }
    }

    /**
     * The instrumentation hook runs on every pause, before the patch check.
     */
    @Override
    public void onPause() {

        FragmentInstrumentation.onPause(this);

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8922, new Class[0], Void.TYPE);

        } else {

            // Only a fragment that was VISIBLE moves to PAUSED, so onResume can tell which
            // fragments to make visible again; a fragment with a child or one already hidden keeps
            // its state.
            if (fragState == STATE_VISIBLE) {
                fragState = STATE_PAUSED;
                onFragmentInvisible(null);
            }

            // From here on, runWhenResumed and the visibility setters queue their work until the
            // next onResume.
            resumed = false;
            Logger2.d(TAG, "onPause, %s, state: %d", fragId, fragState);
            super.onPause();
        }
    }


    /**
     * The instrumentation hook runs on every resume, before the patch check.
     */
    @Override
    public void onResume() {

        FragmentInstrumentation.onResume(this);

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8923, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8923, new Class[0], Void.TYPE);

        } else {

            super.onResume();

            // Queued work is replayed only after resumed is true, so runnables that call
            // setFragmentVisible or setFragmentInvisible act this time instead of queueing
            // themselves again.
            stateSaved = false;
            resumed = true;
            pendingTasks.rerun();

            // Only a fragment paused while visible regains VISIBLE here; e.g. CHILD_ATTACHED stays
            // CHILD_ATTACHED, and the child handles its own resume.
            if (STATE_PAUSED == fragState) {
                fragState = STATE_VISIBLE;
                onFragmentVisible();
            }

            Logger2.d(TAG, "onResume, %s, state: %d", fragId, fragState);
        }
    }

    /**
     * Runs the action at once if resumed, or else adds it to pendingTasks for onResume to replay.
     */
    void runWhenResumed(Runnable run) {

        if (PatchProxy.isSupport(new Object[]{run}, this, changeQuickRedirect, false, 8924, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{run}, this, changeQuickRedirect, false, 8924, new Class[]{Runnable.class}, Void.TYPE);

        } else {

            if (!resumed) {
                pendingTasks.addRunnable(run);

            } else {
                run.run();
            }
        }
    }

    /**
     * Marks the innermost fragment of this chain as visible; a chain that is off screen is left
     * alone.
     */
    public void setFragmentVisible() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8925, new Class[0], Void.TYPE);

        } else {

            // While not resumed, the call is queued to repeat itself after onResume, and the
            // in-screen check is made only then.
            if (!resumed) {
                Logger2.d(TAG, "setFragmentVisible");
                pendingTasks.addRunnable(new Runnable() {
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8949, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8949, new Class[0], Void.TYPE);

                        } else {
                            FuFragment.this.setFragmentVisible();
                        }
                    }
                });
                return;
            }

            Logger2.d(TAG, "root of %s is %b", fragId, isInScreenChain());

            // Leaves fragState unchanged when the root is off screen or this fragment has saved
            // its state.
            if (!isInScreenChain()) {
                Logger2.d(TAG, "not in screen");
                return;
            }

            // Without a child this fragment is the visible one; with a child the call goes down,
            // so only the innermost fragment is ever set VISIBLE.
            if (null == childFragment) {
                fragState = STATE_VISIBLE;
                onFragmentVisible();

            } else {
                childFragment.setFragmentVisible();
            }

            Logger2.d(TAG, "setFragmentVisible, %s, state: %d", fragId, fragState);
        }
    }

    /**
     * Mirror of setFragmentVisible without the in-screen check: it waits for resume, then marks
     * the innermost fragment INVISIBLE and runs its hook.
     */
    public void setFragmentInvisible() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8926, new Class[0], Void.TYPE);

        } else {
            if (!resumed) {
                Logger2.d(TAG, "setFragmentInvisible");

                pendingTasks.addRunnable(new Runnable() {
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8950, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8950, new Class[0], Void.TYPE);

                        } else {
                            FuFragment.this.setFragmentInvisible();
                        }
                    }
                });
                return;
            }

            // With a child, this fragment keeps CHILD_ATTACHED and the child becomes INVISIBLE.
            if (null == childFragment) {
                fragState = STATE_INVISIBLE;
                onFragmentInvisible(null);
            } else {
                childFragment.setFragmentInvisible();
            }

            Logger2.d(TAG, "setFragmentInvisible, %s, state: %d", fragId, fragState);
        }
    }

    /**
     * Resolves the three hosts from the parent fragment or, at the root, from the activity, and
     * then announces this fragment to its container host.
     */
    @Override
    public void onAttach(Activity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 8927, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 8927, new Class[]{Activity.class}, Void.TYPE);

        } else {
            super.onAttach(activity);

            // Each interface is checked on its own, so a host may supply some of them and leave
            // the other fields null.
            Fragment pFrag = getParentFragment();
            if (null == pFrag) {
                if (activity instanceof ICommonTips)
                    tipsHost = (ICommonTips) activity;

                if (activity instanceof IFragmentFinishListener)
                    resultHost = (IFragmentFinishListener) activity;

                if (activity instanceof IFragmentSwitchListener)
                    containerHost = (IFragmentSwitchListener) activity;
            } else {
                if (pFrag instanceof ICommonTips)
                    tipsHost = (ICommonTips) pFrag;

                if (pFrag instanceof IFragmentFinishListener)
                    resultHost = (IFragmentFinishListener) pFrag;

                if (pFrag instanceof IFragmentSwitchListener)
                    containerHost = (IFragmentSwitchListener) pFrag;
            }

            // For a child of a FuFragment this calls the parent's onSwitch, which records the
            // child and marks the parent CHILD_ATTACHED.
            if (null != containerHost)
                containerHost.onSwitch(this);


        }
    }

    /**
     * Instantiates the class through its public no-argument constructor and starts it as a child
     * that will report the given request code.
     */
    public void startChildFragmentClass(int requestCode, Class<? extends FuFragment> cls, Bundle params) {

        if (PatchProxy.isSupport(new Object[]{requestCode, cls, params}, this, changeQuickRedirect, false, 8928, new Class[]{int.class, Class.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, cls, params}, this, changeQuickRedirect, false, 8928, new Class[]{int.class, Class.class, Bundle.class}, Void.TYPE);

        } else {

            FuFragment fragment = null;

            try {
                // If instantiation throws, the error is logged and fragment stays null, so the
                // call below does nothing.
                fragment = cls.newInstance();
            } catch (Exception e) {
                Logger2.e(TAG, "unable instantiate Fragment, " + e.getMessage());
            }

            startChildFragmentForResult(requestCode, fragment, params);
        }
    }

    /**
     * Writes the request code into the child's arguments, making a new Bundle when params is null,
     * and starts the child; a null fragment is ignored.
     */
    public void startChildFragmentForResult(int requestCode, FuFragment fragment, Bundle params) {

        if (PatchProxy.isSupport(new Object[]{requestCode, fragment, params}, this, changeQuickRedirect, false, 8929, new Class[]{int.class, FuFragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, fragment, params}, this, changeQuickRedirect, false, 8929, new Class[]{int.class, FuFragment.class, Bundle.class}, Void.TYPE);

        } else {

            if (null != fragment) {
                Bundle localParams = params;
                if (null == localParams)
                    localParams = new Bundle();
                // The child's doFinish later reads this code back from its arguments to address
                // its result; e.g. requestCode 7 makes the parent's onFragmentResult look up
                // pendingResults entry 7.
                localParams.putInt(KEY_REQUEST_CODE, requestCode);
                fragment.setArguments(localParams);

                startChildFragment(fragment);
            }
        }
    }

    /**
     * Takes the fragment class and parameters from the spec and goes through the class-based
     * start.
     */
    public void startChildFragmentWithParams(int requestCode, PromptDialogSpec spec) {

        if (PatchProxy.isSupport(new Object[]{requestCode, spec}, this, changeQuickRedirect, false, 8930, new Class[]{int.class, PromptDialogSpec.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, spec}, this, changeQuickRedirect, false, 8930, new Class[]{int.class, PromptDialogSpec.class}, Void.TYPE);

        } else {
            startChildFragmentClass(requestCode, spec.getFragmentClass(), spec.getParams());
        }
    }

    /**
     * Adds fragment as this fragment's single child in its child fragment manager, or parks the
     * start on the event bus when this fragment is not VISIBLE.
     */
    public void startChildFragment(Fragment fragment) {

        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 8931, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 8931, new Class[]{Fragment.class}, Void.TYPE);

        } else {

            // Only one child is kept; a second start while one is stacked is logged and dropped.
            if (null != childFragment) {
                Logger2.e(TAG, "This FuFragment already have a children, can't add one more!");
                return;
            }

            Logger2.d(TAG, "startFragment " + fragId + " mFragState: " + fragState);

            if (fragState != STATE_VISIBLE) {
                // Not visible: remember the start and replay it once this fragment is visible again
                Bundle params = new Bundle();
                // Only the class and the arguments are kept, so the instance passed in is not the
                // one that is later shown; PendingStart makes a new instance from the class.
                params.putSerializable(AfterSaveStateDataSaver.KEY_FRAGMENT_CLASS, fragment.getClass());
                params.putBundle(AfterSaveStateDataSaver.KEY_FRAGMENT_PARAMS, fragment.getArguments());

                // Parked under fragId; onFragmentVisible replays it when this fragment next
                // becomes visible.
                FuCore.getInstance().getEventBus().addPendingStart(fragId, params);

            } else {

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                Bundle params = fragment.getArguments();
                if (null != params) {

                    // The four transition animation ids are optional argument entries and default
                    // to 0.
                    int enterAnim = params.getInt("fragment_transit_anim_enter", 0);
                    int exitAnim = params.getInt("fragment_transit_anim_exit", 0);
                    int enterPopAnim = params.getInt("fragment_transit_anim_pop_enter", 0);
                    int exitPopAnim = params.getInt("fragment_transit_anim_pop_exit", 0);

                    // Custom animations are set when any one id is non-zero; e.g. only an enter id
                    // given means setCustomAnimations(enter, 0, 0, 0).
                    if ((0 != enterAnim) || (0 != exitAnim) || (0 != enterPopAnim) || (0 != exitPopAnim))
                        transaction.setCustomAnimations(enterAnim, exitAnim, enterPopAnim, exitPopAnim);
                }

                // The child goes into the fl_fragment_content_container view inside this
                // fragment's layout, tagged with the child's toString().
                transaction.add(R.id.fl_fragment_content_container, fragment, fragment.toString());
                // The back stack entry lets doFinish remove the child with popBackStack on this
                // fragment's child manager.
                transaction.addToBackStack(fragment.toString());

                // Commits even after state was saved, so the start is not refused at that point.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Forwards to the tips host from onAttach; throws RuntimeException when no parent or activity
     * implemented ICommonTips.
     */
    @Override
    public void showTips(String content, int bgColor, int showTime, int y) {

        if (PatchProxy.isSupport(new Object[]{content, bgColor, showTime, y}, this, changeQuickRedirect, false, 8932, new Class[]{String.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content, bgColor, showTime, y}, this, changeQuickRedirect, false, 8932, new Class[]{String.class, int.class, int.class, int.class}, Void.TYPE);

        } else {
            if (null == tipsHost) {
                throw new RuntimeException("Host not implements ICommonTips");
            }

            tipsHost.showTips(content, bgColor, showTime, y);
        }
    }

    /**
     * Shows a string resource as a tip with fixed background, show time and y values through
     * showTips, so it throws the same way when there is no tips host.
     */
    public void showTipsRes(@StringRes int resid) {

        if (PatchProxy.isSupport(new Object[]{resid}, this, changeQuickRedirect, false, 8933, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resid}, this, changeQuickRedirect, false, 8933, new Class[]{int.class}, Void.TYPE);

        } else {
            showTips(getString(resid), 0x99000000, 3000, 0);
        }
    }

    /**
     * Same host forwarding and exception as showTips, for the host's important-tip display.
     */
    @Override
    public void showImportantTips(String content, int bgColor, int showTime, int y) {

        if (PatchProxy.isSupport(new Object[]{content, bgColor, showTime, y}, this, changeQuickRedirect, false, 8934, new Class[]{String.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content, bgColor, showTime, y}, this, changeQuickRedirect, false, 8934, new Class[]{String.class, int.class, int.class, int.class}, Void.TYPE);

        } else {
            if (null == tipsHost)
                throw new RuntimeException("Host not implements ICommonTips");

            tipsHost.showImportantTips(content, bgColor, showTime, y);
        }
    }

    /**
     * Sets the code and clears any earlier data; doFinish reads both when it reports the result.
     */
    public void setResult(int code) {

        synchronized (this) {
            mResultCode = code;
            mResultData = null;
        }
    }

    /**
     * Sets the code and data that doFinish later passes to resultHost.onFragmentResult.
     */
    public void setResultWithData(int code, Bundle data) {

        synchronized (this) {
            mResultCode = code;
            mResultData = data;
        }
    }

    /**
     * Runs doFinish now, or posts it to the main looper so it runs after the current message has
     * finished.
     */
    public void finishMaybePosted(boolean maybePosted) {

        if (PatchProxy.isSupport(new Object[]{new Byte(maybePosted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8935, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(maybePosted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8935, new Class[]{boolean.class}, Void.TYPE);

        } else {
            if (maybePosted) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8951, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8951, new Class[0], Void.TYPE);

                        } else {
                            FuFragment.this.doFinish();
                        }
                    }
                });
            } else {
                doFinish();
            }
        }
    }

    /**
     * Always takes the posted path, so a call from inside a key or lifecycle callback does not pop
     * the back stack while that callback is still running.
     */
    public void finish() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8936, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8936, new Class[0], Void.TYPE);

        } else {
            finishMaybePosted(true);
        }
    }

    /**
     * Hides this fragment, then either parks the finish on the event bus or pops its back stack
     * entry and posts the dismiss and result notices to its hosts.
     */
    public void doFinish() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8937, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8937, new Class[0], Void.TYPE);

        } else {

            // The invisible hook runs before any check below, so it runs even when the finish is
            // parked or given up.
            onFragmentInvisible(null);

            // After state is saved the finish is recorded under fragId with the class text;
            // onFragmentVisible of a fragment with the same id and class runs it later.
            if (stateSaved) {
                FuCore.getInstance().getEventBus().addPendingFinish(fragId, getClass().toString());
                return;
            }

            // The entry to pop lives in the parent's child manager, or in the activity's support
            // manager for a root fragment; with neither available the manager is null.
            FragmentManager fragManager = (null == getParentFragment()) ?
                    ((null != getActivity()) ? getActivity().getSupportFragmentManager() : null) :
                    getParentFragment().getChildFragmentManager();

            if (null == fragManager) {
                Logger2.e(TAG, "try to finish fragment, but fragment manager is null");
                return;
            }

            // Both a manager and an activity are needed; the finish is logged and given up
            // otherwise.
            if (null == getActivity()) {
                Logger2.e(TAG, "try to finish fragment, but activity is null");
                return;
            }

            // Pops the top entry of that manager's back stack, which startChildFragment created
            // when this fragment was added.
            fragManager.popBackStack();

            // Posted so that the parent clears childFragment and turns visible again only after
            // this message has finished.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8952, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8952, new Class[0], Void.TYPE);

                    } else {
                        if (null != containerHost)
                            containerHost.onDismiss2();
                    }
                }
            });

            // Posted after the dismiss notice, so on the same main looper the parent is already
            // visible again when its result listener runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8953, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8953, new Class[0], Void.TYPE);

                    } else {
                        // Results are sent only for fragments started with a request code in their
                        // arguments; e.g. one added without KEY_REQUEST_CODE finishes without any
                        // result notice.
                        if (null != resultHost && null != getArguments() && getArguments().get(KEY_REQUEST_CODE) != null) {
                            int reqCode = getArguments().getInt(KEY_REQUEST_CODE);
                            resultHost.onFragmentResult(reqCode, mResultCode, getArguments(), mResultData);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replays one child start that startChildFragment parked, from a bundle holding the fragment
     * class and its arguments.
     */
    class PendingStart implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        Bundle args;

        public PendingStart(Bundle bundle) {
            args = bundle;
        }

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8954, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8954, new Class[0], Void.TYPE);

            } else {
                // The class was stored with putSerializable and is read back with an unchecked
                // cast to a Fragment class.
                Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) args.getSerializable(AfterSaveStateDataSaver.KEY_FRAGMENT_CLASS);
                Bundle fragParams = args.getBundle(AfterSaveStateDataSaver.KEY_FRAGMENT_PARAMS);

                // A start with no class or no arguments bundle is dropped without a log.
                if ((null == fragmentClass) || (null == fragParams))
                    return;

                Fragment fragment = null;
                try {
                    fragment = fragmentClass.newInstance();
                } catch (Exception e) {
                    Logger2.e(TAG, "start pending fragment failed, " + e.getMessage());
                }
                // The new instance goes through startChildFragment again, so it is parked once
                // more if this fragment has stopped being VISIBLE in the meantime.
                if (null != fragment) {
                    fragment.setArguments(fragParams);
                    startChildFragment(fragment);
                }
            }
        }
    }

    /**
     * Receives a finished child's result through its resultHost link and hands it to the listener
     * registered for that request code.
     */
    @Override
    @CallSuper
    public void onFragmentResult(int requestCode, int resultCode, Bundle params, Bundle param) {

        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, params, param}, this, changeQuickRedirect, false, 8938, new Class[]{int.class, int.class, Bundle.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, params, param}, this, changeQuickRedirect, false, 8938, new Class[]{int.class, int.class, Bundle.class, Bundle.class}, Void.TYPE);

        } else {

            Logger2.d(TAG, "onFragmentResult, reqCode: %d, result: %d", requestCode, resultCode);

            // With no listener registered for the code, the result is only logged.
            FuChildFragment listener = pendingResults.get(requestCode);
            if (null != listener) {
                listener.onFragmentFinish(requestCode, resultCode, params, param);
                // Each listener is used once; a second result with the same code finds nothing.
                pendingResults.remove(requestCode);
            }
        }
    }

    /**
     * True while a child is stacked on this fragment, from onSwitch until onDismiss2.
     */
    public boolean hasChildFragment() {
        return (null != childFragment);
    }

    /**
     * Registers the listener under the request code before starting the child, so the result can
     * find it when the child finishes.
     */
    @Override
    public void openChildFragment(FuChildFragment listener, int requestCode, Class<? extends FuFragment> cls, Bundle params) {

        if (PatchProxy.isSupport(new Object[]{listener, requestCode, cls, params}, this, changeQuickRedirect, false, 8939, new Class[]{FuChildFragment.class, int.class, Class.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener, requestCode, cls, params}, this, changeQuickRedirect, false, 8939, new Class[]{FuChildFragment.class, int.class, Class.class, Bundle.class}, Void.TYPE);

        } else {
            // A listener already registered under the same code is replaced.
            pendingResults.put(requestCode, listener);
            startChildFragmentClass(requestCode, cls, params);
        }
    }

    /**
     * Same as openChildFragment, but the class and parameters come from the spec.
     */
    @Override
    public void openPage(FuChildFragment listener, int requestCode, PromptDialogSpec spec) {

        if (PatchProxy.isSupport(new Object[]{listener, requestCode, spec}, this, changeQuickRedirect, false, 8940, new Class[]{FuChildFragment.class, int.class, PromptDialogSpec.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener, requestCode, spec}, this, changeQuickRedirect, false, 8940, new Class[]{FuChildFragment.class, int.class, PromptDialogSpec.class}, Void.TYPE);

        } else {
            pendingResults.put(requestCode, listener);
            startChildFragmentWithParams(requestCode, spec);
        }
    }

    /**
     * Starts the given child without a request code or any listener registration, so finishing it
     * sends no result.
     */
    @Override
    public void attachChildFragment(FuChildFragment listener, Fragment child) {

        if (PatchProxy.isSupport(new Object[]{listener, child}, this, changeQuickRedirect, false, 8941, new Class[]{FuChildFragment.class, Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener, child}, this, changeQuickRedirect, false, 8941, new Class[]{FuChildFragment.class, Fragment.class}, Void.TYPE);

        } else {
            startChildFragment(child);
        }
    }

    /**
     * Saves the id, state and in-screen flag for onViewCreated to restore, and marks the fragment
     * as not resumed and state-saved.
     */
    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 8942, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 8942, new Class[]{Bundle.class}, Void.TYPE);

        } else {
            super.onSaveInstanceState(outState);

            // Saving fragId keeps the event bus entries parked under it valid for the re-created
            // fragment.
            outState.putString(KEY_ID, fragId);
            outState.putInt(KEY_STATE, fragState);
            outState.putBoolean(KEY_IN_SCREEN, inScreen);

            Logger2.d(TAG, "onSaveInstanceState %s, state: %d", fragId, fragState);

            // From here on, visibility actions queue until onResume, as they do after onPause.
            resumed = false;
            // Makes isInScreenChain false for this fragment and its descendants, and makes
            // doFinish park finishes until onResume clears it.
            stateSaved = true;
        }
    }

    /**
     * Returns the request code written into the arguments by startChildFragmentForResult.
     */
    public int getRequestCode() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8943, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8943, new Class[0], Integer.TYPE);

        } else {

            if (null != getArguments() && getArguments().get(KEY_REQUEST_CODE) != null) {
                return getArguments().getInt(KEY_REQUEST_CODE);
            } else {
                // -1 when there are no arguments or no request code key in them.
                return -1;
            }
        }
    }

    /**
     * Passes straight to the platform fragment unless a replacement is dispatched.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        if (PatchProxy.isSupport(new Object[]{intent, requestCode}, this, changeQuickRedirect, false, 8944, new Class[]{Intent.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, false, 8944, new Class[]{Intent.class, int.class}, Void.TYPE);

        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * True between onSaveInstanceState and the next onResume.
     */
    public boolean isInstanceStateSaved() {
        return stateSaved;
    }

    /**
     * Looks up a view in this fragment's own view, with the result cast to the caller's expected
     * type.
     */
    public <T extends View> T findViewById2(@IdRes int viewId) {

        if (PatchProxy.isSupport(new Object[]{viewId}, this, changeQuickRedirect, false, 8945, new Class[]{int.class}, View.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{viewId}, this, changeQuickRedirect, false, 8945, new Class[]{int.class}, View.class);

        } else {

            // Returns null before the view exists or after it is gone, instead of throwing.
            if (null == getView())
                return null;

            return (T) getView().findViewById(viewId);
        }
    }

    /**
     * Same lookup inside a given parent view, with a null parent giving null.
     */
    public <T extends View> T findViewIn(View parent, @IdRes int viewId) {

        if (PatchProxy.isSupport(new Object[]{parent, viewId}, this, changeQuickRedirect, false, 8946, new Class[]{View.class, int.class}, View.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{parent, viewId}, this, changeQuickRedirect, false, 8946, new Class[]{View.class, int.class}, View.class);

        } else {
            if (null == parent)
                return null;

            return (T) parent.findViewById(viewId);
        }
    }

    /**
     * Reports hidden changes to the instrumentation after the platform handling.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChanged(this, hidden);
    }

    /**
     * Reports user-visible hint changes to the instrumentation after the platform handling.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHint(this, isVisibleToUser);
    }
}
