/*
 * Holds the names of two A/B experiments, visible within this package, and four int group IDs, 1
 * through 4, in AbGroup.
 */
package com.lemon.yoka.ablib;

public class AbLibConstants {
    static final String ABTEST_NAME = "yoka_client_abtest01";
    static final String FACE_ABTEST_NAME = "yoka_android_intelligent_face_abtest_test";

    public interface AbGroup {
        int GROUP_ONE = 1;
        int GROUP_TWO = 2;
        int GROUP_THREE = 3;
        int OTHERS = 4;
    }

}
