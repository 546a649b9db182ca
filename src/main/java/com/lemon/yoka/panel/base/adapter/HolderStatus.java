/*
 * Integer codes for a filter cell's display state, with an IntDef annotation that limits annotated
 * parameters to these five values.
 */
package com.lemon.yoka.panel.base.adapter;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class HolderStatus {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_ICON_SUCCESS = 2;
    public static final int STATUS_ICON_FAILED = 3;
    public static final int STATUS_RESOURCE_FAILED = 4;
    public static final int STATUS_SUCCESS = 5;

    /**
     * With SOURCE retention, the annotation exists only for static checks and is dropped at
     * compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_LOADING, STATUS_ICON_SUCCESS, STATUS_ICON_FAILED, STATUS_RESOURCE_FAILED, STATUS_SUCCESS})

    public @interface Status {
    }
}
