/*
 * Keeps one shared copy of the posture catalogue and reports changes in it to observers. It holds
 * the category list, a SparseArray of posture lists keyed by category id, the selected id, and a
 * separate map of PostureInfo records keyed by resource id. update compares incoming data with
 * what is stored and calls the observers for category, per-category and selection changes, in that
 * order. The put, update and detail methods create or change PostureInfo records, and some of them
 * notify observers. getInstance is the only method that locks, so callers must keep all other
 * calls on one thread or synchronize them themselves.
 */
package com.lemon.yoka.posture;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The repository getters read the fields that init and update fill, so before either has run they
 * return null, or -1 for the checked id.
 */
public class PostureManager implements PostureRepository {
    private static final String TAG = "PostureProviderImpl";
    /**
     * When a patch is loaded, each PatchProxy.isSupport check below returns true and
     * accessDispatch runs the patched body in place of the code that follows it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * It is volatile so that the double-checked locking in getInstance cannot publish a half-built
     * object to another thread.
     */
    private static volatile PostureManager instance;
    private List<PostureCategory> postureTypes;
    /**
     * Keys are category ids (see getPosturesByCategory), and values are the postures in that
     * category.
     */
    private SparseArray<List<Posture>> postureInfos;
    private int selectId = -1;
    private boolean hasInited;
    /**
     * The weak references let observers be garbage-collected without unregistering. Cleared
     * references are skipped when notifying but stay in the list.
     */
    private List<WeakReference<PostureObserver>> listeners = new ArrayList<>();
    /**
     * Keyed by resource id and filled only through putPosture and updatePosture; it is independent
     * of postureInfos.
     */
    private volatile Map<Integer, PostureInfo> postureInfoMap = new HashMap<>();

    private PostureManager() {
    }

