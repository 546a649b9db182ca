/*
 * Combines duplication, resource data, reset and download contracts, and adds a readiness check
 * and an int status.
 */
package com.lemon.yoka.posture;

public interface Posture extends Duplicable<Posture>, PostureResource, Resettable, Downloadable {

    boolean isReady();

    int getDownloadStatus();
}
