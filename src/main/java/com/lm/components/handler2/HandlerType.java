/*
 * Chooses which looper thread HandlerManager binds a handler to.
 */
package com.lm.components.handler2;

public enum HandlerType {

    BACKGROUND,

    NORMAL,

    IMMEDIATE,

    MAIN;
}
