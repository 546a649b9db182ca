/*
 * Receives posture additions and removals, category list updates, version changes and a changed
 * checked id.
 */
package com.lemon.yoka.posture;

import java.util.List;

public interface PostureObserver {

    void onPostureAdded(Posture posture);

    void onPostureRemoved(Posture posture);

    void onCategoriesUpdated(List<PostureCategory> categories);

    void onVersionChanged(int version);

    void onCheckedChanged(int id);
}
