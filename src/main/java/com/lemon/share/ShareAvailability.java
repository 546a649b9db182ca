/*
 * Single check AbstractShare consults before each share to choose between sharing and reporting
 * failure.
 */
package com.lemon.share;

public interface ShareAvailability {

    boolean isAvailable();

}
