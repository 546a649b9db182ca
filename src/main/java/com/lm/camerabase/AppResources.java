/*
 * Holds named int constants grouped into nested holder classes, plus two int arrays with index
 * constants that give positions inside them. Code reads them as static values. The private
 * constructors keep every holder from being instantiated. Each constant is a compile-time static
 * final int, so Java inlines its value into the classes that use it. Changing a value here only
 * reaches those classes when they are recompiled.
 */
package com.lm.camerabase;

public final class AppResources {
    /**
     * Private, so neither this class nor any nested holder below can be created.
     */
    private AppResources() {
    }

    /**
     * Pairs each int array with named index constants. The array's name is the prefix of its
     * indices, so FontFamily_X is a position in FontFamily. If an array's entries are reordered or
     * inserted, every index with that prefix must be updated to match.
     */
    public static final class StyleableRes {
        /**
         * The six values, in order, equal AttrRes2.fontProviderAuthority through
         * AttrRes2.fontProviderQuery. The values rise by one per slot.
         */
        public static final int[] FontFamily = new int[]{
                2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903245
        };

        /**
         * For example, FontFamily[FontFamily_fontProviderFetchTimeout] is FontFamily[3]. That is
         * 2130903243, the same value as AttrRes2.fontProviderFetchTimeout.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * The array is in ascending numeric order. Entries 3 to 5 equal AttrRes2.font,
         * AttrRes2.fontStyle and AttrRes2.fontWeight. The first three have no matching constant in
         * this class.
         */
        public static final int[] FontFamilyFont = new int[]{
                16844082, 16844083, 16844095, 2130903238, 2130903246, 2130903247
        };

        /**
         * The indices follow the array's numeric order, not name order. That is why
         * android_fontWeight is 1 and android_fontStyle is 2.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * The last three indices map by position: font to 3 (2130903238), fontStyle to 4
         * (2130903246) and fontWeight to 5 (2130903247).
         */
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;

        private StyleableRes() {
        }
    }

    /**
     * The first ten values run consecutively from 2131689728 to 2131689737. The last two,
     * 2131689858 and 2131689859, jump ahead.
     */
    public static final class StyleRes {
        public static final int TextAppearance_Compat_Notification = 2131689728;
        public static final int TextAppearance_Compat_Notification_Info = 2131689729;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689730;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689731;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689732;
        public static final int TextAppearance_Compat_Notification_Media = 2131689733;
        public static final int TextAppearance_Compat_Notification_Time = 2131689734;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689735;
        public static final int TextAppearance_Compat_Notification_Title = 2131689736;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689737;
        public static final int Widget_Compat_NotificationActionContainer = 2131689858;
        public static final int Widget_Compat_NotificationActionText = 2131689859;

        private StyleRes() {
        }
    }

    /**
     * Two unrelated constants, each read by name.
     */
    public static final class StringRes2 {
        public static final int app_name = 2131623971;
        public static final int status_bar_notification_info_overflow = 2131624154;

        private StringRes2() {
        }
    }

    /**
     * Fifteen consecutive values, from 2131361971 to 2131361985, in alphabetical name order.
     */
    public static final class LayoutRes {
        public static final int notification_action = 2131361971;
        public static final int notification_action_tombstone = 2131361972;
        public static final int notification_media_action = 2131361973;
        public static final int notification_media_cancel_action = 2131361974;
        public static final int notification_template_big_media = 2131361975;
        public static final int notification_template_big_media_custom = 2131361976;
        public static final int notification_template_big_media_narrow = 2131361977;
        public static final int notification_template_big_media_narrow_custom = 2131361978;
        public static final int notification_template_custom_big = 2131361979;
        public static final int notification_template_icon_group = 2131361980;
        public static final int notification_template_lines_media = 2131361981;
        public static final int notification_template_media = 2131361982;
        public static final int notification_template_media_custom = 2131361983;
        public static final int notification_template_part_chronometer = 2131361984;
        public static final int notification_template_part_time = 2131361985;

        private LayoutRes() {
        }
    }

    /**
     * Two constants whose values are far apart, so they are not a range.
     */
    public static final class IntegerRes {
        public static final int cancel_button_image_alpha = 2131296261;
        public static final int status_bar_notification_info_maxnum = 2131296268;

        private IntegerRes() {
        }
    }

