/*
 * Holds an effect configuration that fastjson fills from the JSON keys named in each @JSONField: a
 * version, a URL prefix, a checked id, top-level EffectInfo groups, BeautyEffectItem resources, an
 * online timer and OnlineSticker entries. The getters and setters expose the same public fields,
 * and subsetByIds derives a smaller configuration from this one.
 */
package com.lemon.faceu.common.effect;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class EffectConfig {
    /**
     * Static hook handed to the PatchProxy check in subsetByIds.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @JSONField(name = "version")
    public int version;
    @JSONField(name = "url_prefix")
    public String urlPrefix;
    @JSONField(name = "checked_id")
    public long checkedId;
    @JSONField(name = "firsts")
    public List<EffectInfo> firsts;
    @JSONField(name = "resources")
    public List<BeautyEffectItem> resources;
    @JSONField(name = "online_timer")
    public int onlineTimer;
    @JSONField(name = "online_stickers")
    public List<OnlineSticker> onlineStickers;

    public String getUrlPrefix() {
        return this.urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public long getCheckedId() {
        return this.checkedId;
    }

    public void setCheckedId(long checkedId) {
        this.checkedId = checkedId;
    }

    public List<EffectInfo> getFirsts() {
        return this.firsts;
    }

    public void setFirsts(List<EffectInfo> firsts) {
        this.firsts = firsts;
    }

    public List<BeautyEffectItem> getResources() {
        return this.resources;
    }

    public void setResources(List<BeautyEffectItem> resources) {
        this.resources = resources;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<OnlineSticker> getOnlineStickers() {
        return onlineStickers;
    }

    public void setOnlineStickers(List<OnlineSticker> onlineStickers) {
        this.onlineStickers = onlineStickers;
    }

    public int getOnlineTimer() {
        return onlineTimer;
    }

    public void setOnlineTimer(int onlineTimer) {
        this.onlineTimer = onlineTimer;
    }

    public EffectConfig() {
    }

    /**
     * Builds a new config that carries only urlPrefix, version, onlineTimer and the chosen groups,
     * so checkedId stays 0 and resources and onlineStickers stay null. The selected EffectInfo
     * objects are shared with this config, not copied.
     */
    public EffectConfig subsetByIds(long[] ids) {
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 612, new Class[]{long[].class}, EffectConfig.class)) {
            return (EffectConfig) PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 612, new Class[]{long[].class}, EffectConfig.class);
        }
        EffectConfig config = new EffectConfig();
        config.urlPrefix = this.urlPrefix;
        config.version = this.version;
        config.onlineTimer = this.onlineTimer;
        config.firsts = new ArrayList<>();
        // The output follows the order of ids, not of firsts: ids {7, 3} over firsts [3, 5, 7]
        // give [7, 3]. An id with no match is skipped and a repeated id adds its group twice. The
        // break keeps only the first group when firsts holds two with the same id.
        for (long id : ids) {
            for (EffectInfo effect : this.firsts) {
                if (effect.id == id) {
                    config.firsts.add(effect);
                    break;
                }
            }
        }
        return config;
    }
}
