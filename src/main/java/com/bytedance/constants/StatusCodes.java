/*
 * Collects small int level, code and mode values. Several fields share a value, such as LEVEL_0,
 * CODE_0 and MODE_0, which are all 0, so a raw int cannot show which field produced it.
 */
package com.bytedance.constants;

public class StatusCodes {
    public static final int LEVEL_0 = 0;
    public static final int CODE_0 = 0;

    public static final int LEVEL_1 = 1;
    public static final int CODE_1 = 1;
    public static final int MODE_1 = 1;


    public static final int CODE_2 = 2;
    public static final int LEVEL_2 = 2;
    public static final int MODE_0 = 0;

    public static final int CODE_3 = 3;
    public static final int LEVEL_3 = 3;

    public static final int CODE_4 = 4;
    public static final int LEVEL_4 = 4;
    public static final int CODE_10 = 10;
    public static final int CODE_MINUS_1 = -1;
    public static final int MODE_MINUS_1 = -1;

}
