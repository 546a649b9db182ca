/*
 * Receives the view id chosen through MutexCheckHelper clicks or init.
 */
package com.lemon.yoka.albumimport;

import android.support.annotation.IdRes;

public interface OnIdSelectedListener {
    void onIdSelected(@IdRes int resId);
}
