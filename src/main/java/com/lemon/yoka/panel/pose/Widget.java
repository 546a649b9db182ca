/*
 * Holds what one widget needs (host, context, shared view model, container and content view), all
 * handed in through setters, and lifecycle callbacks for subclasses to override. Once registered
 * as an observer of a lifecycle, the annotated methods run on the matching events. Only onCreate
 * and onDestroy do any work, setting and clearing the flag that isCreated reports.
 */
package com.lemon.yoka.panel.pose;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of a screen with its own layout, loaded by WidgetManager into a container and driven by
 * the screen's lifecycle. It talks to the others through the shared PostureViewModel.
 */
public abstract class Widget implements LifecycleObserver {
    /**
     * Null until attachHost is called, so a widget that reaches for the host before attachment
     * gets null from getHost.
     */
    private WidgetHost host;
    private Context context;
    private PostureViewModel viewModel;
    private ViewGroup container;
    /**
     * Stays null until setContentView is called; the base class never inflates getLayoutId by
     * itself.
     */
    private View contentView;
    /**
     * True from ON_CREATE until ON_DESTROY; a subclass that overrides onCreate or onDestroy
     * without calling super leaves it stale.
     */
    private boolean created;

    public void attachHost(WidgetHost host) {
        this.host = host;
    }

    public WidgetHost getHost() {
        return host;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PostureViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(PostureViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * The layout inflated into the container; 0 for a widget without one.
     */
    @LayoutRes
    public int getLayoutId() {
        return 0;
    }

    public boolean isCreated() {
        return created;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        created = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        created = false;
    }
}
