/*
 * Describes a prompt dialog as the fragment class to show plus the Bundle of arguments for it.
 */
package com.lemon.yoka.uimodule.prompt;

import android.os.Bundle;

import com.lemon.yoka.uimodule.activity.FuFragment;

public interface PromptDialogSpec {
    Class<? extends FuFragment> getFragmentClass();
    Bundle getParams();
}
