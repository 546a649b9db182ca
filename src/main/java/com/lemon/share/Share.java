/*
 * Holds the result codes and messages meant for ShareListener.onError, plus two source-retention
 * annotations that have no members and are dropped at compile time.
 */
package com.lemon.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Share {
    public static final int RESULT_CODE_FAILURE = 1;  //失败
    public static final int RESULT_CODE_RECYCLED = 2;  //回收

    public static final String ACTIVITY_FINISHED_MESSAGE = "activity has finish or recycler!";
    public static final String SHARE_FAILURE_MESSAGE = "share failure!";



    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultStr {
    }


}
