/*
 * Empty marker interface for main page listeners; it declares no methods.
 */
package com.lemon.yoka.mainpage;

public interface MainPageListener {
}
