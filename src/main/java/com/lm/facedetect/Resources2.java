/*
 * Groups integer identifier constants by resource kind, each in a final holder class with a
 * private constructor so that none is ever instantiated. The only links between them are in
 * StyleableFontFamily, whose arrays list attribute ids, several equal to AttrIds constants, and
 * whose index constants give positions in those arrays.
 */
package com.lm.facedetect;

public final class Resources2 {

    private Resources2() {}

    /**
     * Each index constant selects an entry in the array of the same prefix, e.g.
     * FontFamily_fontProviderQuery = 5 selects FontFamily[5], 2130903245, which equals
     * AttrIds.fontProviderQuery.
     */
    public static final class StyleableFontFamily {
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * The platform indexes follow the array order rather than the order of the names: font at
         * 0, fontWeight at 1, fontStyle at 2. Reordering the array requires changing these indexes
         * to match.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * Index 3 selects 2130903238 (AttrIds.font), 4 selects 2130903246 (AttrIds.fontStyle) and
         * 5 selects 2130903247 (AttrIds.fontWeight).
         */
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * The six entries equal AttrIds.fontProviderAuthority through fontProviderQuery in the
         * same order, so the FontFamily_ indexes 0 to 5 map onto them directly.
         */
        public static final int[] FontFamily = {
                2130903240,
                2130903241,
                2130903242,
                2130903243,
                2130903244,
                2130903245};
        /**
         * Platform attributes come first, then app attributes written as literals equal to AttrIds
         * values. A change in AttrIds has to be repeated here by hand.
         */
        public static final int[] FontFamilyFont = {
                android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
                2130903238, 2130903246, 2130903247};
        private StyleableFontFamily() {}
    }

    /**
     * Style identifier constants; the ten TextAppearance values run consecutively and the two
     * Widget values follow later.
     */
    public static final class StyleIds {

        private StyleIds() {}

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
    }

    /**
     * String identifier constants.
     */
    public static final class StringIds {

        private StringIds() {}

        public static final int app_name = 2131623971;

        public static final int status_bar_notification_info_overflow = 2131624154;
    }

    /**
     * Layout identifier constants with consecutive values in the order listed.
     */
    public static final class LayoutIds {

        private LayoutIds() {}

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
    }

    /**
     * Integer resource identifier constants.
     */
    public static final class IntegerIds {

        private IntegerIds() {}

        public static final int cancel_button_image_alpha = 2131296261;

        public static final int status_bar_notification_info_maxnum = 2131296268;
    }

    /**
     * View identifier constants; each value is distinct and the values rise in the order listed.
     */
    public static final class ViewIds {

        private ViewIds() {}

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
    }

    /**
     * Drawable identifier constants with consecutive values in the order listed.
     */
    public static final class DrawableIds {

        private DrawableIds() {}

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
    }

    /**
     * Dimension identifier constants.
     */
    public static final class DimenIds {

        private DimenIds() {}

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
    }

    /**
     * Color identifier constants.
     */
    public static final class ColorIds {

        private ColorIds() {}

        public static final int notification_action_color_filter = 2131034256;

        public static final int notification_icon_bg_color = 2131034257;

        public static final int notification_material_background_media_default_color = 2131034258;

        public static final int primary_text_default_material_dark = 2131034271;

        public static final int ripple_material_light = 2131034285;

        public static final int secondary_text_default_material_dark = 2131034286;

        public static final int secondary_text_default_material_light = 2131034287;
    }

    /**
     * Boolean resource identifier constant.
     */
    public static final class BoolIds {

        private BoolIds() {}

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    /**
     * Attribute identifier constants; the same values appear as literals in the
     * StyleableFontFamily arrays, so both places must stay equal.
     */
    public static final class AttrIds {

        private AttrIds() {}

        public static final int font = 2130903238;

        public static final int fontProviderAuthority = 2130903240;

        public static final int fontProviderCerts = 2130903241;

        public static final int fontProviderFetchStrategy = 2130903242;

        public static final int fontProviderFetchTimeout = 2130903243;

        public static final int fontProviderPackage = 2130903244;

        public static final int fontProviderQuery = 2130903245;

        public static final int fontStyle = 2130903246;

        public static final int fontWeight = 2130903247;
    }
}
