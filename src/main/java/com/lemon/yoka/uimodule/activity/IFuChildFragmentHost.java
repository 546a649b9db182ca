/*
 * Navigation requests a FuChildFragment forwards to its parent: opening a page from a
 * PromptDialogSpec, opening a FuFragment class with arguments, or attaching a child fragment.
 */
package com.lemon.yoka.uimodule.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lemon.yoka.uimodule.prompt.PromptDialogSpec;

public interface IFuChildFragmentHost {

    void openPage(final FuChildFragment fragment, final int reqCode, PromptDialogSpec spec);

    void openChildFragment(final FuChildFragment fragment, int requestCode, Class<? extends FuFragment> clazz, Bundle args);

    void attachChildFragment(final FuChildFragment parent, final Fragment child);
}
