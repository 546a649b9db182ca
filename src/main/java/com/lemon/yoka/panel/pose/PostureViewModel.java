package com.lemon.yoka.panel.pose;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;

import com.lemon.yoka.panel.base.BaseViewModel;
import com.lemon.yoka.posture.PostureFacade;
import com.lemon.yoka.posture.PostureLoadCallback;
import com.lemon.yoka.posture.PostureRepository;

/**
 * The pose panel's shared state (one per activity): the widgets and the camera screen put keys
 * (PostureWidgetKeys) and observe them. It loads the posture catalogue through PostureFacade's
 * request chain and puts the result under key_update_panel_info (key_update_panel_info_failed on
 * failure).
 */
public class PostureViewModel extends BaseViewModel {
    public static final Factory factory = new Factory();

    private LifecycleOwner lifecycleOwner;
    private volatile PostureRepository panelInfo;
    private boolean active;

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Observes a key for as long as the lifecycle owner lives, or until removed when there is none.
     */
    @SuppressWarnings("unchecked")
    public PostureViewModel observe(String key, Observer observer, boolean sticky) {
        if (lifecycleOwner != null) {
            observe(lifecycleOwner, key, (Observer<KeyValue>) observer, sticky);
        } else {
            observeKey(key, (Observer<KeyValue>) observer, sticky);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public PostureViewModel removeObserver(Observer observer) {
        removeObserver((Observer<KeyValue>) observer, null);
        return this;
    }

    /**
     * The posture catalogue last loaded; null until the first load.
     */
    public PostureRepository getPanelInfo() {
        return panelInfo;
    }

    public boolean getActive() {
        return active;
    }

    /**
     * Loads the catalogue: true asks the server again (a retry), false takes the shared chain's
     * result (the database, then the server).
     */
    public void setActive(boolean active) {
        this.active = active;
        PostureFacade facade = PostureFacade.getInstance();
        (active ? facade.newRequestChain() : facade.getRequestChain()).setCallback(new PostureLoadCallback() {
            @Override
            public void onLoaded(PostureRepository repository) {
                panelInfo = repository;
                put(PostureWidgetKeys.KEY_UPDATE_PANEL_INFO, repository);
            }

            @Override
            public void onFailure(int code) {
                put(PostureWidgetKeys.KEY_UPDATE_PANEL_INFO_FAILED, code);
            }
        });
    }

    /**
     * The panel's close button: the camera screen hides the pose panel.
     */
    public void refreshCameraFragment() {
        put(PostureWidgetKeys.KEY_PANEL_SHOW, false);
    }

    public static class Factory {
        public PostureViewModel obtain(ViewModelProvider provider, LifecycleOwner owner) {
            PostureViewModel viewModel = provider.get(PostureViewModel.class);
            viewModel.setLifecycleOwner(owner);
            return viewModel;
        }
    }
}
