/*
 * A named, typed category that lists the int resource ids it holds and can duplicate itself.
 */
package com.lemon.yoka.posture;

import java.util.List;

public interface PostureCategory extends Duplicable<PostureCategory> {

    String getDisplayName();

    String getName();

    int getType();

    List<Integer> getResourceIds();
}