    public static PostureManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8586, new Class[0], PostureManager.class)) {
            return (PostureManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8586, new Class[0], PostureManager.class);
        }
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (PostureManager.class) {
                if (instance == null) {
                    instance = new PostureManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the given references as they are, without copying them or notifying anyone, so a
     * later update compares against these exact objects.
     */
    public void init(List<PostureCategory> postureTypes, SparseArray<List<Posture>> postureInfos, int selectId) {
        this.postureTypes = postureTypes;
        this.postureInfos = postureInfos;
        this.selectId = selectId;
    }

    public void update(List<PostureCategory> postureTypes, SparseArray<List<Posture>> postureInfos, int selectId) {
        if (PatchProxy.isSupport(new Object[]{postureTypes, postureInfos, new Integer(selectId)}, this, changeQuickRedirect, false, 8587, new Class[]{List.class, SparseArray.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{postureTypes, postureInfos, new Integer(selectId)}, this, changeQuickRedirect, false, 8587, new Class[]{List.class, SparseArray.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // On the first update nothing is compared: everything is taken as new and only a category
        // change is reported.
        if (this.postureTypes == null) {
            this.postureTypes = postureTypes;
            this.postureInfos = postureInfos;
            this.selectId = selectId;
            notifyTypesChanged(postureTypes);
            return;
        }
        // Compares position by position using equals; for PostureTypeData that ignores
        // resourceIds.
        boolean isTypeSame = isSameList(this.postureTypes, postureTypes);

        // Computed before selectId is overwritten so the old value can still be compared.
        boolean isSelectedChanged = this.selectId != selectId;
        this.selectId = selectId;

        if (isTypeSame) {
            this.postureTypes = postureTypes;

            // Indexes both SparseArrays by position up to the category count, so each must hold at
            // least that many entries. SparseArray keeps its keys sorted, so position i must mean
            // the same category in both.
            int tmpSize = postureTypes.size();
            for (int i = 0; i < tmpSize; i++) {
                // The comparison must run before put, because put replaces the stored list that is
                // being compared.
                boolean isSame = isSameList(postureInfos.valueAt(i), this.postureInfos.valueAt(i));
                this.postureInfos.put(postureInfos.keyAt(i), postureInfos.valueAt(i));

                // Any posture that is Updatable and reports isUpdate() makes the category count as
                // changed, even when the lists are equal.
                for (Posture info : postureInfos.valueAt(i)) {
                    if (info instanceof Updatable) {
                        if (((Updatable) info).isUpdate()) {
                            isSame = false;
                            break;
                        }
                    }
                }

                // Observers get onVersionChanged with the category key, only for categories found
                // to differ.
                if (!isSame) {
                    notifyInfoRemoved(postureInfos.keyAt(i));
                }
            }
        } else {
            // When the categories differ, the per-category lists are replaced as a whole and no
            // per-category notifications are sent.
            this.postureTypes = postureTypes;
            this.postureInfos = postureInfos;

            notifyTypesChanged(postureTypes);
        }

        // The selection callback always fires after any category or per-category callbacks from
        // the same update.
        if (isSelectedChanged) {
            notifySelectChanged(selectId);
        }
    }

    /**
     * Lists of different sizes are never equal. Otherwise elements are compared pairwise, so [A,
     * B] against [B, A] returns false at index 0. A null element in list1 throws a
     * NullPointerException.
     */
    private <T> boolean isSameList(@NonNull List<T> list1, @NonNull List<T> list2) {
        if (PatchProxy.isSupport(new Object[]{list1, list2}, this, changeQuickRedirect, false, 8588, new Class[]{List.class, List.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{list1, list2}, this, changeQuickRedirect, false, 8588, new Class[]{List.class, List.class}, Boolean.TYPE);
        }
        if (list1.size() != list2.size()) {
            return false;
        }

        int tmpSize = list1.size();
        for (int i = 0; i < tmpSize; i++) {
            boolean isSame = list1.get(i).equals(list2.get(i));
            if (!isSame) {
                return isSame;
            }
        }

        return true;
    }

    @Override
    public List<Posture> getPostures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8589, new Class[0], List.class)) {
            return (List<Posture>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8589, new Class[0], List.class);
        }
        if (postureInfos == null) return null;
        // Returns a new flattened list on each call, with the categories in ascending key order.
        // It is null before any data has been stored.
        List<Posture> list = new ArrayList<>();
        int tmpSize = postureInfos.size();
        for (int i = 0; i < tmpSize; i++) {
            list.addAll(postureInfos.valueAt(i));
        }
        return list;
    }

    @Override
    public List<PostureCategory> getCategories() {
        return postureTypes;
    }

    @Override
    public List<Posture> getPosturesByCategory(int categoryId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(categoryId)}, this, changeQuickRedirect, false, 8590, new Class[]{Integer.TYPE}, List.class)) {
            return (List<Posture>) PatchProxy.accessDispatch(new Object[]{new Integer(categoryId)}, this, changeQuickRedirect, false, 8590, new Class[]{Integer.TYPE}, List.class);
        }
        if (postureInfos == null){
            return null;
        }
        // An unknown category id gives null, the same as having no data at all.
        return postureInfos.get(categoryId);
    }

    @Override
    public int getCheckedId() {
        return selectId;
    }

    @Override
    public List<PostureCategory> getCategoriesOf(Posture posture) {
        if (PatchProxy.isSupport(new Object[]{posture}, this, changeQuickRedirect, false, 8591, new Class[]{Posture.class}, List.class)) {
            return (List<PostureCategory>) PatchProxy.accessDispatch(new Object[]{posture}, this, changeQuickRedirect, false, 8591, new Class[]{Posture.class}, List.class);
        }
        // Returns null when there are no categories, but an empty list when categories exist and
        // none of them contains the posture.
        if (postureTypes == null || postureTypes.isEmpty()) {
            return null;
        }

        List<PostureCategory> list = new ArrayList<>(postureTypes.size());
        int id = posture.getResourceId();
        for (PostureCategory data : postureTypes) {
            // The int id is autoboxed, so contains matches by Integer.equals; for example, id 7
            // matches a category whose resourceIds hold 7.
            if (data.getResourceIds().contains(id)) {
                if (list == null) {
                    list = new ArrayList<>(postureTypes.size());
                }

                list.add(data);
            }
        }

        return list;
    }

    @Override
    public void onAdded(PostureObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 8592, new Class[]{PostureObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 8592, new Class[]{PostureObserver.class}, Void.TYPE);
            return;
        }
        // Duplicates are not checked, so adding one observer twice makes it receive every callback
        // twice.
        listeners.add(new WeakReference<>(observer));
    }

    @Override
    public void onRemoved(PostureObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 8593, new Class[]{PostureObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 8593, new Class[]{PostureObserver.class}, Void.TYPE);
            return;
        }
        // Matches by identity and removes only the first matching entry.
        for (Iterator<WeakReference<PostureObserver>> it = listeners.iterator(); it.hasNext(); ) {
            WeakReference<PostureObserver> item = it.next();
            if (observer == item.get()) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Sends onPostureAdded to every live observer. No callback may call onAdded or onRemoved,
     * because changing the ArrayList during the for-each makes its iterator throw
     * ConcurrentModificationException.
     */
    private void notifyInfoUpdated(PostureInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 8594, new Class[]{PostureInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 8594, new Class[]{PostureInfo.class}, Void.TYPE);
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (WeakReference<PostureObserver> listener : listeners) {
            PostureObserver l = listener.get();
            if (l != null) {
                l.onPostureAdded(info);
            }
        }
    }

    /**
     * Sends onCategoriesUpdated with the full new category list.
     */
    private void notifyTypesChanged(List<PostureCategory> types) {
        if (PatchProxy.isSupport(new Object[]{types}, this, changeQuickRedirect, false, 8595, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{types}, this, changeQuickRedirect, false, 8595, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (WeakReference<PostureObserver> listener : listeners) {
            PostureObserver l = listener.get();
            if (l != null) {
                l.onCategoriesUpdated(types);
            }
        }
    }

    /**
     * Sends onPostureRemoved with the given record.
     */
    private void notifyInfoChanged(Posture info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 8596, new Class[]{Posture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 8596, new Class[]{Posture.class}, Void.TYPE);
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (WeakReference<PostureObserver> listener : listeners) {
            PostureObserver l = listener.get();
            if (l != null) {
                l.onPostureRemoved(info);
            }
        }
    }

    /**
     * Sends onVersionChanged with a category id.
     */
    private void notifyInfoRemoved(int category) {
        if (PatchProxy.isSupport(new Object[]{new Integer(category)}, this, changeQuickRedirect, false, 8597, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(category)}, this, changeQuickRedirect, false, 8597, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (WeakReference<PostureObserver> listener : listeners) {
            PostureObserver l = listener.get();
            if (l != null) {
                l.onVersionChanged(category);
            }
        }
    }

    /**
     * Sends onCheckedChanged with the newly selected id.
     */
    private void notifySelectChanged(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 8598, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 8598, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (WeakReference<PostureObserver> listener : listeners) {
            PostureObserver l = listener.get();
            if (l != null) {
                l.onCheckedChanged(id);
            }
        }
    }

    public PostureInfo getPosture(int resourceId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId)}, this, changeQuickRedirect, false, 8599, new Class[]{Integer.TYPE}, PostureInfo.class)) {
            return (PostureInfo) PatchProxy.accessDispatch(new Object[]{new Integer(resourceId)}, this, changeQuickRedirect, false, 8599, new Class[]{Integer.TYPE}, PostureInfo.class);
        }
        // Returns null for a resource id that was never put or has been cleared.
        return postureInfoMap.get(resourceId);
    }

    public PostureInfo putPosture(int resourceId, String name, @NonNull String iconUrl, @NonNull String iconSelectedUrl, @NonNull String resourceUrl, int resourceVersion) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId), name, iconUrl, iconSelectedUrl, resourceUrl, new Integer(resourceVersion)}, this, changeQuickRedirect, false, 8600, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE}, PostureInfo.class)) {
            return (PostureInfo) PatchProxy.accessDispatch(new Object[]{new Integer(resourceId), name, iconUrl, iconSelectedUrl, resourceUrl, new Integer(resourceVersion)}, this, changeQuickRedirect, false, 8600, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE}, PostureInfo.class);
        }

        // Replaces any existing record for the same id without notifying anyone and without
        // setting the pending flag.
        PostureInfo info = PostureInfo.create(resourceId, name, iconUrl, iconSelectedUrl, resourceUrl, resourceVersion);
        postureInfoMap.put(resourceId, info);
        return info;
    }

    public PostureInfo updatePosture(int resourceId, String name, @NonNull String iconUrl, @NonNull String iconSelectedUrl, @NonNull String resourceUrl, int resourceVersion, int categoryId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId), name, iconUrl, iconSelectedUrl, resourceUrl, new Integer(resourceVersion), new Integer(categoryId)}, this, changeQuickRedirect, false, 8601, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE}, PostureInfo.class)) {
            return (PostureInfo) PatchProxy.accessDispatch(new Object[]{new Integer(resourceId), name, iconUrl, iconSelectedUrl, resourceUrl, new Integer(resourceVersion), new Integer(categoryId)}, this, changeQuickRedirect, false, 8601, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE}, PostureInfo.class);
        }

        // A new record is created in the force-update form and marked pending. An existing record
        // has each differing field written back, and pending is set from whether anything changed.
        PostureInfo info = postureInfoMap.get(resourceId);
        if (info == null) {
            info = PostureInfo.createForceUpdate(resourceId, name, iconUrl, iconSelectedUrl, resourceUrl, resourceVersion);
            info.setPending(true);

            postureInfoMap.put(resourceId, info);
        } else {
            boolean isChanged = false;

            // A null argument differs from a non-null stored value, and two nulls match.
            if (iconUrl == null ? info.getIconUrl() != null : !iconUrl.equals(info.getIconUrl())) {
                info.setFeaturePack(iconUrl);
                isChanged = true;
            }

            if (iconSelectedUrl == null ? info.getFeaturePack() != null : !iconSelectedUrl.equals(info.getFeaturePack())) {
                info.setIconSelected(iconSelectedUrl);
                isChanged = true;
            }

            if (resourceUrl == null ? info.getIconSelectedUrl() != null : !resourceUrl.equals(info.getIconSelectedUrl())) {
                info.setDescription(resourceUrl);
                info.setDownloadStatus(0);
                isChanged = true;
            }

            if (resourceVersion != info.getVersion()) {
                info.setVersion(resourceVersion);
                isChanged = true;
            }

            if (name == null ? info.getName() != null : !name.equals(info.getName())) {
                info.setName(name);
                isChanged = true;
            }

            // Pending shows only this call's result, so a second call with identical arguments
            // sets it back to false.
            info.setPending(isChanged);
        }
        return info;
    }

    void updateDownloadStatus(int id, int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(status)}, this, changeQuickRedirect, false, 8602, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(status)}, this, changeQuickRedirect, false, 8602, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The id must already be in postureInfoMap; otherwise get returns null and the next line
        // throws a NullPointerException.
        PostureInfo info = postureInfoMap.get(id);
        info.setDownloadStatus(status);

        // Observers see the change through onPostureAdded, with the same record object.
        notifyInfoUpdated(info);
    }

    void updatePostureDetail(int id, boolean isUpdate, String iconUrl, String name, String featurePack, String thumbnailUrl) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Byte(isUpdate ? (byte) 1 : (byte) 0), iconUrl, name, featurePack, thumbnailUrl}, this, changeQuickRedirect, false, 8603, new Class[]{Integer.TYPE, Boolean.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Byte(isUpdate ? (byte) 1 : (byte) 0), iconUrl, name, featurePack, thumbnailUrl}, this, changeQuickRedirect, false, 8603, new Class[]{Integer.TYPE, Boolean.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // It needs an existing record, like updateDownloadStatus. All five fields are overwritten
        // unconditionally, even when they are unchanged, and then observers are notified.
        PostureInfo info = postureInfoMap.get(id);
        info.setUpdate(isUpdate);
        info.setIconUrl(iconUrl);
        info.setDisplayName(name);
        info.setRemarkName(featurePack);
        info.setThumbnailUrl(thumbnailUrl);

        notifyInfoUpdated(info);
    }

    public void removeAllExcept(List<Integer> ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 8604, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 8604, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Each entry whose key is not in ids is reported through onPostureRemoved. The map itself
        // is left unchanged, and the report order follows the HashMap's unspecified order.
        for (Map.Entry<Integer, PostureInfo> info : postureInfoMap.entrySet()) {
            if (!ids.contains(info.getKey())) {
                notifyInfoChanged(info.getValue());
            }
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8605, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8605, new Class[0], Void.TYPE);
            return;
        }
        // Empties only the PostureInfo records. Categories, per-category lists and the selection
        // stay, and no observer is notified.
        postureInfoMap.clear();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8606, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8606, new Class[0], String.class);
        }
        // Describes the whole shared state, including the raw listener references, for logging.
        return "PostureProviderImpl{" +
                "postureTypeList=" + postureTypes +
                ", postureInfoSparseArray=" + postureInfos +
                ", selectId=" + selectId +
                ", hasInited=" + hasInited +
                ", updateListenerList=" + listeners +
                ", postureInfoMap=" + postureInfoMap +
                '}';
    }
}
