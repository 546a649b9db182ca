/*
 * Read-only view of a rectangle given by its left, top, right and bottom edges.
 */
package com.lemon.faceu.common.config;

public interface Bounds {

    int getLeft();

    int getTop();

    int getRight();

    int getBottom();
}
