/*
 * Single-method interface for anything that can be started.
 */
package com.lemon.yoka.smartbeauty.flow;

public interface Startable {
    void start();
}
