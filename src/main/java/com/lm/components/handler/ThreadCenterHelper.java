/*
 * Has no members; its private constructor keeps outside code from instantiating it.
 */
package com.lm.components.handler;

public final class ThreadCenterHelper {
    private ThreadCenterHelper() {
    }

}
