/*
 * Flags for update and pending state, with setters for pending and for a forced update.
 */
package com.lemon.yoka.posture;

public interface Updatable {

    boolean isUpdate();

    boolean isPending();

    void setPending(boolean pending);

    void setForceUpdate(boolean isFUpdate);
}
