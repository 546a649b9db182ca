/*
 * Mutable value holder for one H5 entry: the image to display, the URL to open, the project name
 * sent in reports and an integer weight, each with a plain getter and setter.
 */
package com.lemon.yoka.webjs;

import com.meituan.robust.ChangeQuickRedirect;

public class H5Entry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String imageUrl;
    private String jumpUrl;
    private String project;
    private int weight;

    /**
     * No checks are made, so values are stored exactly as given, null strings included.
     */
    public H5Entry(String imageUrl, String jumpUrl, String project, int weight) {
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
        this.project = project;
        this.weight = weight;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getProject() {
        return this.project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
