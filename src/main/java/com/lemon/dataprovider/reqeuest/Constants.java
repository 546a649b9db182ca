/*
 * Holds one shared constant: INVALID_EFFECT_ID, whose value is -1.
 */
package com.lemon.dataprovider.reqeuest;

public class Constants {
    public static final int INVALID_EFFECT_ID = -1;
}
