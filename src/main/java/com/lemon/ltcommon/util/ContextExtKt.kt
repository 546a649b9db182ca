package com.lemon.ltcommon.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates layoutId with this context's inflater, into parent when attach is true.
 */
fun Context.inflateLayout(layoutId: Int, parent: ViewGroup?, attach: Boolean): View =
    LayoutInflater.from(this).inflate(layoutId, parent, attach)
