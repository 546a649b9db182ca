/*
 * Declares the single source from which gallery screens obtain their media items.
 */
package com.lemon.yoka.gallery.ui;

import com.lemon.yoka.gallery.cache.MediaModels.MediaItem;

import java.util.List;

public interface GalleryItemProvider {
    List<MediaItem> getGalleryItems();
}
