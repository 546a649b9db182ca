/*
 * Holds Android resource IDs as int constants, grouped into nested holder classes by kind: styles,
 * strings, layouts, integers, view IDs, drawables, dimensions, colors, booleans, styleables and
 * attributes. No logic runs here; callers read the fields directly. The styleable group is the
 * only one with internal structure. Its two int arrays list attribute IDs whose values match
 * AttrRes2, and the index constants beside them give positions into those arrays.
 */
package com.lm.fucamera;

/**
 * 资源 ID 常量
 */
public final class AppResources {

    /**
     * The private constructor means the outer class and each nested holder, which repeats this
     * pattern, exist only as namespaces for static fields and are never instantiated.
     */
    private AppResources() {
    }


    /**
     * Style resource IDs, one int per style name; each value has to equal the ID the resource
     * table assigns to that name, because nothing here looks it up.
     */
    public static final class StyleRes {

        /**
         * Each field is a static final int with a constant initializer, so it is a compile-time
         * constant that Java copies into the code reading it; a changed value only reaches callers
         * that are recompiled.
         */
        public static final int TextAppearance_Compat_Notification = 0x7f0f0100;

        public static final int TextAppearance_Compat_Notification_Info = 0x7f0f0101;

        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0f0102;

        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f0103;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0f0104;

        public static final int TextAppearance_Compat_Notification_Media = 0x7f0f0105;

        public static final int TextAppearance_Compat_Notification_Time = 0x7f0f0106;

        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0f0107;

        public static final int TextAppearance_Compat_Notification_Title = 0x7f0f0108;

        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0f0109;

        public static final int Widget_Compat_NotificationActionContainer = 0x7f0f0182;

        public static final int Widget_Compat_NotificationActionText = 0x7f0f0183;

        private StyleRes() {

        }
    }

    /**
     * Holds the same app_name value as the holder in com.lm.fucam.res.AppResources, plus one more
     * string ID.
     */
    public static final class StringRes2 {

        public static final int app_name = 0x7f0e0023;
        public static final int status_bar_notification_info_overflow = 0x7f0e00da;

        private StringRes2() {

        }
    }

    /**
     * Layout resource IDs; the values rise by one from notification_action to
     * notification_template_part_time, in the same order as the names here.
     */
    public static final class LayoutRes {
        public static final int notification_action = 0x7f0a00b3;
        public static final int notification_action_tombstone = 0x7f0a00b4;
        public static final int notification_media_action = 0x7f0a00b5;
        public static final int notification_media_cancel_action = 0x7f0a00b6;
        public static final int notification_template_big_media = 0x7f0a00b7;
        public static final int notification_template_big_media_custom = 0x7f0a00b8;
        public static final int notification_template_big_media_narrow = 0x7f0a00b9;
        public static final int notification_template_big_media_narrow_custom = 0x7f0a00ba;
        public static final int notification_template_custom_big = 0x7f0a00bb;
        public static final int notification_template_icon_group = 0x7f0a00bc;
        public static final int notification_template_lines_media = 0x7f0a00bd;
        public static final int notification_template_media = 0x7f0a00be;
        public static final int notification_template_media_custom = 0x7f0a00bf;
        public static final int notification_template_part_chronometer = 0x7f0a00c0;
        public static final int notification_template_part_time = 0x7f0a00c1;

        private LayoutRes() {

        }
    }

    /**
     * These constants are IDs that name integer resources, not the integer values themselves;
     * getting the number needs a resource lookup with the ID.
     */
    public static final class IntegerRes {
        public static final int cancel_button_image_alpha = 0x7f090005;
        public static final int status_bar_notification_info_maxnum = 0x7f09000c;

        private IntegerRes() {

        }
    }

    /**
     * View IDs listed in ascending value order; a view lookup with one of these only finds a view
     * that carries that same ID.
     */
    public static final class IdRes2 {

        public static final int action0 = 0x7f080009;
        public static final int action_container = 0x7f080011;
        public static final int action_divider = 0x7f080013;
        public static final int action_image = 0x7f080014;
        public static final int action_text = 0x7f08001b;
        public static final int actions = 0x7f08001c;
        public static final int async = 0x7f080029;
        public static final int blocking = 0x7f080038;
        public static final int cancel_action = 0x7f08007a;
        public static final int chronometer = 0x7f080087;
        public static final int end_padder = 0x7f0800b1;
        public static final int forever = 0x7f0800de;
        public static final int icon = 0x7f080100;
        public static final int icon_group = 0x7f080101;
        public static final int info = 0x7f08010c;
        public static final int italic = 0x7f080110;
        public static final int line1 = 0x7f080177;
        public static final int line3 = 0x7f080178;
        public static final int media_actions = 0x7f0801a1;
        public static final int normal = 0x7f0801bf;
        public static final int notification_background = 0x7f0801c1;
        public static final int notification_main_column = 0x7f0801c2;
        public static final int notification_main_column_container = 0x7f0801c3;
        public static final int right_icon = 0x7f080206;
        public static final int right_side = 0x7f080207;
        public static final int status_bar_latest_event_content = 0x7f08029d;
        public static final int text = 0x7f0802b1;
        public static final int text2 = 0x7f0802b2;
        public static final int time = 0x7f0802c0;
        public static final int title = 0x7f0802c5;

        private IdRes2() {

        }
    }

    /**
     * Drawable resource IDs; notification_action_background through
     * notify_panel_notification_icon_bg run consecutively, twelve values in name order.
     */
    public static final class DrawableRes2 {

