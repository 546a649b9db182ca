/*
 * Objects with a release2 teardown hook, plus RefHolder, the per-instance counter
 * SingletonReference uses to share one instance per host and detect when its last user is gone.
 */
package com.lm.camerabase.singleton;

import com.meituan.robust.ChangeQuickRedirect;

public interface Releasable {

    void release2();

    class RefHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * for counting reference of instance.
         */
        private volatile int refCount = 0;
        /**
         * the real instance
         */
        private Releasable instance;

        RefHolder(Releasable instance) {
            this.instance = instance;
        }

        Releasable getInstance() {
            return instance;
        }

        void retain() {
            ++refCount;
        }

        /**
         * Returns true once the count is zero or below, telling the caller to tear the instance
         * down. Example: two retains then two releases return false, then true.
         */
        boolean release() {
            --refCount;

            if (refCount <= 0) {
                return true;
            } else {
                return false;
            }
        }
    }
}
