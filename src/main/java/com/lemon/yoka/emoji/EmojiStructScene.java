/*
 * Fetches the emoji layout from ApiConfig.ONLINE_INDEX_URL and reports it through an
 * EmojiStructCallback. start() sends the uid, the token and the locally saved emoji version, and
 * the response arrives in onSceneSuccess or onSceneFailed. If the server version equals the saved
 * one, the callback gets only the version. Otherwise flavors are built from "first" and their
 * groups from "second", paired by index. Any parse error or size mismatch goes to onSceneFailed,
 * which calls onEmojiFailed. This class reads the saved version but never writes it.
 */
package com.lemon.yoka.emoji;

import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.scene.HttpScene;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Description: get version, emoji flavor name, emoji group name in the flavor </p>
 */

public class EmojiStructScene implements HttpScene.SceneCallback {
    /**
     * Shared by every instance; each method passes it to PatchProxy along with its own fixed
     * number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "HttpSceneGetEmojiStructInfo";
    /**
     * Receives the outcome: a handled response ends in either onEmojiInfoReady or onEmojiFailed.
     */
    EmojiStructCallback callback;
    public EmojiStructScene(EmojiStructCallback callback) {
        this.callback = callback;
    }

    public void start() {

        // When PatchProxy reports a replacement for this method, the call is forwarded and the
        // body below is skipped; the other two methods follow the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6733, new Class[0], Void.TYPE);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FuCore.getInstance().getAccountInfoStorage().getUid());
        map.put("token", FuCore.getInstance().getAccountInfoStorage().getToken());
        // The saved version goes out as a string, "0" when none is stored; onSceneSuccess reads
        // the same setting to compare.
        map.put("stickervr", String.valueOf(FuCore.getInstance().getAccountInfoStorage().getSettings().getInt("USER_INFO_EMOJI_VERSION", 0)));



        HttpScene s = new HttpScene(ApiConfig.ONLINE_INDEX_URL, map, null);
        // Passing this as the callback routes the response to onSceneSuccess or onSceneFailed.
        NetworkManager.getInstance().sendRequest(s, this);
    }

    @Override
    public void onSceneSuccess(HttpScene emojiStructScene, JSONObject jsonResponse) {

        if (PatchProxy.isSupport(new Object[]{emojiStructScene, jsonResponse}, this, changeQuickRedirect, false, 6734, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{emojiStructScene, jsonResponse}, this, changeQuickRedirect, false, 6734, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // The version is read again at response time rather than reused from start().
        int curVer = FuCore.getInstance().getAccountInfoStorage().getSettings().getInt("USER_INFO_EMOJI_VERSION", 0);

        try {
            JSONObject sticker = jsonResponse.getJSONObject("data").getJSONObject("sticker");
            // An unparsable "stickervr" becomes 0, so with nothing saved (0) the response counts
            // as "no update".
            int newVer = StringUtils.parseIntOrDefault(sticker.getString("stickervr"), 0);

            if (newVer == curVer) {
                Logger2.i(TAG, "dont need update, newVer: %d, curVer: %d", newVer, curVer);
                // The null url, flavors and background mean nothing changed, so the receiver must
                // accept nulls here.
                callback.onEmojiInfoReady(curVer, null, null, null);
                return;
            }

            String emojiUrlPrefix = sticker.getString("urlpre");
            // Only the first background is used; an empty array throws JSONException and ends in
            // failure.
            String bg = sticker.getJSONArray("background").getString(0);
            JSONArray structArr = sticker.getJSONArray("first");
            Logger2.d(TAG, "first array length: " + structArr.length());

            // Slot i here is later given the group list at index i of "second".
            EmojiManager.EmojiFlavor[] emojiFlavors = new EmojiManager.EmojiFlavor[structArr.length()];

            for (int i = 0; i < structArr.length(); ++i) {
                JSONObject obj = structArr.getJSONObject(i);

                emojiFlavors[i] = new EmojiManager.EmojiFlavor();
                emojiFlavors[i].flavorId = StringUtils.parseInt(obj.getString("i"));
                emojiFlavors[i].name = obj.getString("n");
                emojiFlavors[i].icon = obj.getString("p");
            }

            JSONArray groupArr = sticker.getJSONArray("second");
            // Checked only after the flavors are built; for example, 3 flavors with 2 group lists
            // fails, and nothing partial is delivered.
            if (structArr.length() != groupArr.length()) {
                Logger2.e(TAG, "firstLen: %d, secondLen: %d", structArr.length(), groupArr.length());
                this.onSceneFailed(emojiStructScene, null);
                return;
            }

            for (int i = 0; i < groupArr.length(); ++i) {
                JSONArray groupObjArr = groupArr.getJSONArray(i);
                // Each flavor's group array is sized by its own inner list and may be empty.
                emojiFlavors[i].groups = new EmojiManager.EmojiGroup[groupObjArr.length()];

                for (int j = 0; j < groupObjArr.length(); ++j) {
                    emojiFlavors[i].groups[j] = new EmojiManager.EmojiGroup();

                    EmojiManager.EmojiGroup emojiGroup = emojiFlavors[i].groups[j];
                    JSONObject emojiGroupObj = groupObjArr.getJSONObject(j);
                    emojiGroup.groupId = StringUtils.parseInt(emojiGroupObj.getString("i"));
                    emojiGroup.version = StringUtils.parseInt(emojiGroupObj.getString("v"));
                    emojiGroup.name = emojiGroupObj.getString("n");
                    emojiGroup.icon = emojiGroupObj.getString("p");
                }
            }
            // newVer is handed over so the receiver can persist it; it is not stored here.
            callback.onEmojiInfoReady(newVer, emojiUrlPrefix, emojiFlavors, bg);
        } catch (JSONException e) {
            Logger2.e(TAG, "parse emoji struct info failed, " + e.getMessage());
            this.onSceneFailed(emojiStructScene, null);
        }
    }

    @Override
    public void onSceneFailed(HttpScene httpScene, JSONObject jsonResponse) {

        if (PatchProxy.isSupport(new Object[]{httpScene, jsonResponse}, this, changeQuickRedirect, false, 6735, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{httpScene, jsonResponse}, this, changeQuickRedirect, false, 6735, new Class[]{HttpScene.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // jsonResponse is ignored, which is why the internal calls pass null.
        callback.onEmojiFailed();
    }

    /**
     * onEmojiInfoReady gets either the full set or only a version with nulls; onEmojiFailed covers
     * network and parse failures alike.
     */
    public interface EmojiStructCallback {
        void onEmojiInfoReady(int version, String url, EmojiManager.EmojiFlavor[] flavors, String background);
        void onEmojiFailed();
    }
}
