/*
 * Supplies a single long timestamp, with the unit left to implementations.
 */
package com.lemon.faceu.openglfilter.movie;

public interface TimestampSource {
    long getTimestamp();
}
