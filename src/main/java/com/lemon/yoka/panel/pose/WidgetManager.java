/*
 * Manages widgets inside one activity and root view. bindRoot supplies the root, context and
 * inflaters, setViewModel shares one PostureViewModel, and loadWidgetInto looks up a container,
 * wires the widget to the host, context and model, and inflates its layout with no inflation,
 * synchronously or asynchronously. attachWidget then adds the view, records the widget and makes
 * it a lifecycle observer. removeWidget undoes this and replays the teardown callbacks the widget
 * would miss. The anonymous WidgetHost lets widgets start activities and get view models through
 * the activity, and does nothing or returns null once detach clears it.
 */
package com.lemon.yoka.panel.pose;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.AsyncLayoutInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class WidgetManager {
    private static final String TAG = "WidgetManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set through the subclass's setActivity and cleared by detach; the host methods and
     * getLifecycle check it on every call.
     */
    protected FragmentActivity activity;
    /**
     * The context and both inflaters are set only by bindRoot, so bindRoot must precede any load
     * that inflates a layout.
     */
    private AsyncLayoutInflater asyncLayoutInflater;
    private Context context;
    private LayoutInflater layoutInflater;
    protected View rootView;
    /**
     * Latest model from setViewModel; it is handed to each widget at load time.
     */
    private PostureViewModel postureViewModel;
    /**
     * Copy-on-write, so setViewModel's loop iterates over a snapshot and later additions do not
     * disturb it. A widget joins only once attached, so async widgets join after inflation, or
     * else through addWidget.
     */
    private List<Widget> widgets = new CopyOnWriteArrayList();
    /**
     * Filled at load time, before an async inflation ends, so the inflation callback can tell
     * whether the widget was removed meanwhile and skip attaching it.
     */
    private Map<Widget, ViewGroup> widgetContainers = new HashMap();
    private WidgetHost widgetHost = new WidgetHost() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void startActivity(@NotNull Intent intent) {
            if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 8362, new Class[]{Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 8362, new Class[]{Intent.class}, Void.TYPE);
            } else if (WidgetManager.this.isPresent(WidgetManager.this.activity)) {
                WidgetManager.this.activity.startActivity(intent);
            }
        }

        @Override
        public void startActivity(@NotNull Intent intent, @Nullable Bundle options) {
            if (PatchProxy.isSupport(new Object[]{intent, options}, this, changeQuickRedirect, false, 8363, new Class[]{Intent.class, Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{intent, options}, this, changeQuickRedirect, false, 8363, new Class[]{Intent.class, Bundle.class}, Void.TYPE);
            } else if (WidgetManager.this.isPresent(WidgetManager.this.activity)) {
                WidgetManager.this.activity.startActivity(intent, options);
            }
        }

        @Override
        public void startActivityForResult(@NotNull Intent intent, int requestCode) {
            if (PatchProxy.isSupport(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, false, 8364, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, false, 8364, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE);
            } else if (WidgetManager.this.isPresent(WidgetManager.this.activity)) {
                WidgetManager.this.activity.startActivityForResult(intent, requestCode);
            }
        }

        @Override
        public <T extends ViewModel> T findViewModel(@NotNull Class<T> viewModelClazz) {
            if (PatchProxy.isSupport(new Object[]{viewModelClazz}, this, changeQuickRedirect, false, 8365, new Class[]{Class.class}, ViewModel.class)) {
                return (T) PatchProxy.accessDispatch(new Object[]{viewModelClazz}, this, changeQuickRedirect, false, 8365, new Class[]{Class.class}, ViewModel.class);
            }
            if (!WidgetManager.this.isPresent(WidgetManager.this.activity)) {
                return null;
            }
            return ViewModelProviders.of(WidgetManager.this.activity).get(viewModelClazz);
        }

        @Override
        public <T extends ViewModel> T createViewModel(@NotNull Class<T> viewModelClazz, @NotNull ViewModelProvider.Factory factory) {
            if (PatchProxy.isSupport(new Object[]{viewModelClazz, factory}, this, changeQuickRedirect, false, 8366, new Class[]{Class.class, ViewModelProvider.Factory.class}, ViewModel.class)) {
                return (T) PatchProxy.accessDispatch(new Object[]{viewModelClazz, factory}, this, changeQuickRedirect, false, 8366, new Class[]{Class.class, ViewModelProvider.Factory.class}, ViewModel.class);
            }
            if (!WidgetManager.this.isPresent(WidgetManager.this.activity)) {
                return null;
            }
            return ViewModelProviders.of(WidgetManager.this.activity, factory).get(viewModelClazz);
        }

        @Override
        public LifecycleOwner getLifecycle() {
            return WidgetManager.this.activity;
        }
    };

    /**
     * Writes into the manager argument, not necessarily this; PostureWidgetManager.create passes
     * the same object for both.
     */
    public void bindRoot(View root, WidgetManager manager) {
        if (PatchProxy.isSupport(new Object[]{root, manager}, this, changeQuickRedirect, false, 8353, new Class[]{View.class, WidgetManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root, manager}, this, changeQuickRedirect, false, 8353, new Class[]{View.class, WidgetManager.class}, Void.TYPE);
            return;
        }
        manager.rootView = root;
        manager.context = root.getContext();
        manager.asyncLayoutInflater = new AsyncLayoutInflater(manager.context);
        manager.layoutInflater = LayoutInflater.from(manager.context);
    }

    /**
     * Pushes the model only to widgets already in the list; a widget still inflating
     * asynchronously keeps the model it got at load time. Returns this for chaining.
     */
    public WidgetManager setViewModel(PostureViewModel viewModel) {
        if (PatchProxy.isSupport(new Object[]{viewModel}, this, changeQuickRedirect, false, 8354, new Class[]{PostureViewModel.class}, WidgetManager.class)) {
            return (WidgetManager) PatchProxy.accessDispatch(new Object[]{viewModel}, this, changeQuickRedirect, false, 8354, new Class[]{PostureViewModel.class}, WidgetManager.class);
        }
        this.postureViewModel = viewModel;
        for (Widget widget : this.widgets) {
            widget.setViewModel(viewModel);
        }
        return this;
    }

    /**
     * Shorthand for an asynchronous load.
     */
    public WidgetManager loadWidget(@IdRes int containerId, Widget widget) {
        if (PatchProxy.isSupport(new Object[]{new Integer(containerId), widget}, this, changeQuickRedirect, false, 8355, new Class[]{Integer.TYPE, Widget.class}, WidgetManager.class)) {
            return (WidgetManager) PatchProxy.accessDispatch(new Object[]{new Integer(containerId), widget}, this, changeQuickRedirect, false, 8355, new Class[]{Integer.TYPE, Widget.class}, WidgetManager.class);
        }
        return loadWidgetInto(containerId, widget, true);
    }

    public WidgetManager loadWidgetInto(@IdRes int containerId, final Widget widget, boolean async) {
        if (PatchProxy.isSupport(new Object[]{new Integer(containerId), widget, new Byte(async ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8356, new Class[]{Integer.TYPE, Widget.class, Boolean.TYPE}, WidgetManager.class)) {
            return (WidgetManager) PatchProxy.accessDispatch(new Object[]{new Integer(containerId), widget, new Byte(async ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8356, new Class[]{Integer.TYPE, Widget.class, Boolean.TYPE}, WidgetManager.class);
        }
        Logger2.info(PostureWidgetKeys.TAG, String.format(Locale.getDefault(), "WidgetManager::load called containerId %d,Widget %s,async %b", new Object[]{Integer.valueOf(containerId), widget.toString(), Boolean.valueOf(async)}));
        // Host, context and model are set before inflation so the widget has them whenever it is
        // attached.
        widget.attachHost(this.widgetHost);
        widget.setContext(this.context);
        widget.setViewModel(this.postureViewModel);
        // Null when the id is missing under rootView; the widget is still recorded and attached,
        // just without a parent view.
        final ViewGroup container = (ViewGroup) this.rootView.findViewById(containerId);
        widget.setContainer(container);
        this.widgetContainers.put(widget, container);
        // A layout id of 0 means no view: the widget is attached at once with a null content view.
        if (widget.getLayoutId() == 0) {
            attachWidget(widget, container, null);
        } else if (async) {
            // AsyncLayoutInflater inflates off the main thread and calls back on it, so this
            // method returns before the widget is attached.
            this.asyncLayoutInflater.inflate(widget.getLayoutId(), container, new AsyncLayoutInflater.OnInflateFinishedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                    if (PatchProxy.isSupport(new Object[]{view, new Integer(resid), parent}, this, changeQuickRedirect, false, 8361, new Class[]{View.class, Integer.TYPE, ViewGroup.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, new Integer(resid), parent}, this, changeQuickRedirect, false, 8361, new Class[]{View.class, Integer.TYPE, ViewGroup.class}, Void.TYPE);
                    } else if (WidgetManager.this.widgetContainers.containsKey(widget) && WidgetManager.this.getLifecycle() != null && WidgetManager.this.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                        // Only attach when the host is still alive after the async inflation
                        WidgetManager.this.attachWidget(widget, container, view);
                    }
                }
            });
        } else {
            // attachToRoot is false because attachWidget adds the view itself; adding a view that
            // already has a parent would throw.
            attachWidget(widget, container, this.layoutInflater.inflate(widget.getLayoutId(), container, false));
        }
        return this;
    }

    /**
     * Registers a widget that has no container or view; it is not put in widgetContainers, so
     * removing it clears no views. A null widget is ignored.
     */
    public WidgetManager addWidget(Widget widget) {
        if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 8357, new Class[]{Widget.class}, WidgetManager.class)) {
            return (WidgetManager) PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 8357, new Class[]{Widget.class}, WidgetManager.class);
        } else if (widget == null) {
            return this;
        } else {
            widget.attachHost(this.widgetHost);
            widget.setContext(this.context);
            widget.setViewModel(this.postureViewModel);
            this.widgets.add(widget);
            if (getLifecycle() != null) {
                // addObserver brings the new observer up to the current lifecycle state, so the
                // widget receives the events it missed.
                getLifecycle().addObserver(widget);
            }
            return this;
        }
    }

    private void attachWidget(Widget widget, ViewGroup container, View contentView) {
        if (PatchProxy.isSupport(new Object[]{widget, container, contentView}, this, changeQuickRedirect, false, 8358, new Class[]{Widget.class, ViewGroup.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widget, container, contentView}, this, changeQuickRedirect, false, 8358, new Class[]{Widget.class, ViewGroup.class, View.class}, Void.TYPE);
            return;
        }
        // The content view is set before the widget is observed because addObserver dispatches the
        // catch-up events straight away.
        widget.setContentView(contentView);
        // contentView is null for a layout id of 0 and container is null for an unknown id; either
        // way nothing is added.
        if (!(container == null || contentView == null)) {
            container.addView(contentView);
        }
        this.widgets.add(widget);
        if (getLifecycle() != null) {
            getLifecycle().addObserver(widget);
        }
    }

    public WidgetManager removeWidget(Widget widget) {
        if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 8359, new Class[]{Widget.class}, WidgetManager.class)) {
            return (WidgetManager) PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 8359, new Class[]{Widget.class}, WidgetManager.class);
        } else if (widget == null) {
            return this;
        } else {
            Lifecycle lifecycle = getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(widget);
            }
            // Replay the teardown callbacks the widget would otherwise miss
            switch (lifecycle != null ? lifecycle.getCurrentState() : Lifecycle.State.DESTROYED) {
                // For example, a widget removed while RESUMED gets onPause, onStop and onDestroy;
                // with no activity the state counts as DESTROYED, which, like INITIALIZED, matches
                // no case and fires nothing.
                case CREATED:
                    widget.onDestroy();
                    break;
                case STARTED:
                    widget.onStop();
                    widget.onDestroy();
                    break;
                case RESUMED:
                    widget.onPause();
                    widget.onStop();
                    widget.onDestroy();
                    break;
            }
            // Clearing host, context and model drops the widget's references to this manager and
            // its activity.
            widget.attachHost(null);
            widget.setContext(null);
            widget.setViewModel(null);
            this.widgets.remove(widget);
            // Removing the map entry also cancels a pending async attach; removeAllViews then
            // empties the whole container, not just this widget's view.
            ViewGroup container = this.widgetContainers.remove(widget);
            if (container != null) {
                container.removeAllViews();
            }
            return this;
        }
    }

    /**
     * Null before setActivity or after detach, so every caller checks it before use.
     */
    private Lifecycle getLifecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8360, new Class[0], Lifecycle.class)) {
            return (Lifecycle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8360, new Class[0], Lifecycle.class);
        }
        return isPresent(this.activity) ? this.activity.getLifecycle() : null;
    }

    /**
     * Only drops the activity: afterwards the host calls do nothing or return null, removeWidget
     * fires no callbacks, and PostureWidgetManager.bindWidgets does no work.
     */
    public void detach() {
        this.activity = null;
    }

    private boolean isPresent(Object object) {
        return object != null;
    }

    /**
     * Subclasses must store the activity here; PostureWidgetManager calls it first in its
     * constructor.
     */
    abstract void setActivity(FragmentActivity activity);
}
