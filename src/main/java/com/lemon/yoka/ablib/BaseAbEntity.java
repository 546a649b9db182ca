/*
 * Base for A/B entities that derives getKey from the class's AbLabEntitySymbol name. The name is
 * read by reflection on the first call and cached in key.
 */
package com.lemon.yoka.ablib;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseAbEntity implements AbEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String key;

    BaseAbEntity() {
    }

    @Override
    public String getKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4725, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4725, new Class[0], String.class);
        }
        if (this.key == null) {
            // Throws NullPointerException if the concrete class lacks the annotation.
            this.key = ((AbLabEntitySymbol) getClass().getAnnotation(AbLabEntitySymbol.class)).abLibName();
        }
        return this.key;
    }
}
