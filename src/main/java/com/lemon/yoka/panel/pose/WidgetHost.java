package com.lemon.yoka.panel.pose;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a widget may ask of the screen that holds it (WidgetManager gives each widget one).
 */
public interface WidgetHost {
    void startActivity(@NotNull Intent intent);

    void startActivity(@NotNull Intent intent, @Nullable Bundle options);

    void startActivityForResult(@NotNull Intent intent, int requestCode);

    <T extends ViewModel> T findViewModel(@NotNull Class<T> viewModelClazz);

    <T extends ViewModel> T createViewModel(@NotNull Class<T> viewModelClazz, @NotNull ViewModelProvider.Factory factory);

    LifecycleOwner getLifecycle();
}
