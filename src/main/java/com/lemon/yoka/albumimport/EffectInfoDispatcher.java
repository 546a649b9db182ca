/*
 * Feeds effect entries from the DataCenter singleton to one EffectInfoListener. It sends the
 * segment store's beauty effect first, then every effect whose detail type is 4. The beauty effect
 * is delivered, with fakeAdd false, only when its download status is 3. Otherwise a download is
 * requested and nothing is delivered for it on this call, so a caller wanting that effect must
 * dispatch again later.
 */
package com.lemon.yoka.albumimport;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class EffectInfoDispatcher {

    public static ChangeQuickRedirect changeQuickRedirect;
    private EffectInfoListener listener;

    interface EffectInfoListener {
        void onEffect(IEffectInfo info, boolean fakeAdd);
    }

    EffectInfoDispatcher(EffectInfoListener listener) {
        this.listener = listener;
    }

    void dispatchEffects() {
        // When a Robust patch is installed for this method, it runs instead of the whole body
        // below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4974, new Class[0], Void.TYPE);
            return;
        }
        IEffectInfo script = DataCenter.getInstance().getSegmentStore().getBeautyEffect();
        if (script != null) {
            if (script.getDownloadStatus() == 3) {
                listener.onEffect(script, false);
            } else {
                DataCenter.getInstance().downloadEffect(script.getResourceId());
            }
        }

        List<IEffectInfo> effects = DataCenter.getInstance().getEffectInfos();
        // A null list is skipped silently, so an empty DataCenter produces no callbacks beyond the
        // beauty effect.
        if (effects != null) {
            for (IEffectInfo item : effects) {
                if (item.getDetailType() == 4) {
                    // Matching entries are sent with fakeAdd true, unlike the beauty effect above.
                    listener.onEffect(item, true);
                }
            }
        }
    }
}
