/*
 * Reports a page name, or a named event with string key-value parameters.
 */
package com.lemon.dataprovider;

import java.util.Map;

public interface StatsReporter {

    void reportPage(String page);

    void reportEvent(String eventName, Map<String, String> params);
}
