/*
 * Holds one int constant, DEFAULT_ID, set to zero.
 */
package com.lemon.yoka;

public class DataBindingConstants {
    public static final int DEFAULT_ID = 0;
}
