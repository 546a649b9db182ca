/*
 * Wraps a display name, a tag and a Posture as a tab item. getKey returns the tag, and getValue
 * and setValue read and replace the same Posture field that the typed accessors use.
 */
package com.lemon.yoka.tab.posture;

import com.lemon.yoka.posture.Posture;
import com.meituan.robust.ChangeQuickRedirect;

public class PostureItem implements PostureTabAdapter.TabItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private String tag;
    private Posture postureResource;

    public PostureItem(String name, String tag, Posture posture) {
        this.name = name;
        postureResource = posture;
        this.tag = tag;
    }

    @Override
    public String getName() {
        return name;
    }

    public Posture getPostureResource() {
        return postureResource;
    }

    public void setPostureResource(Posture posture) {
        postureResource = posture;
    }

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    public Object getValue() {
        return getPostureResource();
    }

    @Override
    public void setValue(Object value) {
        // A non-Posture value throws ClassCastException; null is stored as is.
        setPostureResource((Posture) value);

    }
}
