/*
 * Defines numeric result codes as int constants, each named CODE_ followed by its own value. They
 * fall in groups by thousands: 1000s, 2000s, 3000s, 4000s and 6000. As compile-time constants they
 * are inlined into callers and can serve as switch case labels. A changed value reaches those
 * callers only after they are recompiled.
 */
package com.lemon.faceu.common.constants;

/**
 * 错误码定义
 */
public class ResultCodes {

    /**
     * The name states only the number, so what a code means has to be read where it is produced or
     * handled.
     */
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_2100 = 2100;
    public static final int CODE_2101 = 2101;
    /**
     * CODE_3106 is declared here, apart from the 3001–3105 run at the end, so search by value
     * rather than by position when looking for a code.
     */
    public static final int CODE_3106 = 3106;
    public static final int CODE_3200 = 3200;
    public static final int CODE_3300 = 3300;
    public static final int CODE_3301 = 3301;
    public static final int CODE_3302 = 3302;
    public static final int CODE_3303 = 3303;
    public static final int CODE_3304 = 3304;
    public static final int CODE_3305 = 3305;
    public static final int CODE_3306 = 3306;
    public static final int CODE_3400 = 3400;
    public static final int CODE_4000 = 4000;
    public static final int CODE_4001 = 4001;
    public static final int CODE_4002 = 4002;
    public static final int CODE_4003 = 4003;
    public static final int CODE_4010 = 4010;
    public static final int CODE_4100 = 4100;
    public static final int CODE_4101 = 4101;
    public static final int CODE_4102 = 4102;
    public static final int CODE_4103 = 4103;
    public static final int CODE_4104 = 4104;
    public static final int CODE_4105 = 4105;
    public static final int CODE_4106 = 4106;
    public static final int CODE_4107 = 4107;
    public static final int CODE_4108 = 4108;
    public static final int CODE_4110 = 4110;

    /**
     * From here the 3000s restart at 3001, after 6000, so the list is not in numeric order.
     * Declaration order has no effect on the values. No two constants in the class share a value.
     */
    public static final int CODE_6000 = 6000;
    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3003 = 3003;
    public static final int CODE_3004 = 3004;
    public static final int CODE_3005 = 3005;
    public static final int CODE_3006 = 3006;
    public static final int CODE_3007 = 3007;
    public static final int CODE_3008 = 3008;
    public static final int CODE_3009 = 3009;
    public static final int CODE_3010 = 3010;
    public static final int CODE_3011 = 3011;
    public static final int CODE_3012 = 3012;
    public static final int CODE_3013 = 3013;
    public static final int CODE_3014 = 3014;
    public static final int CODE_3015 = 3015;
    public static final int CODE_3016 = 3016;
    public static final int CODE_3017 = 3017;
    public static final int CODE_3018 = 3018;
    public static final int CODE_3023 = 3023;
    public static final int CODE_3031 = 3031;
    public static final int CODE_3100 = 3100;
    public static final int CODE_3101 = 3101;
    public static final int CODE_3102 = 3102;
    public static final int CODE_3103 = 3103;
    public static final int CODE_3104 = 3104;
    public static final int CODE_3105 = 3105;
}
