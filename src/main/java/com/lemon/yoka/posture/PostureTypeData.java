/*
 * Holds one posture category as a type code, a display name, a name and the resource ids that
 * belong to it. Equality and hashing cover only type, displayName and name. PostureManager.update
 * therefore treats two category lists as the same even when their resourceIds differ.
 */
package com.lemon.yoka.posture;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class PostureTypeData implements PostureCategory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int type;
    private String displayName;
    private String name;
    /**
     * The list passed to the constructor is stored by reference, so later changes to that list
     * show through getResourceIds.
     */
    private List<Integer> resourceIds;

    public PostureTypeData(int type, String displayName, String name, List<Integer> resourceIds) {
        this.type = type;
        this.displayName = displayName;
        this.name = name;
        this.resourceIds = resourceIds;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Integer> getResourceIds() {
        return resourceIds;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 8607, new Class[]{Object.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 8607, new Class[]{Object.class}, Boolean.TYPE);
        }
        if (this == o) return true;
        // The getClass test means a subclass instance never equals a PostureTypeData, even when
        // every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        PostureTypeData data = (PostureTypeData) o;
        return type == data.type
                && ObjectUtil.equals(displayName, data.displayName)
                && ObjectUtil.equals(name, data.name);
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8608, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8608, new Class[0], Integer.TYPE)).intValue();
        }
        // Hashes the same three fields that equals compares, with type boxed to Integer, so equal
        // objects give equal hashes.
        return Arrays.hashCode(new Object[]{type, displayName, name});
    }

    @Override
    public PostureCategory duplicate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8609, new Class[0], PostureCategory.class)) {
            return (PostureCategory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8609, new Class[0], PostureCategory.class);
        }
        // The copy passes the same resourceIds list to the constructor, so the original and the
        // copy share one list instance.
        return new PostureTypeData(type, displayName, name, resourceIds);
    }
}
