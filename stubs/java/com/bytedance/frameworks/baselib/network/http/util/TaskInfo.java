package com.bytedance.frameworks.baselib.network.http.util;

/**
 * Stand-in for the maker's download task handle (TTNet, not served). The app's code only passes
 * it along, so it holds no members.
 */
public class TaskInfo {
}
