/*
 * Storage contract for advertisements: persisting, listing, deleting and clearing records,
 * recording how often one was shown, and making sure each record's resource files are present
 * locally.
 */
package com.lemon.yoka.advertisement.store;

import com.lemon.faceu.common.storage.advert.Advertisement;

import java.util.Collection;
import java.util.List;

public interface AdvertisementStore {
    void clear();

    void delete(Collection<Advertisement> collection);

    void ensureResources(Collection<Advertisement> collection);

    List<Advertisement> getAll();

    void insert(Collection<Advertisement> collection);

    void updateShowCount(Advertisement advertisement);
}
