/*
 * Gathers constants for the gallery screens: string keys, mode values, 16-bit masks and flags,
 * request codes and the app's files directory path.
 */
package com.lemon.yoka.gallery;

import com.lemon.yoka.gallery.cache.MediaScannerHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class GalleryConstants {

    @Retention(value = RetentionPolicy.SOURCE)
    public @interface ClipType {
    }

    public static final String folderName = "folder_name";
    public static final String enterPage = "enter_page";
    public static final String settingEnterGalleryPage = "setting_enter_gallery_page";
    public static final String photoAlbumImportEnterGalleryPage = "photo_album_import_enter_gallery_page";
    public static final String clipTypeKey = "clipType";
    public static final int noValue = -2;

    public static final int modeNone = 0x0;

    public static final int modeSingle = 0x1;

    /**
     * The masks split an int into halves: for 0x00020005, & lowMask gives 5 and & highMask gives
     * 0x00020000, which equals flagBit17.
     */
    public static final int lowMask = 0x0000FFFF;
    public static final int highMask = 0xFFFF0000;

    public static final int flagBit16 = 0x00010000;
    public static final int flagBit17 = 0x00020000;

    /**
     * Computed once during class initialization, which reading this field triggers, so
     * MediaScannerHolder.getContext() must already return a context by then.
     */
    public static final String filesDirPath = MediaScannerHolder.getContext().getFilesDir().getAbsolutePath();

    public static final int typeCount = 0x3;
    /**
     * The three request codes are 100, 101 and 102, so results from the three flows can be told
     * apart.
     */
    public static final int requestCodeCrop = 0x66;
    public static final int requestCodeAlbum = 0x65;
    public static final int requestCodeGallery = 0x64;
}
