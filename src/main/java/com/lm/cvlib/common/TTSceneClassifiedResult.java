/*
 * Holds up to 10 scene guesses; sceneCount tells how many leading slots toString reads.
 */
package com.lm.cvlib.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TTSceneClassifiedResult {

    /**
     * 最大检测场景子项
     */
    public static final int LM_MAX_SCENE_COUNT = 10;

    public static ChangeQuickRedirect changeQuickRedirect;

    // 返回检测结果的子项结果
    public int sceneCount;
    public TTSceneClassifiedInfo[] sceneItems = new TTSceneClassifiedInfo[LM_MAX_SCENE_COUNT];

    @Override public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12117,
                new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12117,
                    new Class[0], String.class);
        }
        StringBuilder builder = new StringBuilder();
        // Reads sceneItems[0] to sceneItems[sceneCount - 1]. A count above 10, or a null slot in
        // that range, throws, and a count of 0 yields an empty string. Each item is followed by ",
        // ".
        for (int i =0; i < sceneCount; i++) {
            builder.append(sceneItems[i].toString()).append(", ");
        }
        return builder.toString();
    }

}
