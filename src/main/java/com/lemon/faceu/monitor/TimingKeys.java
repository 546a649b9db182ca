/*
 * String keys that name timing measurements for application creation, loading-activity creation,
 * main-activity launch, camera frame drawing, camera opening and camera filter setup.
 */
package com.lemon.faceu.monitor;

public class TimingKeys {

    public static final String applicationOnCreateTime = "application_oncreate_time";
    public static final String loadingActivityOnCreateTime = "loadingActivity_oncreate_time";
    public static final String mainActivityLaunchTime = "mainActivity_launch_time";
    public static final String cameraDrawFrame = "camera_draw_frame";
    public static final String cameraOpenTime = "camera_open_time";
    public static final String cameraFilterInitTime = "camera_filter_init_time";

}
