/*
 * Collects prompt dialog settings into a Bundle under string keys and exposes them as a
 * PromptDialogSpec whose fragment is PromptFragment. Each setter writes its keys directly, so
 * calling one twice keeps the last value. toSpec returns this same object, so setter calls made
 * later still change the spec.
 */
package com.lemon.yoka.uimodule.prompt;

import android.os.Bundle;
import android.text.Html;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.lemon.yoka.uimodule.R2;
import com.lemon.yoka.uimodule.widget.PromptFragment;

public class PromptParamsBuilder implements PromptDialogSpec {
    /**
     * Handed out as-is by getParams, not copied, so later changes show through.
     */
    Bundle params = new Bundle();

    public void setTitle(String title) {
        params.putString("prompfragment:title", title);
    }

    public void setColoredContent(CharSequence content1, CharSequence content2, CharSequence content3) {
        // Parsed by Html.fromHtml into one styled CharSequence, black, accent, black, under the
        // same key as setContent, so whichever is called last wins.
        String str = "<font color=\"#000000\">" + content1 + "</font>";
        String str1 = "<font color=\"#32dac3\">" + content2 + "</font>";
        String str2 = "<font color=\"#000000\">" + content3 + "</font>";
        params.putCharSequence("promptfragment:content", Html.fromHtml(str + str1 + str2));
    }

    public void setContent(CharSequence content) {
        params.putCharSequence("promptfragment:content", content);
    }

    public void setCancel(String text, Boolean isBold, int color) {
        params.putString("promptfragment:negative", text);
        params.putBoolean("promptfragment:cancel_bold", isBold);
        params.putInt("promtfragment:cancel_color", color);
    }

    public void setNeedAnim(boolean needAnim) {
        params.putBoolean("promptfragment:needanim", needAnim);
    }

    public void setHeightSelfAdaption(boolean isHeightSelfAdaption) {
        params.putBoolean("heightSelfAdption", isHeightSelfAdaption);
    }

    public void setCancelText(String cancel) {
        // Non-bold, in the app_text color, resolved from the FuCore context when this is called.
        setCancel(cancel, false, FuCore.getInstance().getContext().getResources().getColor(R2.ColorRes2.app_text));
    }

    public void setPositive(String text) {
        params.putString("promptfragment:positive", text);
    }

    @Override
    public Class<? extends FuFragment> getFragmentClass() {
        return PromptFragment.class;
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    public PromptDialogSpec toSpec() {
        return this;
    }
}
