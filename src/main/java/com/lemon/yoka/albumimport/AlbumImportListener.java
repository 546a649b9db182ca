package com.lemon.yoka.albumimport;

/**
 * One callback per import phase; nothing here fixes their order.
 */
public interface AlbumImportListener {

    void onPhase1();
    void onPhase2();
    void onPhase3();
    void onPhase4();
    void onPhase5();
}
