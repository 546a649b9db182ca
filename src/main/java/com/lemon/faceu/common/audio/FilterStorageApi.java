/*
 * Declares a storage contract for EffectInfo records: listener registration, single and batch
 * save, batch delete, count, lookups by download state, by one id or many, a per-type download
 * check, and close.
 */
package com.lemon.faceu.common.audio;

import com.lemon.faceu.common.storage.LongKeyCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface FilterStorageApi {

    void addListener(int noti, LongKeyCache.Listener listener);
    boolean saveInfo(EffectInfo info);
    void saveAll(List<EffectInfo> effectInfos);
    void deleteAll(List<EffectInfo> effectInfos);
    int count();
    ArrayList<EffectInfo> getDownloaded();
    ArrayList<EffectInfo> getNotDownloaded();
    void removeListener(int notifyMode, LongKeyCache.Listener listener);
    EffectInfo getById(long id);
    void close();
    HashMap<Integer, EffectInfo> getByIds(long[] ids);
    boolean isTypeDownloaded(int type);
}
