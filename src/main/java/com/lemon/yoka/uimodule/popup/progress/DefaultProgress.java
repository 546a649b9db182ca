/*
 * Default-type progress item labelled "progress" in black at size 12, the SIZE_SMALL value, with
 * width 230.
 */
package com.lemon.yoka.uimodule.popup.progress;

import com.lemon.yoka.uimodule.popup.model.ProgressModel;
import com.lemon.yoka.uimodule.popup.model.TextModel;

public class DefaultProgress extends ProgressModel {

    public DefaultProgress(ProgressHolder holder) {
        super(ProgressModel.TYPE_DEFAULT, holder);
        setLabel(new TextModel("progress", 0xff000000, 12f));
        width = 230;
    }
}
