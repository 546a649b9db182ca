package com.lm.camerabase.utils;

/**
 * Small checks on paths and metadata strings.
 */
public class PathUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmptyPath(String path) {
        return isEmpty(path) || path.trim().length() == 0;
    }

    /**
     * A path that names no file: empty, blank, or ending in a separator.
     */
    public static boolean isInvalidPath(String path) {
        return isEmptyPath(path) || path.endsWith("/");
    }

    /**
     * The integer of a metadata value; 0 when there is none or it is not a number.
     */
    public static int parseMetaInt(String value) {
        if (isEmptyPath(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
