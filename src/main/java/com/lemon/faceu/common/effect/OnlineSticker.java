/*
 * Holds one online sticker entry, with id, net and version mapped from same-named JSON keys by
 * fastjson. EffectConfig holds a list of these under online_stickers.
 */
package com.lemon.faceu.common.effect;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class OnlineSticker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * id is boxed, so it stays null when the JSON omits it, unlike net and version, which default
     * to 0.
     */
    @JSONField(name = "id")
    public Long id;
    @JSONField(name = "net")
    public int net;
    @JSONField(name = "version")
    public long version;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getNet() {
        return this.net;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public long getVersion() {
        return this.version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
