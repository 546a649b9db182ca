/*
 * Declares five no-argument callbacks; implementers decide what each one does.
 */
package com.lemon.yoka.albumimport;

public interface AlbumImportListener {

    void onBeautySelected();
    void onAdjustSelected();
    void onFilterSelected();
    void onPhase4();
    void onPhase5();
}
