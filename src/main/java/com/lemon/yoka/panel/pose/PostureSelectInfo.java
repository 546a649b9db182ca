package com.lemon.yoka.panel.pose;

/**
 * A posture chosen from outside the panel (a deep link): the category type to open and the posture
 * in it.
 */
public class PostureSelectInfo {
    private final int typeId;
    private final int postureId;

    public PostureSelectInfo(int typeId, int postureId) {
        this.typeId = typeId;
        this.postureId = postureId;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getPostureId() {
        return postureId;
    }
}
