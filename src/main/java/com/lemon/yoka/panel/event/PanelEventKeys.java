/*
 * String keys naming panel events for the style, pure and beauty panels: moving to centre,
 * applying an effect, moving a beauty group, and the style panel's move-to-original event.
 */
package com.lemon.yoka.panel.event;

public class PanelEventKeys {
    public static final String styleMoveCenter = "style_move_center";
    public static final String pureMoveCenter = "pure_move_center";
    public static final String styleApplyEffect = "style_apply_effect";
    public static final String pureApplyEffect =   "pure_apply_effect";
    public static final String beautyGroupMovePosition  =  "beauty_group_move_position";
    public static final String beautyMoveCenter = "beauty_move_center";
    public static final String beautyApplyEffect = "beauty_apply_effect";

    public static final String styleMoveToOriginal = "style_move_to_original";
}
