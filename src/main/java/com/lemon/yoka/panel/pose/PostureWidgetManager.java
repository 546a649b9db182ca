/*
 * Builds the posture screen's widget manager in two phases. create makes the image, panel and
 * loading widgets with one shared uuid and binds the root view. bindWidgets later inflates the
 * posture stub, obtains the activity-scoped PostureViewModel and loads the three widgets
 * asynchronously into their containers. executeCmd then forwards a key and value into that view
 * model, and it does nothing until bindWidgets has run. Each method first asks
 * PatchProxy.isSupport whether a redirect exists for it; if so, accessDispatch handles the call in
 * place of the body.
 */
package com.lemon.yoka.panel.pose;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewStub;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.pose.widgets.ImageWidget;
import com.lemon.yoka.panel.pose.widgets.LoadingStatusWidget;
import com.lemon.yoka.panel.pose.widgets.PosturePanelWidget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PostureWidgetManager extends WidgetManager {
    /**
     * Static redirect handle passed to every PatchProxy check in this class; while it is null the
     * normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PosturePanelWidget posturePanelWidget;
    private ImageWidget imageWidget;
    private LoadingStatusWidget loadingStatusWidget;
    /**
     * Set only by bindWidgets, so it stays null until then, and executeCmd drops commands while it
     * is null; it is kept apart from the base class's private copy.
     */
    private PostureViewModel postureViewModel2;
    /**
     * setActivity must come first because the widgets and host read the activity; rootView is
     * still unset here and create supplies it.
     */
    private PostureWidgetManager(FragmentActivity activity, int uuid) {
        setActivity(activity);
        createWidgets(uuid);
    }

    public static PostureWidgetManager create(FragmentActivity activity, View rootView, int uuid) {
        if (PatchProxy.isSupport(new Object[]{activity, rootView, new Integer(uuid)}, null, changeQuickRedirect, true, 8340, new Class[]{FragmentActivity.class, View.class, Integer.TYPE}, PostureWidgetManager.class)) {
            return (PostureWidgetManager) PatchProxy.accessDispatch(new Object[]{activity, rootView, new Integer(uuid)}, null, changeQuickRedirect, true, 8340, new Class[]{FragmentActivity.class, View.class, Integer.TYPE}, PostureWidgetManager.class);
        }
        PostureWidgetManager widgetManager = new PostureWidgetManager(activity, uuid);
        // The manager passes itself as both receiver and target; this sets rootView, context and
        // both inflaters, which loadWidget needs before bindWidgets runs.
        widgetManager.bindRoot(rootView, widgetManager);
        return widgetManager;
    }

    /**
     * Skips all work when detach has cleared the activity or its fragment manager is already
     * destroyed.
     */
    public static void bindWidgets(PostureWidgetManager widgetManager) {
        if (PatchProxy.isSupport(new Object[]{widgetManager}, null, changeQuickRedirect, true, 8341, new Class[]{PostureWidgetManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widgetManager}, null, changeQuickRedirect, true, 8341, new Class[]{PostureWidgetManager.class}, Void.TYPE);
        } else if (widgetManager.activity == null || widgetManager.activity.getSupportFragmentManager().isDestroyed()) {
        } else {
            // Inflating the stub creates the fl_image, fl_panel and fl_loading containers that
            // loadWidget looks up; the null check skips inflation when no stub with that id is
            // found, such as once an earlier inflate has replaced it.
            if (widgetManager.rootView != null) {
                ViewStub viewStub = (ViewStub) widgetManager.rootView.findViewById(R.id.vs_posture);
                if (viewStub != null) {
                    viewStub.inflate();
                }
            }
            // The provider is scoped to the activity, so the model lives with the activity rather
            // than with this manager.
            widgetManager.postureViewModel2 = PostureViewModel.factory.obtain(ViewModelProviders.of(widgetManager.activity), widgetManager.activity);
            // setViewModel runs before the loads because loadWidgetInto hands each widget the
            // model stored at that moment; each load is asynchronous, so the widgets attach later.
            widgetManager.setViewModel(widgetManager.postureViewModel2).loadWidget(R.id.fl_image, widgetManager.imageWidget).loadWidget(R.id.fl_panel, widgetManager.posturePanelWidget).loadWidget(R.id.fl_loading, widgetManager.loadingStatusWidget);
        }
    }

    /**
     * Static and null-tolerant: a null manager, or one not yet bound, silently drops the command.
     */
    public static void executeCmd(PostureWidgetManager widgetManager, String cmd, Object value) {
        if (PatchProxy.isSupport(new Object[]{widgetManager, cmd, value}, null, changeQuickRedirect, true, 8342, new Class[]{PostureWidgetManager.class, String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widgetManager, cmd, value}, null, changeQuickRedirect, true, 8342, new Class[]{PostureWidgetManager.class, String.class, Object.class}, Void.TYPE);
        } else if (widgetManager != null && widgetManager.postureViewModel2 != null) {
            Logger2.info(PostureWidgetKeys.TAG, "PostureWidgetManager executeCmd:" + cmd);
            widgetManager.postureViewModel2.put(cmd, value);
        }
    }

    /**
     * The widgets are only constructed here; they have no host, context, model or view until
     * bindWidgets loads them.
     */
    private void createWidgets(int uuid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(uuid)}, this, changeQuickRedirect, false, 8343, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(uuid)}, this, changeQuickRedirect, false, 8343, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.posturePanelWidget = new PosturePanelWidget(uuid);
        this.imageWidget = new ImageWidget(uuid);
        this.loadingStatusWidget = new LoadingStatusWidget(uuid);
    }

    /**
     * Stores the activity that WidgetManager's host, lifecycle lookup and bindWidgets all read.
     */
    @Override
    void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }
}
