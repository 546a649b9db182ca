package com.lm.cvlib;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lm.cvlib";
    public static final String BUILD_TIME = "2019/08/11 14:46:50.310";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_VERSION = "1.4.5.8-forY";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String GIT_BRANCH = "feature/abroad_x64";
    public static final String GIT_COMMIT_ID = "85a214484f1b402cc679f1a90bd0f7740324fd40";
    public static final String GIT_REVERSION = "249";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
