/*
 * Groups a result code with a hand count and up to 10 hands, and prints them for logging.
 */
package com.lm.cvlib.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class TTHandAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int resultCode;
    /** 手的检测个数 */
    public int handCount;
    /**
     * 手的检测数据
     */
    public TTHand[] hands =
            new TTHand[10];

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12114,
                new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12114,
                    new Class[0], String.class);
        }
        // Arrays.toString prints all 10 slots regardless of handCount, so unused slots show as
        // null. With no hands filled it prints 0:[null, null, …].
        return handCount + ":" + Arrays.toString(hands);
    }
}
