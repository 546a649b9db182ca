/*
 * Names the event keys for option clicks on the video, picture and album edit pages, and an enum
 * of those three page kinds that reportEditPageOption takes along with an option name.
 */
package com.lemon.yoka.report2;

import com.meituan.robust.ChangeQuickRedirect;

public class EditPageReport {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String VIDEO_EDIT_PAGE_OPTION = "click_video_edit_page_option";
    private static final String PICTURE_EDIT_PAGE_OPTION = "click_picture_edit_page_option";
    private static final String ALBUM_EDIT_PAGE_OPTION = "click_album_edit_page_option";

    public static void reportEditPageOption(String optionName, EditPageType editPageType) {
    }

    public enum EditPageType {
        PIC, VIDEO, ALBUM_PIC_AND_VIDEO;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
