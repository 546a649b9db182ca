/*
 * Gives read access to postures, categories and the checked id, with lookups between postures and
 * categories. It also inherits observer add and remove from PostureListener.
 */
package com.lemon.yoka.posture;

import java.util.List;

public interface PostureRepository extends PostureListener {

    List<Posture> getPostures();

    List<PostureCategory> getCategories();

    int getCheckedId();

    List<PostureCategory> getCategoriesOf(Posture posture);

    List<Posture> getPosturesByCategory(int categoryType);
}
