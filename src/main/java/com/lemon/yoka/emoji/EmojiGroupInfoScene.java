/*
 * Fetches sticker lists for a set of emoji groups in batches of at most 20 group ids, fills each
 * matching group's stickerIds in the supplied flavors, collects the parsed stickers, and hands
 * everything to a listener. start() sends one request for the next slice of groupIds and advances
 * fetchedCount. The BatchCallback for that slice parses the reply against the same slice and then
 * calls start() again, so batches run one after another rather than in parallel. Once fetchedCount
 * reaches the size of groupIds, start() reports the flavors and stickers through onComplete. A
 * length mismatch, a parse error or a network failure ends the chain through onError.
 */
package com.lemon.yoka.emoji;

import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.scene.HttpScene;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.faceu.common.storage.EmojiInfo;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.emoji.EmojiManager.EmojiFlavor;
import com.lemon.yoka.emoji.EmojiManager.EmojiGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiGroupInfoScene {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MAX_BATCH = 20;
    static final String TAG = "HttpSceneGetEmojiGroupInfo";
    /**
     * Edited in place: each fetched group's stickerIds array is replaced, and this same array is
     * passed back on completion.
     */
    EmojiFlavor[] flavors;
    int flavorVersion;
    List<Integer> groupIds;
    GroupInfoListener listener;
    String mUrlPrefix;
    /**
     * Index into groupIds of the first id not yet requested. It advances when a batch is sent, not
     * when its reply arrives, which is why each BatchCallback carries its own startIndex.
     */
    int fetchedCount = 0;
    String cdnPrefix;
    /**
     * Accumulates stickers from every batch in reply order. A group with no local match adds none.
     */
    List<EmojiInfo> stickers;

    public interface GroupInfoListener {
        void onComplete(int version, String urlPrefix, EmojiFlavor[] flavors, List<EmojiInfo> stickers, String resourcePrefix);

        void onError();
    }

    /**
     * Remembers which slice of groupIds its request covered, because reply arrays are matched to
     * ids only by position.
     */
    class BatchCallback implements HttpScene.SceneCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        int mCount;
        int startIndex;

        public BatchCallback(int startIndex, int count) {
            this.startIndex = startIndex;
            this.mCount = count;
        }

        @Override
        public void onSceneSuccess(HttpScene scene, JSONObject retData) {
            // When a replacement is registered through changeQuickRedirect, PatchProxy runs it and
            // the body below is skipped; the same guard opens the other methods.
            if (PatchProxy.isSupport(new Object[]{scene, retData}, this, changeQuickRedirect, false, 6731, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{scene, retData}, this, changeQuickRedirect, false, 6731, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
                return;
            }
            try {
                JSONArray groupArr = retData.getJSONObject("data").getJSONArray("stickers");
                // The reply must hold one sticker array per requested id, in request order. Any
                // other length fails the whole update.
                if (groupArr.length() != this.mCount) {
                    Logger2.error(EmojiGroupInfoScene.TAG, "groupArrLen: %d, count: %d", groupArr.length(), Integer.valueOf(this.mCount));
                    onSceneFailed(scene, null);
                    return;
                }
                int k;
                // Rebuilt for each batch from all flavors, so a group id finds its EmojiGroup
                // whatever its flavor. If the same id appears twice, the later group wins.
                Map<Integer, EmojiGroup> groupMap = new HashMap();
                for (k = 0; k < EmojiGroupInfoScene.this.flavors.length; k++) {
                    for (int j = 0; j < EmojiGroupInfoScene.this.flavors[k].groups.length; j++) {
                        groupMap.put(Integer.valueOf(EmojiGroupInfoScene.this.flavors[k].groups[j].groupId), EmojiGroupInfoScene.this.flavors[k].groups[j]);
                    }
                }
                for (int i = 0; i < this.mCount; i++) {
                    JSONArray stickerArr = groupArr.getJSONArray(i);
                    // Reply entry i belongs to groupIds[startIndex + i]. For example, in the
                    // second batch of 45 ids startIndex is 20, so entry 3 updates
                    // groupIds.get(23).
                    int groupId = EmojiGroupInfoScene.this.groupIds.get(this.startIndex + i).intValue();
                    EmojiGroup emojiGroup = (EmojiGroup) groupMap.get(Integer.valueOf(groupId));
                    // An id absent from the flavors is only logged. Its stickers are skipped, and
                    // the rest of the batch is still applied.
                    if (emojiGroup == null) {
                        Logger2.error(EmojiGroupInfoScene.TAG, "can't find groupId %d for update", Integer.valueOf(groupId));
                    } else {
                        // One slot per sticker, filled in reply order. The loop below reuses k as
                        // the sticker index.
                        emojiGroup.stickerIds = new int[stickerArr.length()];
                        int next = 0;
                        while (true) {
                            k = next;
                            if (k >= stickerArr.length()) {
                                break;
                            }
                            JSONObject stickerObj = stickerArr.getJSONObject(k);
                            EmojiInfo emojiInfo = new EmojiInfo();
                            emojiInfo.setId(StringUtils.parseLong(stickerObj.getString("i")));
                            emojiInfo.setShortUrl(stickerObj.getString("b"));
                            emojiInfo.setThumbUrl(stickerObj.getString("s"));
                            emojiInfo.setName(stickerObj.getString("n"));
                            EmojiGroupInfoScene.this.stickers.add(emojiInfo);
                            // The parsed long id is cast to int here, which keeps only its low 32
                            // bits.
                            emojiGroup.stickerIds[k] = (int) emojiInfo.getId();
                            next = k + 1;
                        }
                    }
                }
                // request the next batch, or report completion
                EmojiGroupInfoScene.this.start();
            } catch (JSONException e) {
                // A missing key or a value of the wrong type anywhere in the reply ends up here
                // and fails the update.
                Logger2.error(EmojiGroupInfoScene.TAG, "parse emoji group failed, " + e.getMessage());
                onSceneFailed(scene, null);
            }
        }

        @Override
        public void onSceneFailed(HttpScene scene, JSONObject retData) {
            if (PatchProxy.isSupport(new Object[]{scene, retData}, this, changeQuickRedirect, false, 6732, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{scene, retData}, this, changeQuickRedirect, false, 6732, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
            } else {
                // A failed batch ends the chain: no further batch is requested, and onComplete is
                // not reached from this callback.
                EmojiGroupInfoScene.this.listener.onError();
            }
        }
    }

    public EmojiGroupInfoScene(int flavorVersion, String urlPrefix, EmojiFlavor[] flavors, List<Integer> groupIds, String cdnPrefix, GroupInfoListener listener) {
        this.flavorVersion = flavorVersion;
        this.mUrlPrefix = urlPrefix;
        this.flavors = flavors;
        this.groupIds = groupIds;
        this.cdnPrefix = cdnPrefix;
        this.listener = listener;
        this.stickers = new ArrayList();
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6730, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6730, new Class[0], Void.TYPE);
            return;
        }
        // This is also the exit for an empty groupIds. The listener then gets onComplete at once
        // with no request, for example when every group was reused locally.
        if (this.fetchedCount >= this.groupIds.size()) {
            this.listener.onComplete(this.flavorVersion, this.mUrlPrefix, this.flavors, this.stickers, this.cdnPrefix);
            return;
        }
        // Takes up to 20 ids from the remaining ones. With 45 ids the batches cover 0–19, 20–39
        // and 40–44, and fetchedCount goes 20, 40, 45. The fourth start() sees 45 >= 45 and
        // completes.
        int count = this.groupIds.size() - this.fetchedCount;
        if (count > 20) {
            count = 20;
        }
        JSONArray second = new JSONArray();
        for (int i = 0; i < count; i++) {
            // Ids are sent as strings in a JSON array under "second".
            second.put(String.valueOf(this.groupIds.get(this.fetchedCount + i)));
        }
        Map<String, Object> postData = new HashMap();
        postData.put("uid", FuCore.getInstance().getAccountInfoStorage().getUid());
        postData.put("token", FuCore.getInstance().getAccountInfoStorage().getToken());
        postData.put("second", second);
        HttpScene scene = new HttpScene(ApiConfig.CHANGED_STICKER_URL, postData, null);
        NetworkManager.getInstance().sendRequest(scene, new BatchCallback(this.fetchedCount, count));
        // Advanced only after the request is queued. The reply does not read this counter; it uses
        // the startIndex given to its callback.
        this.fetchedCount += count;
    }
}
