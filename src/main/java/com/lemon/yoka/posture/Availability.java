/*
 * Declares one check that reports whether something is available at the moment.
 */
package com.lemon.yoka.posture;

public interface Availability {
  boolean isAvailable();
}
