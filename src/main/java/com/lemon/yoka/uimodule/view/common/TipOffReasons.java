/*
 * Holds the report-type codes and the paired label and code arrays for report menus. Each label
 * array lines up by index with its code array. For example, index 0 of every pair is "其他" with
 * code 6, REPORT_TYPE_OTHER.
 */
package com.lemon.yoka.uimodule.view.common;

import com.meituan.robust.ChangeQuickRedirect;

public class TipOffReasons {

    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ReportTypes {
        int REPORT_TYPE_PORN = 1;

        int REPORT_TYPE_SPAM = 2;

        int REPORT_TYPE_VIOLENCE = 3;

        int REPORT_TYPE_POLITICS = 4;

        int REPORT_TYPE_INSULT = 5;

        int REPORT_TYPE_OTHER = 6;

        int REPORT_TYPE_INFRINGEMENT = 7;
    }

    public interface ReportErrorCodes {
        int REPORT_ERROR_CODE = 12001;
    }


    /**
     * Every getter builds a new array on each call, so a caller can change its copy without
     * affecting later calls.
     */
    public static String[] getReasons() {
        return new String[]{"其他", "色情", "垃圾广告", "血腥暴力", "政治", "侮辱诋毁"};
    }

    public static int[] getReasonCodes() {
        return new int[]{6, 1, 2, 3, 4, 5};
    }

    /**
     * The full set adds "侵权" with code 7 (REPORT_TYPE_INFRINGEMENT) at index 1.
     */
    public static String[] getAllReasons() {
        return new String[]{"其他", "侵权", "色情", "垃圾广告", "血腥暴力", "政治", "侮辱诋毁"};
    }

    public static int[] getAllReasonCodes() {
        return new int[]{6, 7, 1, 2, 3, 4, 5};
    }

    /**
     * Keeps "其他" first and lists the other five entries of getReasons in reverse order.
     */
    public static String[] getReversedReasons() {
        return new String[]{"其他", "侮辱诋毁", "政治", "血腥暴力", "垃圾广告", "色情"};
    }

    public static int[] getReversedReasonCodes() {
        return new int[]{6, 5, 4, 3, 2, 1};
    }
}