    /**
     * The values rise with the names in alphabetical order but are not consecutive, so no id can
     * be derived from its neighbour.
     */
    public static final class IdRes2 {
        public static final int action0 = 2131230729;
        public static final int action_container = 2131230737;
        public static final int action_divider = 2131230739;
        public static final int action_image = 2131230740;
        public static final int action_text = 2131230747;
        public static final int actions = 2131230748;
        public static final int async = 2131230761;
        public static final int blocking = 2131230776;
        public static final int cancel_action = 2131230842;
        public static final int chronometer = 2131230855;
        public static final int end_padder = 2131230897;
        public static final int forever = 2131230942;
        public static final int icon = 2131230976;
        public static final int icon_group = 2131230977;
        public static final int info = 2131230988;
        public static final int italic = 2131230992;
        public static final int line1 = 2131231095;
        public static final int line3 = 2131231096;
        public static final int media_actions = 2131231137;
        public static final int normal = 2131231167;
        public static final int notification_background = 2131231169;
        public static final int notification_main_column = 2131231170;
        public static final int notification_main_column_container = 2131231171;
        public static final int right_icon = 2131231238;
        public static final int right_side = 2131231239;
        public static final int status_bar_latest_event_content = 2131231389;
        public static final int text = 2131231409;
        public static final int text2 = 2131231410;
        public static final int time = 2131231424;
        public static final int title = 2131231429;

        private IdRes2() {
        }
    }

    /**
     * Twelve consecutive values, from 2131165743 to 2131165754.
     */
    public static final class DrawableRes2 {
        public static final int notification_action_background = 2131165743;
        public static final int notification_bg = 2131165744;
        public static final int notification_bg_low = 2131165745;
        public static final int notification_bg_low_normal = 2131165746;
        public static final int notification_bg_low_pressed = 2131165747;
        public static final int notification_bg_normal = 2131165748;
        public static final int notification_bg_normal_pressed = 2131165749;
        public static final int notification_icon_background = 2131165750;
        public static final int notification_template_icon_bg = 2131165751;
        public static final int notification_template_icon_low_bg = 2131165752;
        public static final int notification_tile_bg = 2131165753;
        public static final int notify_panel_notification_icon_bg = 2131165754;

        private DrawableRes2() {
        }
    }

    /**
     * Two consecutive runs: the five compat_ values (2131099743 to 2131099747) and the fifteen
     * notification_ values (2131099822 to 2131099836).
     */
    public static final class DimenRes2 {
        public static final int compat_button_inset_horizontal_material = 2131099743;
        public static final int compat_button_inset_vertical_material = 2131099744;
        public static final int compat_button_padding_horizontal_material = 2131099745;
        public static final int compat_button_padding_vertical_material = 2131099746;
        public static final int compat_control_corner_material = 2131099747;
        public static final int notification_action_icon_size = 2131099822;
        public static final int notification_action_text_size = 2131099823;
        public static final int notification_big_circle_margin = 2131099824;
        public static final int notification_content_margin_start = 2131099825;
        public static final int notification_large_icon_height = 2131099826;
        public static final int notification_large_icon_width = 2131099827;
        public static final int notification_main_column_padding_top = 2131099828;
        public static final int notification_media_narrow_margin = 2131099829;
        public static final int notification_right_icon_size = 2131099830;
        public static final int notification_right_side_padding_top = 2131099831;
        public static final int notification_small_icon_background_padding = 2131099832;
        public static final int notification_small_icon_size_as_large = 2131099833;
        public static final int notification_subtext_size = 2131099834;
        public static final int notification_top_pad = 2131099835;
        public static final int notification_top_pad_large_text = 2131099836;

        private DimenRes2() {
        }
    }

    /**
     * Seven ascending values with gaps after 2131034258 and after 2131034271.
     */
    public static final class ColorRes2 {
        public static final int notification_action_color_filter = 2131034256;
        public static final int notification_icon_bg_color = 2131034257;
        public static final int notification_material_background_media_default_color = 2131034258;
        public static final int primary_text_default_material_dark = 2131034271;
        public static final int ripple_material_light = 2131034285;
        public static final int secondary_text_default_material_dark = 2131034286;
        public static final int secondary_text_default_material_light = 2131034287;

        private ColorRes2() {
        }
    }

    /**
     * The only constant in its holder.
     */
    public static final class BoolRes {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private BoolRes() {
        }
    }

    /**
     * These values are the entries stored in StyleableRes.FontFamily and in slots 3 to 5 of
     * StyleableRes.FontFamilyFont. If one changes, the matching array entry must change too.
     */
    public static final class AttrRes2 {
        public static final int font = 2130903238;
        public static final int fontProviderAuthority = 2130903240;
        public static final int fontProviderCerts = 2130903241;
        public static final int fontProviderFetchStrategy = 2130903242;
        public static final int fontProviderFetchTimeout = 2130903243;
        public static final int fontProviderPackage = 2130903244;
        public static final int fontProviderQuery = 2130903245;
        public static final int fontStyle = 2130903246;
        public static final int fontWeight = 2130903247;

        private AttrRes2() {
        }
    }
}
