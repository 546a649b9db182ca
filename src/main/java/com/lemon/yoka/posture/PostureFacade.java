/*
 * Single entry point for the posture feature. It holds one lazily created facade, hands out a
 * cached request chain or fresh ones, forwards observer registration to PostureManager and
 * teardown to PostureDao, and keeps the Availability policy that PostureInfo consults before
 * starting downloads. Building the facade compares a code stored in common prefs with 1611. When
 * they differ, it resets the posture config version to DEFAULT_VERSION and stores 1611, so the
 * reset runs once for each change of that code. Public methods first defer to PatchProxy when it
 * reports support for their id.
 */
package com.lemon.yoka.posture;

import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.posture.dao.PostureDao;
import com.lemon.yoka.posture.request.AbstractPostureRequest;
import com.lemon.yoka.posture.request.NetPostureRequest;
import com.lemon.yoka.posture.request.PostureLoader;
import com.lemon.yoka.posture.request.RequestChain;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PostureFacade {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * facade.
     */
    private static volatile PostureFacade instance;

    private static final String TAG = "PostureFacade";
    /**
     * volatile for the same double-checked pattern in getOrCreateRequestChain. Once built, it
     * holds the head of the shared chain.
     */
    private volatile RequestChain requestChain;

    /**
     * The value forceUpdate writes into PostureConfig's config version, including the call made
     * from the constructor.
     */
    public static final int DEFAULT_VERSION = 0;

    /**
     * Stays null until setAvailability is called. Until then getAvailability returns
     * PostureChecks.unavailable(), so PostureInfo.create starts no download by default.
     */
    private Availability availability;

    private PostureFacade() {
        // A missing key reads as 0, which differs from 1611, so a first run also triggers
        // forceUpdate.
        int verson = FuCore.getInstance().getCommonPrefs().getInt("SYS_INFO_POSTURE_VERSIONCODE", 0);
        Logger2.d(TAG, " PostureFacade -- lastVersionCode : " + verson + " BuildConfig.VERSION_CODE : 1611");
        // a new app version forces the posture config to be fetched again
        if (verson != 1611) {
            forceUpdate();
            FuCore.getInstance().getCommonPrefs().setInt("SYS_INFO_POSTURE_VERSIONCODE", 1611);
        }
    }

    public static PostureFacade getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8561, new Class[0], PostureFacade.class)) {
            return (PostureFacade) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8561, new Class[0], PostureFacade.class);
        }
        // The unlocked first check keeps the common path cheap. The second check inside the lock
        // stops two threads that both saw null from each building a facade, which would also
        // repeat the prefs check.
        if (instance == null) {
            synchronized (PostureFacade.class) {
                if (instance == null) {
                    instance = new PostureFacade();
                }
            }
        }
        return instance;
    }

    public RequestChain getRequestChain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8562, new Class[0], RequestChain.class)) {
            return (RequestChain) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8562, new Class[0], RequestChain.class);
        }
        return getOrCreateRequestChain();
    }

    /**
     * Unlike getRequestChain, each call builds a new DefaultRequestChain that is not cached or
     * shared.
     */
    public RequestChain newRequestChain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8563, new Class[0], RequestChain.class)) {
            return (RequestChain) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8563, new Class[0], RequestChain.class);
        }
        return new DefaultRequestChain();
    }

    private RequestChain getOrCreateRequestChain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8564, new Class[0], RequestChain.class)) {
            return (RequestChain) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8564, new Class[0], RequestChain.class);
        }
        if (requestChain == null) {
            // Locks on the class object, the same monitor getInstance uses, so chain creation and
            // facade creation never run at the same time.
            synchronized (PostureFacade.class) {
                if (requestChain == null) {
                    NetPostureRequest httpHandler = new NetPostureRequest(ApiConfig.POSTURE_URL);
                    AbstractPostureRequest fileHandler = new PostureLoader();
                    // The PostureLoader becomes the head of the chain, with the network request
                    // attached as its parent. Callers of getRequestChain therefore receive the
                    // loader, not the network request.
                    fileHandler.setParent(httpHandler);
                    requestChain = fileHandler;
                }
            }
        }
        return requestChain;
    }

    public void addObserver(PostureObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 8565, new Class[]{PostureObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 8565, new Class[]{PostureObserver.class}, Void.TYPE);
        } else {
            PostureManager.getInstance().onAdded(observer);
        }
    }

    public void forceUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8566, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8566, new Class[0], Void.TYPE);
            return;
        }
        Logger2.d(TAG, " forceUpdate ");
        // Only resets the stored config version; no request is started here.
        PostureConfig.getInstance().setConfigVersion(DEFAULT_VERSION);
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8567, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8567, new Class[0], Void.TYPE);
            return;
        }
        PostureDao.getInstance().onDestroy();
    }

    public Availability getAvailability() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8568, new Class[0], Availability.class)) {
            return (Availability) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8568, new Class[0], Availability.class);

        }
        if (availability != null) {
            return availability;
        }
        return PostureChecks.unavailable();
    }

    /**
     * No locking. PostureInfo.create and createForceUpdate read the policy once while building an
     * object, so objects built before this call are unaffected.
     */
    public void setAvailability(Availability availability) {
        this.availability = availability;
    }
}
