/*
 * Groups integer and string constants for feed cells: feed type codes, sub types, single-bit cell
 * flag masks, layout style codes, mode, status and gallery style values, and the key strings for
 * cell flag, layout style, read time stamp, gallery style and info description. The int and string
 * fields are static final compile-time constants, so callers inline their values and must be
 * recompiled if one changes. FEED_TYPE_LIST is the only array, and it gathers a subset of the feed
 * type codes for membership checks.
 */
package com.bytedance.article.common.model.feed;

public class FeedConstants {
    public static final int FEED_0 = 0;

    /**
     * Deprecated type codes (FEED_3, FEED_41, FEED_46, FEED_47, FEED_59) still compile, with a
     * warning. FEED_41 and FEED_46 remain in FEED_TYPE_LIST, so deprecation does not take them out
     * of that check.
     */
    @Deprecated
    public static final int FEED_3 = 3;

    public static final int FEED_10 = 10;

    public static final int FEED_13 = 13;

    public static final int FEED_17 = 17;

    public static final int FEED_25 = 25;

    public static final int FEED_32 = 32;

    public static final int FEED_33 = 33;

    public static final int FEED_34 = 34;

    public static final int FEED_35 = 35;

    public static final int FEED_36 = 36;

    public static final int FEED_37 = 37;

    public static final int FEED_39 = 39;

    public static final int FEED_40 = 40;
    public static final int FEED_38 = 38;

    @Deprecated
    public static final int FEED_41 = 41;

    public static final int FEED_42 = 42;

    public static final int FEED_43 = 43;

    public static final int FEED_44 = 44;

    @Deprecated
    public static final int FEED_46 = 46;

    @Deprecated
    public static final int FEED_47 = 47;

    public static final int FEED_48 = 48;

    public static final int FEED_49 = 49;

    public static final int FEED_50 = 50;

    public static final int FEED_51 = 51;

    public static final int FEED_53 = 53;

    public static final int FEED_256 = 256;

    public static final int FEED_257 = 257;

    @Deprecated
    public static final int FEED_59 = 59;

    public static final int FEED_55 = 55;

    public static final int FEED_56 = 56;

    public static final int FEED_61 = 61;

    public static final int FEED_62 = 62;

    public static final int FEED_63 = 63;

    public static final int FEED_64 = 64;

    public static final int FEED_70 = 70;

    public static final int FEED_66 = 66;

    public static final int FEED_67 = 67;

    public static final int FEED_68 = 68;

    public static final int FEED_69 = 69;

    public static final int FEED_71 = 71;

    public static final int FEED_72 = 72;

    public static final int FEED_75 = 75;

    public static final int FEED_76 = 76;

    public static final int FEED_79 = 79;

    public static final int FEED_78 = 78;

    public static final int FEED_77 = 77;

    public static final int FEED_81 = 81;

    public static final int FEED_85 = 85;

    public static final int FEED_86 = 86;

    public static final int FEED_201 = 201;

    public static final int FEED_202 = 202;

    public static final int FEED_203 = 203;

    public static final int FEED_204 = 204;
    /**
     * The negative type codes share the same int space as the positive ones. Of them, only
     * FEED_MINUS_3 is in FEED_TYPE_LIST.
     */
    public static final int FEED_MINUS_200 = -200;
    public static final int FEED_304 = 304;
    public static final int FEED_305 = 305;
    public static final int FEED_306 = 306;
    public static final int FEED_MINUS_10 = -10;
    public static final int FEED_MINUS_11 = -11;

    public static final int FEED_MINUS_1 = -1;
    public static final int FEED_MINUS_2 = -2;

    public static final int FEED_1000 = 1000;

    public static final int FEED_MINUS_3 = -3;

    /**
     * Sub type values overlap feed type values: SUB_TYPE_0 and FEED_0 are both 0, and SUB_TYPE_3
     * and FEED_3 are both 3. A number alone therefore does not show which family it came from, so
     * compare it only against its own family.
     */
    public static final int SUB_TYPE_0 = 0;
    public static final int SUB_TYPE_1 = 1;
    public static final int SUB_TYPE_2 = 2;

