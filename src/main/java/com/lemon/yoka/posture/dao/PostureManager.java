/*
 * Connects stored posture data with the in-memory posture manager of the parent posture package;
 * that class has the same simple name and is always written fully qualified here. loadPostures
 * reads categories and their postures from the data source, seeds the in-memory manager with them,
 * and registers this object as its observer. After that, the observer callbacks write each later
 * change back through the data source. One instance is shared through getInstance.
 */
package com.lemon.yoka.posture.dao;

import android.util.SparseArray;

import com.lemon.yoka.posture.Posture;
import com.lemon.yoka.posture.PostureCategory;
import com.lemon.yoka.posture.PostureObserver;
import com.lemon.yoka.posture.PostureRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PostureManager implements PostureObserver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set to PostureDao's shared instance. loadPostures and every observer callback read and write
     * through it.
     */
    private PostureDataSource dataSource;

    /**
     * volatile, so the double-checked locking in getInstance cannot publish a reference to a
     * half-constructed object.
     */
    private static volatile PostureManager instance;

    private PostureManager() {
        dataSource = PostureDao.getInstance();
    }

    public static PostureManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8634, new Class[0], PostureManager.class)) {
            return (PostureManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8634, new Class[0], PostureManager.class);
        }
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
     * 从dao层读数据到PostureManager
     */
    public PostureRepository loadPostures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8635, new Class[0], PostureRepository.class)) {
            return (PostureRepository) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8635, new Class[0], PostureRepository.class);
        }
        // No stored categories means nothing is cached. The method still subscribes, so data
        // arriving later is written to storage, and it returns null, which PostureLoader treats as
        // a cache miss.
        List<PostureCategory> categories = dataSource.getTypes();
        if (categories == null || categories.isEmpty()) {
            com.lemon.yoka.posture.PostureManager.getInstance().onAdded(this);
            return null;
        }

        int count = 0;
        // Postures are grouped by category type. A category whose posture list is null stays in
        // categories but gets no array entry. For example, categories holding 2 postures and null
        // give a count of 2 and one array entry.
        SparseArray<List<Posture>> posturesList = new SparseArray<>(categories.size());
        for (PostureCategory category : categories) {
            int type = category.getType();
            List<Posture> postures = dataSource.getPostures(category);
            if (postures != null) {
                count += postures.size();
                posturesList.put(type, postures);
            }
        }

        // Categories that hold no postures at all also count as missing. In this case this object
        // still subscribes, so later changes get stored.
        if (count == 0) {
            com.lemon.yoka.posture.PostureManager.getInstance().onAdded(this);
            return null;
        }

        // The in-memory manager is filled before this object subscribes to it. The repository
        // returned is that same manager.
        final int checkedId = dataSource.getCheckedId();

        com.lemon.yoka.posture.PostureManager.getInstance().init(categories, posturesList, checkedId);
        com.lemon.yoka.posture.PostureManager.getInstance().onAdded(this);

        return com.lemon.yoka.posture.PostureManager.getInstance();
    }

    @Override
    public void onPostureAdded(Posture posture) {
        if (PatchProxy.isSupport(new Object[]{posture}, this, changeQuickRedirect, false, 8636, new Class[]{Posture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{posture}, this, changeQuickRedirect, false, 8636, new Class[]{Posture.class}, Void.TYPE);
            return;
        }
        dataSource.insertResource(posture);
    }

    @Override
    public void onCategoriesUpdated(List<PostureCategory> newCategories) {
        if (PatchProxy.isSupport(new Object[]{newCategories}, this, changeQuickRedirect, false, 8637, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newCategories}, this, changeQuickRedirect, false, 8637, new Class[]{List.class}, Void.TYPE);
            return;
        }
        dataSource.saveTypes(newCategories);
    }

    @Override
    public void onVersionChanged(int categoryId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(categoryId)}, this, changeQuickRedirect, false, 8638, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(categoryId)}, this, changeQuickRedirect, false, 8638, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A version change is stored by reading the category's current postures back from the
        // in-memory manager and rewriting their link to categoryId in storage.
        List<Posture> postures = com.lemon.yoka.posture.PostureManager.getInstance().getPosturesByCategory(categoryId);
        dataSource.updateResources(postures, categoryId);
    }

    @Override
    public void onCheckedChanged(int usedId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(usedId)}, this, changeQuickRedirect, false, 8639, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(usedId)}, this, changeQuickRedirect, false, 8639, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        dataSource.deleteType(usedId);
    }

    @Override
    public void onPostureRemoved(Posture posture) {
        if (PatchProxy.isSupport(new Object[]{posture}, this, changeQuickRedirect, false, 8640, new Class[]{Posture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{posture}, this, changeQuickRedirect, false, 8640, new Class[]{Posture.class}, Void.TYPE);
            return;
        }
        dataSource.deleteResource(posture);
    }
}
