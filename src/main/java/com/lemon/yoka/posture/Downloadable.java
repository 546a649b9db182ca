/*
 * Describes an item fetched as a pack, with a preview URL, file name, checksum and completion
 * flag.
 */
package com.lemon.yoka.posture;

public interface Downloadable {

    String getPackUrl();

    String getPreviewUrl();

    String getFileName();

    String getMd5();

    boolean isDownloaded();
}
