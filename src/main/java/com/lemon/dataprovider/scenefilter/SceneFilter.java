/*
 * Holds one scene's recommendation settings as a row of scene_to_recommend_filter, keyed by scene
 * id. The two integer lists are kept as Java lists here; the DAO turns them into strings with
 * IntegerListConverter on insert and back on read. The read path builds each object through the
 * two-argument constructor and fills every other column through its setter. getDisplayName,
 * toString and joinFilterList check PatchProxy for a redirect before running their own bodies.
 */
package com.lemon.dataprovider.scenefilter;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Entity(tableName = "scene_to_recommend_filter")
public class SceneFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * scene_id is the primary key, which lets the DAO's INSERT OR REPLACE overwrite an existing
     * scene instead of adding a second row.
     */
    @PrimaryKey
    @ColumnInfo(name = "scene_id")
    private int sceneId;
    @ColumnInfo(name = "url_prefix")
    private String urlPrefix;
    @ColumnInfo(name = "icon_url")
    private String iconUrl;
    @ColumnInfo(name = "remark_name")
    private String remarkName;
    @ColumnInfo(name = "display_name")
    private String displayName;
    @ColumnInfo(name = "display_wording")
    private String displayWord;
    @ColumnInfo(name = "recommend_filter_list")
    private List<Integer> recommendFilterList;
    /**
     * A primitive, so it is 0 until set and is never null; the DAO binds it without a null check.
     */
    @ColumnInfo(name = "confidence_level")
    private float confidenceLevel;
    @ColumnInfo(name = "tips")
    private String tips;
    @ColumnInfo(name = "background_color")
    private String backgroundColor;
    //互斥场景
    @ColumnInfo(name = "mutex_scene")
    private List<Integer> mutexScenes;

    /**
     * Leaves the strings and the mutex list null and the confidence at 0 until setters run.
     */
    public SceneFilter(int sceneId, List<Integer> recommendFilterList) {
        this.sceneId = sceneId;
        this.recommendFilterList = recommendFilterList;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * Returns "" for both null and empty, so callers never receive null. For the same reason, the
     * insert adapter stores an empty string rather than NULL for a missing name.
     */
    public String getDisplayName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], String.class);
        }
        return TextUtils.isEmpty(displayName) ? "" : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayWord() {
        return displayWord;
    }

    public void setDisplayWord(String displayWord) {
        this.displayWord = displayWord;
    }

    /**
     * Returns the list held by this object itself, so changes a caller makes to it show up here.
     */
    public List<Integer> getRecommendFilterList() {
        return recommendFilterList;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setRecommendFilterList(List<Integer> recommendFilterList) {
        this.recommendFilterList = recommendFilterList;
    }

    public float getConfidenceLevel() {
        return confidenceLevel;
    }

    public void setConfidenceLevel(float confidenceLevel) {
        this.confidenceLevel = confidenceLevel;
    }

    public List<Integer> getMutexScenes() {
        return mutexScenes;
    }

    public void setMutexScenes(List<Integer> mutexScenes) {
        this.mutexScenes = mutexScenes;
    }

    /**
     * Only the scene id and the recommended filters appear; the display text, URLs, confidence and
     * mutex scenes are left out.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 297, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 297, new Class[0], String.class);
        }
        return "SceneFilter{" +
                "sceneId=" + sceneId +
                ", filterList=" + joinFilterList(recommendFilterList) +
                '}';
    }

    /**
     * Writes each id followed by a comma, so [3, 7] becomes "[3,7,]". An empty list gives "[]",
     * and a null list also gives "[]" through the check below.
     */
    private String joinFilterList(List<Integer> recommendFilterList) {
        if (PatchProxy.isSupport(new Object[]{recommendFilterList}, this, changeQuickRedirect, false, 298, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{recommendFilterList}, this, changeQuickRedirect, false, 298, new Class[]{List.class}, String.class);
        }

        if (recommendFilterList == null) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (Integer i : recommendFilterList) {
            sb.append(i);
            sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }
}
