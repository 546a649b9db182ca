/*
 * Holds one tab's name, tag, item list and PostureCategory. TabViewPager.addTabs reads
 * getPosture().getDisplayName() for each tab title, and getId returns the tag.
 */
package com.lemon.yoka.tab.posture;

import com.lemon.yoka.posture.Posture;
import com.lemon.yoka.posture.PostureCategory;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class PostureTab implements PostureTabAdapter.TabGroup<Posture> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<PostureTabAdapter.TabItem<Posture>> items;
    private PostureCategory config;
    private String name;
    private String tag;

    public PostureTab(String name, String tag, List<PostureTabAdapter.TabItem<Posture>> items, PostureCategory config) {
        this.name = name;
        // The list is stored as passed, so later changes by the caller show through getItems.
        this.items = items;
        this.config = config;
        this.tag = tag;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<PostureTabAdapter.TabItem<Posture>> getItems() {
        return items;
    }

    @Override
    public PostureCategory getPosture() {
        return config;
    }

    @Override
    public String getId() {
        return tag;
    }
}
