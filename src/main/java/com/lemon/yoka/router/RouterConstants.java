/*
 * Groups the string keys and values used for routing: extra names for the route host and child,
 * top-level route names, and nested interfaces for camera mode and resource identifier keys. The
 * MAIN and WEB values match the keys RouteActivityMap resolves.
 */
package com.lemon.yoka.router;

public class RouterConstants {
    public static final String TAG = "URouter";

    public static final String KEY_ROUTE_HOST = "key_route_host";
    public static final String KEY_ROUTE_CHILD = "key_route_child";


    public static final String MAIN = "main";
    public static final String WEB = "web";


    /**
     * Fields declared in an interface are implicitly public static final, so these act as plain
     * constants.
     */
    public interface CameraRouteConstants {
        String CAMERA = "camera";

        String MODE_KEY = "mode";
        String MODE_NORMAL = "normal";
        String MODE_VIDEO = "video";
    }

    public interface ResourceRouteConstants {
        String FILTER = "filter";
        String POSE = "pose";
        String LOOKS = "looks";

        String RESOURCE_ID = "resource_id";
        String POSE_ID = "pose_id";
        String CATEGORY_ID = "category_id";
        String LOOKS_ID = "looks_id";

    }


}
