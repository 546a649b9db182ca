/*
 * AbLibManager calls onRefresh on each live registered listener during notification.
 */
package com.lemon.yoka.ablib;

public interface AbRefreshListener {
    void onRefresh();
}
