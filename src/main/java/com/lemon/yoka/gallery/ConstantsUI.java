/*
 * Holds string constants in the IntentKeys interface and three integer codes inside the QueryType
 * annotation, whose SOURCE retention discards it at compile time so it never reaches the class
 * files.
 */
package com.lemon.yoka.gallery;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConstantsUI {
    public interface IntentKeys { 
        public static final String userTime = "select_image_user_time";
        public static final String outputPathList = "output_path_list";
        public static final String latLong = "lat_long";
        public static final String compressImg = "compress_img";
        public static final String isTakePhoto = "is_take_photo";
    }

    /**
     * 查询图片行为类型
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface QueryType {
        int queryTypeOne = 1;
        int queryTypeTwo = 2;
        int queryTypeThree = 3;
    }
}
