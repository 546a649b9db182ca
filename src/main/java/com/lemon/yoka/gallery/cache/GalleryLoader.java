/*
 * Declares the contract of a gallery media source: clear it, fetch an item by position, load
 * groups, load items for one group key with a count, and remove an item. Six nested single-method
 * listeners carry results. Only OnGroupsFiltered and OnItemsReady appear in these signatures,
 * alongside the lists that both loaders also return directly.
 */
package com.lemon.yoka.gallery.cache;

import com.lemon.yoka.gallery.cache.MediaModels.ItemHolder;
import com.lemon.yoka.gallery.cache.MediaModels.MediaItem;

import java.util.ArrayList;

public interface GalleryLoader {

    public interface OnGroupsFiltered {
        boolean onGroupsFiltered(ArrayList<ItemHolder> groups, boolean flag);
    }

    public interface OnGroupsReady {
        void onGroupsReady(ArrayList<ItemHolder> groups);
    }

    public interface OnItemLoaded {
        void onItemLoaded(ItemHolder itemHolder, MediaItem mediaItem);
    }

    public interface OnItemPathUpdated {
        void onItemPathUpdated(String path, MediaItem mediaItem);
    }

    public interface OnItemsGrouped {
        void onItemsGrouped(String groupKey, ArrayList<MediaItem> items);
    }

    public interface OnItemsReady {
        void onItemsReady(ArrayList<MediaItem> items);
    }

    void clear();

    MediaItem getItemAt(int position);

    ArrayList<ItemHolder> loadGroups(OnGroupsFiltered onGroupsFiltered);

    ArrayList<MediaItem> loadItems(String groupKey, int count, OnItemsReady onItemsReady);

    void removeItem(MediaItem mediaItem);
}