    public static final int SUB_TYPE_3 = 3;
    public static final int SUB_TYPE_4 = 4;
    public static final int SUB_TYPE_5 = 5;
    public static final int SUB_TYPE_6 = 6;
    public static final int SUB_TYPE_7 = 7;
    public static final int SUB_TYPE_8 = 8;
    public static final int SUB_TYPE_9 = 9;
    public static final int SUB_TYPE_12 = 12;
    /**
     * Each CELL_FLAG_BIT_n equals 1 << n, so flags combine with | and are tested with (flags &
     * CELL_FLAG_BIT_n) != 0. There is no constant for bit 21, so 0x200000 has no name here.
     */
    public static final int CELL_FLAG_BIT_0 = 0x1;
    public static final int CELL_FLAG_BIT_1 = 0x2;
    public static final int CELL_FLAG_BIT_2 = 0x4;
    public static final int CELL_FLAG_BIT_3 = 0x8;
    public static final int CELL_FLAG_BIT_4 = 0x10;
    public static final int CELL_FLAG_BIT_5 = 0x20;
    public static final int CELL_FLAG_BIT_6 = 0x40;
    public static final int CELL_FLAG_BIT_7 = 0x80;
    public static final int CELL_FLAG_BIT_8 = 0x100;
    public static final int CELL_FLAG_BIT_9 = 0x200;
    public static final int CELL_FLAG_BIT_10 = 0x400;
    public static final int CELL_FLAG_BIT_11 = 0x800;
    public static final int CELL_FLAG_BIT_12 = 0x1000;
    public static final int CELL_FLAG_BIT_13 = 0x2000;
    public static final int CELL_FLAG_BIT_14 = 0x4000;
    public static final int CELL_FLAG_BIT_15 = 0x8000;
    public static final int CELL_FLAG_BIT_16 = 0x10000;
    public static final int CELL_FLAG_BIT_17 = 0x20000;
    public static final int CELL_FLAG_BIT_18 = 0x40000;
    public static final int CELL_FLAG_BIT_19 = 0x80000;
    public static final int CELL_FLAG_BIT_20 = 0x100000;
    public static final int CELL_FLAG_BIT_22 = 0x400000;
    public static final int CELL_FLAG_BIT_23 = 0x800000;
    /**
     * 0x10B is 0x100 | 0x8 | 0x2 | 0x1, the union of CELL_FLAG_BIT_8, BIT_3, BIT_1 and BIT_0. For
     * flags 0x9, flags & 0x10B gives 0x9, which means bits 0 and 3 are set and bits 1 and 8 are
     * not.
     */
    public static final int CELL_FLAG_COMBINED = 0x10B;

    public static final String CELL_FLAG = "cell_flag";
    public static final int LAYOUT_STYLE_1 = 1;
    public static final int LAYOUT_STYLE_2 = 2;
    public static final int LAYOUT_STYLE_3 = 3;
    public static final int LAYOUT_STYLE_4 = 4;
    public static final int LAYOUT_STYLE_7 = 7;
    public static final int LAYOUT_STYLE_9 = 9;
    public static final int LAYOUT_STYLE_11 = 11;
    public static final int LAYOUT_STYLE_21 = 21;
    public static final int LAYOUT_STYLE_24 = 24;
    public static final int LAYOUT_STYLE_25 = 25;
    public static final int LAYOUT_STYLE_26 = 26;
    public static final int LAYOUT_STYLE_27 = 27;
    public static final int LAYOUT_STYLE_28 = 28;
    public static final int LAYOUT_STYLE_29 = 29;
    public static final int LAYOUT_STYLE_47 = 47;
    public static final int LAYOUT_STYLE_48 = 48;
    public static final int LAYOUT_STYLE_49 = 49;
    public static final int LAYOUT_STYLE_50 = 50;
    public static final int LAYOUT_STYLE_51 = 51;

    public static final int LAYOUT_STYLE_100 = 100;
    public static final int LAYOUT_STYLE_101 = 101;

    public static final String CELL_LAYOUT_STYLE = "cell_layout_style";
    public static final int LAYOUT_STYLE_201 = 201;

    public static final int LAYOUT_STYLE_202 = 202;

    public static final int LAYOUT_STYLE_203 = 203;

    public static final int LAYOUT_STYLE_301 = 301;
    public static final int LAYOUT_STYLE_302 = 302;

    public static final String READ_TIME_STAMP = "read_time_stamp";

    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    /**
     * The string is the literal key text "gallary_style". Renaming the field is harmless, but
     * changing the string changes which key is looked up.
     */
    public static final String GALLARY_STYLE = "gallary_style";
    public static final int GALLERY_STYLE_4 = 4;
    public static final int GALLERY_STYLE_5 = 5;

    public static final String INFO_DESC = "info_desc";

    /**
     * The order is not sorted: FEED_79 comes before FEED_75, and FEED_MINUS_3 sits near the end.
     * Membership must therefore be found by a linear scan, not by Arrays.binarySearch on this
     * array. The field is not final, so it is read at runtime rather than inlined. FEED_0, FEED_3,
     * FEED_13, FEED_32, FEED_34 and FEED_40, among others, are absent.
     */
    public static int[] FEED_TYPE_LIST = {
            FEED_10, FEED_17, FEED_25, FEED_33, FEED_35, FEED_36, FEED_37, FEED_38, FEED_39, FEED_41, FEED_43,
            FEED_44, FEED_46, FEED_48, FEED_49, FEED_50, FEED_51, FEED_53, FEED_56, FEED_61, FEED_62, FEED_64,
            FEED_66, FEED_69, FEED_70, FEED_72, FEED_79, FEED_75, FEED_77, FEED_78, FEED_81, FEED_85, FEED_86,
            FEED_201, FEED_202, FEED_203, FEED_204, FEED_304, FEED_305, FEED_306, FEED_MINUS_3, FEED_1000};
}