        public static final int notification_action_background = 0x7f07022f;
        public static final int notification_bg = 0x7f070230;
        public static final int notification_bg_low = 0x7f070231;
        public static final int notification_bg_low_normal = 0x7f070232;
        public static final int notification_bg_low_pressed = 0x7f070233;
        public static final int notification_bg_normal = 0x7f070234;
        public static final int notification_bg_normal_pressed = 0x7f070235;
        public static final int notification_icon_background = 0x7f070236;
        public static final int notification_template_icon_bg = 0x7f070237;
        public static final int notification_template_icon_low_bg = 0x7f070238;
        public static final int notification_tile_bg = 0x7f070239;
        public static final int notify_panel_notification_icon_bg = 0x7f07023a;

        private DrawableRes2() {

        }
    }

    /**
     * Dimension resource IDs in two consecutive runs: the five compat_ entries first, then the
     * fifteen notification_ entries.
     */
    public static final class DimenRes2 {

        public static final int compat_button_inset_horizontal_material = 0x7f06005f;
        public static final int compat_button_inset_vertical_material = 0x7f060060;
        public static final int compat_button_padding_horizontal_material = 0x7f060061;
        public static final int compat_button_padding_vertical_material = 0x7f060062;
        public static final int compat_control_corner_material = 0x7f060063;
        public static final int notification_action_icon_size = 0x7f0600ae;
        public static final int notification_action_text_size = 0x7f0600af;
        public static final int notification_big_circle_margin = 0x7f0600b0;
        public static final int notification_content_margin_start = 0x7f0600b1;
        public static final int notification_large_icon_height = 0x7f0600b2;
        public static final int notification_large_icon_width = 0x7f0600b3;
        public static final int notification_main_column_padding_top = 0x7f0600b4;
        public static final int notification_media_narrow_margin = 0x7f0600b5;
        public static final int notification_right_icon_size = 0x7f0600b6;
        public static final int notification_right_side_padding_top = 0x7f0600b7;
        public static final int notification_small_icon_background_padding = 0x7f0600b8;
        public static final int notification_small_icon_size_as_large = 0x7f0600b9;
        public static final int notification_subtext_size = 0x7f0600ba;
        public static final int notification_top_pad = 0x7f0600bb;
        public static final int notification_top_pad_large_text = 0x7f0600bc;

        private DimenRes2() {

        }
    }

    /**
     * Like IntegerRes, each constant names a color resource rather than holding an ARGB color
     * value.
     */
    public static final class ColorRes2 {

        public static final int notification_action_color_filter = 0x7f050090;
        public static final int notification_icon_bg_color = 0x7f050091;
        public static final int notification_material_background_media_default_color = 0x7f050092;
        public static final int primary_text_default_material_dark = 0x7f05009f;
        public static final int ripple_material_light = 0x7f0500ad;
        public static final int secondary_text_default_material_dark = 0x7f0500ae;
        public static final int secondary_text_default_material_light = 0x7f0500af;

        private ColorRes2() {

        }
    }

    /**
     * A single boolean resource ID; the boolean itself is only available through a resource lookup
     * with this ID.
     */
    public static final class BoolRes {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;

        private BoolRes() {

        }
    }

    /**
     * Attribute sets for font declarations: each int[] lists attribute IDs, while the plain int
     * constants are positions in those arrays, not IDs.
     */
    public static final class StyleableRes {
        /**
         * Indices follow array position, not name order: android_font is 0, android_fontWeight 1
         * and android_fontStyle 2, matching the first three entries of FontFamilyFont.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * FontFamilyFont[FontFamilyFont_font] is FontFamilyFont[3], which is 0x7f0300c6, the same
         * value as AttrRes2.font; indices 4 and 5 pair with AttrRes2.fontStyle and
         * AttrRes2.fontWeight in the same way.
         */
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * Indices 0 to 5 into FontFamily; for example, FontFamily[FontFamily_fontProviderQuery] is
         * FontFamily[5], equal to AttrRes2.fontProviderQuery.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        /**
         * Entries are ascending and match AttrRes2.fontProviderAuthority through fontProviderQuery
         * in order; inserting or reordering an entry puts every index constant from that point on
         * out of step.
         */
        public static final int[] FontFamily = {
                0x7f0300c8, 0x7f0300c9, 0x7f0300ca, 0x7f0300cb, 0x7f0300cc,
                0x7f0300cd
        };

        /**
         * Three IDs outside the 0x7f range come first, then the AttrRes2 font, fontStyle and
         * fontWeight values, all ascending; the FontFamilyFont_ index constants depend on this
         * exact order.
         */
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x7f0300c6, 0x7f0300ce,
                0x7f0300cf
        };

        private StyleableRes() {

        }

    }

    /**
     * Every value here also appears in StyleableRes.FontFamily or StyleableRes.FontFamilyFont, so
     * changing one here needs the matching array entry changed as well.
     */
    public static final class AttrRes2 {
        public static final int font = 0x7f0300c6;
        public static final int fontProviderAuthority = 0x7f0300c8;
        public static final int fontProviderCerts = 0x7f0300c9;
        public static final int fontProviderFetchStrategy = 0x7f0300ca;
        public static final int fontProviderFetchTimeout = 0x7f0300cb;
        public static final int fontProviderPackage = 0x7f0300cc;
        public static final int fontProviderQuery = 0x7f0300cd;
        public static final int fontStyle = 0x7f0300ce;
        public static final int fontWeight = 0x7f0300cf;

        private AttrRes2() {

        }
    }
}
