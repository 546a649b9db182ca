/*
 * Declares getKey, the one method every A/B entity must provide.
 */
package com.lemon.yoka.ablib;

public interface AbEntity {
    String getKey();
}
