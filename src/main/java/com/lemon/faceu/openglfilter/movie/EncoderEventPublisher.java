/*
 * Announces encoder lifecycle changes by posting events on the shared EventBus singleton: one when
 * an encoder input Surface is ready, and one when encoding stops, carrying a RecordSource. Each
 * publish method builds a new event per call, and any Throwable from building or posting it is
 * logged under TAG rather than passed to the caller.
 */
package com.lemon.faceu.openglfilter.movie;

import android.view.Surface;

import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EncoderEventPublisher {
    private static final String TAG = "RecoderEventPublisher";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Value stored in EncoderStopEvent.reason; publishEncoderStop passes its argument through
     * unchanged.
     */
    public enum RecordSource {
        GIF,
        VIDEO_MAIN_PAGE,
        VIDEO_CHAT_SEND,
        RE_RECODE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Subscribers can tell it apart by the id "EncoderReadyEvent", which matches ID. The
     * constructor is private, so within this file only publishEncoderReady creates one and fills
     * mSurface.
     */
    public static class EncoderReadyEvent extends Event {
        public static final String ID = "EncoderReadyEvent";
        public Surface mSurface;

        private EncoderReadyEvent() {
            this.id = "EncoderReadyEvent";
        }
    }

    public static class EncoderStopEvent extends Event {
        public static final String ID = "EncoderStopEvent";
        public RecordSource reason;

        private EncoderStopEvent() {
            this.id = "EncoderStopEvent";
        }
    }

    /**
     * When changeQuickRedirect redirects this method, PatchProxy runs the replacement and the body
     * below is skipped. Otherwise an event is posted on every call; a null surface is not checked
     * and is posted as is.
     */
    public static void publishEncoderReady(Surface surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, null, changeQuickRedirect, true, 2529, new Class[]{Surface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface}, null, changeQuickRedirect, true, 2529, new Class[]{Surface.class}, Void.TYPE);
            return;
        }
        try {
            EncoderReadyEvent encoderReadyEvent = new EncoderReadyEvent();
            encoderReadyEvent.mSurface = surface;
            EventBus.getInstance().post(encoderReadyEvent);
        } catch (Throwable th) {
            Logger2.error(TAG, "publishEncoderReady error: " + th);
        }
    }

    /**
     * Has the same redirect check as publishEncoderReady. The stop event carries recordSource as
     * its reason, null included.
     */
    public static void publishEncoderStop(RecordSource recordSource) {
        if (PatchProxy.isSupport(new Object[]{recordSource}, null, changeQuickRedirect, true, 2530, new Class[]{RecordSource.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recordSource}, null, changeQuickRedirect, true, 2530, new Class[]{RecordSource.class}, Void.TYPE);
            return;
        }
        try {
            EncoderStopEvent encoderStopEvent = new EncoderStopEvent();
            encoderStopEvent.reason = recordSource;
            EventBus.getInstance().post(encoderStopEvent);
        } catch (Throwable th) {
            Logger2.error(TAG, "publishEncoderStop error: " + th);
        }
    }
}
