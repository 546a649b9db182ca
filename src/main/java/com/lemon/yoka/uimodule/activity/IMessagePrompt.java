package com.lemon.yoka.uimodule.activity;

/**
 * A host that shows queued top tips: showMessage waits its turn, showUrgentMessage goes first.
 */
public interface IMessagePrompt {
    void showMessage(String message, int type, int level, int mode);

    void showUrgentMessage(String message, int type, int level, int mode);
}
