/*
 * Single entry point that merges five per-category effect stores behind EffectRepository and
 * relays download events to them. The constructor fetches each store's singleton and registers
 * itself as their listener. Store callbacks then arrive at onEffectUpdated, onEffectState and
 * onEffectProgress and are re-published through this provider's own AbstractEffectProvider
 * methods. Queries pass straight to the owning store, and id lookups go to EffectPool. Each
 * download callback finds the entry by id and updates its status when it is an EffectInfoSetter.
 * It then dispatches through this provider and through the store chosen by the entry's tag.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.common.DataProviderLog;
import com.lemon.dataprovider.effect.EffectInfoSetter;
import com.lemon.dataprovider.effect.EffectPool;
import com.lemon.faceu.sdk.utils.Logger2;

import java.util.List;

public class EffectProvider extends AbstractEffectProvider implements EffectRepository, ProgressEffectCallback {

    private static final String TAG = "EffectProviderImpl";
    private BeautyEffectProvider beautyStore;
    private FilterEffectStore filterStore;
    private EffectListManager styleStore;
    private MakeupEffectStore makeupStore;
    private BodyEffectProvider bodyStore;

    /**
     * Creating the provider calls each store's getInstance, so all five store singletons are
     * obtained as soon as the provider exists.
     */
    public EffectProvider() {
        beautyStore = BeautyEffectProvider.getInstance();
        filterStore = FilterEffectStore.getInstance();
        styleStore = EffectListManager.getInstance();
        makeupStore = MakeupEffectStore.getInstance();
        bodyStore = BodyEffectProvider.getInstance();

        // Registering on every store means each later callback from any store is relayed through
        // the listener methods at the end of this class.
        beautyStore.addListener(this);
        filterStore.addListener(this);
        styleStore.addListener(this);
        makeupStore.addListener(this);
        bodyStore.addListener(this);

    }

    /**
     * Lazy holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that single creation thread-safe without explicit locking.
     */
    public static EffectProvider getInstance() {
        return EffectProvider.InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final EffectProvider instance = new EffectProvider();
    }

    /**
     * This and the beauty, body, filter, makeup and style queries below pass straight through to
     * the owning store, so any null or empty result is whatever that store returns.
     */
    @Override
    public IEffectInfo getBeautyEffect() {
        return beautyStore.getBeautyEffect();
    }

    @Override
    public IEffectInfo getBodyEffect() {
        return bodyStore.getBodyEffect();
    }

    @Override
    public List<IEffectInfo> getBodyEffects() {
        return bodyStore.getBodyEffects();
    }

    @Override
    public IEffectInfo getBeautyNext() {
        return beautyStore.getBeautyNext();
    }

    @Override
    public IEffectInfo getBeautyPrevious() {
        return beautyStore.getBeautyPrevious();
    }

    @Override
    public IEffectInfo getBeautyRecommend() {
        return beautyStore.getBeautyRecommend();
    }

    @Override
    public IEffectInfo getBeautyHot() {
        return beautyStore.getBeautyHot();
    }

    @Override
    public IEffectInfo getBeautyNew() {
        return beautyStore.getBeautyNew();
    }

    @Override
    public List<IEffectInfo> getBeautyEffects() {
        return beautyStore.getBeautyEffects();
    }

    @Override
    public List<IEffectInfo> getFilterEffects() {
        return filterStore.getFilterEffects();
    }

    @Override
    public List<IEffectInfo> getMakeupEffects() {
        return makeupStore.getMakeupEffects();
    }

    @Override
    public List<IEffectInfo> getMakeupNew() {
        return makeupStore.getMakeupNew();
    }

    @Override
    public List<IEffectInfo> getMakeupHot() {
        return makeupStore.getMakeupHot();
    }

    @Override
    public List<IEffectInfo> getMakeupRecommend() {
        return makeupStore.getMakeupRecommend();
    }

    @Override
    public List<IEffectInfo> getStyleEffects() {
        return styleStore.getStyleEffects();
    }


    /**
     * Looks up EffectPool directly instead of asking a store, the same call FilterEffectStore and
     * MakeupEffectStore make.
     */
    @Override
    public IEffectInfo getEffectById(long resourceId) {
        return EffectPool.getInstance().getEffect(resourceId);
    }


    /**
     * Refreshes each store in turn: beauty, filter, makeup, style, then body.
     */
    @Override
    public void onSetup() {
        beautyStore.refresh();
        filterStore.refresh();
        makeupStore.refresh();
        styleStore.refresh();
        bodyStore.refresh();
    }


    /**
     * Runs when a resource finishes downloading: it marks the pool entry with status 3 and records
     * the unzip path before notifying.
     */
    public void onDownloadSuccess(long resourceId, String unzipPath) {
        IEffectInfo effectInfo = EffectPool.getInstance().getEffect(resourceId);
        // An id with no pool entry is logged and ignored, so nothing is dispatched.
        if (effectInfo == null) {
            DataProviderLog.i(" notifyDownloadSuccess effectInfo get failure, resourceId : " + resourceId);
            return;
        }
        // Entries that are not EffectInfoSetter keep their old status and path but are still
        // dispatched below.
        if (effectInfo instanceof EffectInfoSetter) {
            ((EffectInfoSetter) effectInfo).setDownloadStatus(3);
            ((EffectInfoSetter) effectInfo).setUnzipUrl(unzipPath);
        }

        // The provider dispatches first, then the store matching the tag; for example an entry
        // tagged FILTER goes to this provider's dispatchEffect and then to
        // filterStore.dispatchEffect.
        dispatchEffect(effectInfo);
        // getTag must not return null, because a switch on a null String throws
        // NullPointerException; an unknown tag is only logged, after the provider-level dispatch
        // has already run.
        switch (effectInfo.getTag()) {
            case "STYLE":
                styleStore.dispatchEffect(effectInfo);
                break;
            case "FILTER":
                filterStore.dispatchEffect(effectInfo);
                break;
            case "BEAUTY":
                beautyStore.dispatchEffect(effectInfo);
                break;
            case "MAKEUP":
                makeupStore.dispatchEffect(effectInfo);
                break;
            case "BODY":
                bodyStore.dispatchEffect(effectInfo);
                break;
            default:
                Logger2.w(TAG, "notifyDownloadSuccess: unhandle tag=" + effectInfo.getTag());
        }
    }

    /**
     * Same flow as onDownloadSuccess, but it sets status 1 and leaves the unzip path untouched.
     */
    public void onDownloading(long resourceId) {
        IEffectInfo effectInfo = EffectPool.getInstance().getEffect(resourceId);
        if (effectInfo == null) {
            DataProviderLog.i(" notifyDownloadSuccess effectInfo get failure, resourceId : " + resourceId);
            return;
        }
        if (effectInfo instanceof EffectInfoSetter) {
            ((EffectInfoSetter) effectInfo).setDownloadStatus(1);
        }

        dispatchEffect(effectInfo);
        switch (effectInfo.getTag()) {
            case "STYLE":
                styleStore.dispatchEffect(effectInfo);
                break;
            case "FILTER":
                filterStore.dispatchEffect(effectInfo);
                break;
            case "BEAUTY":
                beautyStore.dispatchEffect(effectInfo);
                break;
            case "MAKEUP":
                makeupStore.dispatchEffect(effectInfo);
                break;
            case "BODY":
                bodyStore.dispatchEffect(effectInfo);
                break;
            default:
                Logger2.w(TAG, "notifyDownloading: unhandle tag=" + effectInfo.getTag());
        }
    }

    /**
     * Same flow again, with status 2 and no unzip path.
     */
    public void onDownloadFailure(long resourceId) {
        IEffectInfo effectInfo = EffectPool.getInstance().getEffect(resourceId);
        if (effectInfo == null) {
            DataProviderLog.i(" notifyDownloadSuccess effectInfo get failure, resourceId : " + resourceId);
            return;
        }
        if (effectInfo instanceof EffectInfoSetter) {
            ((EffectInfoSetter) effectInfo).setDownloadStatus(2);
        }

        dispatchEffect(effectInfo);
        switch (effectInfo.getTag()) {
            case "STYLE":
                styleStore.dispatchEffect(effectInfo);
                break;
            case "FILTER":
                filterStore.dispatchEffect(effectInfo);
                break;
            case "BEAUTY":
                beautyStore.dispatchEffect(effectInfo);
                break;
            case "MAKEUP":
                makeupStore.dispatchEffect(effectInfo);
                break;
            case "BODY":
                bodyStore.dispatchEffect(effectInfo);
                break;
            default:
                Logger2.w(TAG, "notifyDownloadFailure: unhandle tag=" + effectInfo.getTag());
        }
    }

    /**
     * A null entry is logged and dropped; otherwise it is dispatched only at provider level,
     * without the tag-based routing to a store that the download callbacks perform.
     */
    @Override
    public void onEffectUpdated(IEffectInfo effectInfo) {
        if (effectInfo == null) {
            DataProviderLog.i(" notifyDownloadSuccess effectInfo get failure, effectInfo : " + effectInfo);
            return;
        }
        dispatchEffect(effectInfo);
    }

    /**
     * Passes the store's state code unchanged to notifyChangedAt.
     */
    @Override
    public void onEffectState(int state) {
        notifyChangedAt(state);
    }

    @Override
    public void onEffectsCleared() {

    }

    /**
     * Forwards as notifyChanged(progress, resourceId), whereas the stores call the same method
     * with a fixed code and a position.
     */
    @Override
    public void onEffectProgress(int progress, int resourceId) {
        notifyChanged(progress, resourceId);
    }
}
