/*
 * Maps route keys to activity class names through a map filled once in a static initializer.
 * resolveActivity falls back to the main activity for any key not in the map, including null.
 */
package com.lemon.yoka.router;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由
 */

public class RouteActivityMap {

    /**
     * 主页
     */
    private static final String MAIN_KEY = "main";
    private static final String ACTION_MAIN = "com.lemon.yoka.MainActivity";

    /**
     * web
     */
    private static final String WEB_KEY = "web";
    private final static String WEB_ACTIVITY = "com.lemon.yoka.open.web.webjs.WebJSActivity";


    /**
     * Filled only by the static block below. Its "main" and "web" keys equal RouterConstants.MAIN
     * and WEB.
     */
    private static Map<String, String> activityMap;

    static {
        activityMap = new HashMap<>();
        activityMap.put(MAIN_KEY, ACTION_MAIN);
        activityMap.put(WEB_KEY, WEB_ACTIVITY);
    }

    public static String resolveActivity(String path) {
        // For example, "camera" is not a key here, so it resolves to the main activity.
        String activity = activityMap.get(path);
        //跳转失败默认进主页
        if (activity == null) {
            activity = ACTION_MAIN;
        }
        return activity;
    }
}
