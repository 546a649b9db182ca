/*
 * Adapts a callback-style producer to an RxJava Observable. A subclass implements subscribe() to
 * start its work, then reports results through dispatchNext, onNext, onError, dispatchError or
 * onComplete, which forward to a Subject that toObservable creates for each subscription;
 * onTerminate runs once the stream ends or is disposed. tag, payload and extra are free slots with
 * chaining setters that a caller can fill for the subclass to read. The Subject stays null until
 * the deferred factory in toObservable runs, so the forwarding methods must not be called before a
 * subscription.
 */
package com.lemon.faceu.common.faceutils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public abstract class SubjectWrapper<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Object extra;
    private Object payload;
    /**
     * Replaced on every subscription to the Observable from toObservable, so a wrapper subscribed
     * twice forwards only to the latest subject.
     */
    private io.reactivex.subjects.Subject<T> subject;
    private Object tag;

    public abstract void subscribe();

    public SubjectWrapper() {
    }

    public SubjectWrapper(Object tag) {
        this.tag = tag;
    }

    public SubjectWrapper(Object tag, Object payload) {
        this.tag = tag;
        this.payload = payload;
    }

    public SubjectWrapper(Object tag, Object payload, Object extra) {
        this.tag = tag;
        this.payload = payload;
        this.extra = extra;
    }

    public void dispatchNext(T item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 861, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 861, new Class[]{Object.class}, Void.TYPE);
        } else {
            // Goes through onNext, so a subclass that overrides onNext sees these items too.
            onNext(item);
        }
    }

    public void onNext(T item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 862, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 862, new Class[]{Object.class}, Void.TYPE);
        } else {
            this.subject.onNext(item);
        }
    }

    public void onComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 863, new Class[0], Void.TYPE);
        } else {
            this.subject.onComplete();
        }
    }

    public void onError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 864, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 864, new Class[]{Throwable.class}, Void.TYPE);
        } else {
            this.subject.onError(e);
        }
    }

    public void dispatchError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 865, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 865, new Class[]{Throwable.class}, Void.TYPE);
        } else {
            // Unlike dispatchNext, this goes straight to the subject and skips any onError
            // override.
            this.subject.onError(e);
        }
    }

    /**
     * Empty hook that the doFinally action in toObservable calls after completion, error or
     * disposal.
     */
    public void onTerminate() {
    }

    public Object getTag() {
        return this.tag;
    }

    public SubjectWrapper<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getPayload() {
        return this.payload;
    }

    public SubjectWrapper<T> setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public Object getExtra() {
        return this.extra;
    }

    public SubjectWrapper<T> setExtra(Object extra2) {
        this.extra = extra2;
        return this;
    }

    public io.reactivex.subjects.Subject<T> getSubject() {
        return this.subject;
    }

    /**
     * Package-private, so only code in this package, such as toObservable, can assign the subject.
     */
    SubjectWrapper<T> setSubject(io.reactivex.subjects.Subject<T> subject2) {
        this.subject = subject2;
        return this;
    }

    public static <T> Observable<T> toObservable(final SubjectWrapper<T> wrapper) {
        if (PatchProxy.isSupport(new Object[]{wrapper}, null, changeQuickRedirect, true, 866, new Class[]{SubjectWrapper.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{wrapper}, null, changeQuickRedirect, true, 866, new Class[]{SubjectWrapper.class}, Observable.class);
        }
        // defer builds a fresh subject and starts the producer separately for each subscriber, so
        // nothing runs until something subscribes.
        return Observable.defer(new Callable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() throws Exception {
                return buildObservable();
            }

            public Observable<T> buildObservable() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 867, new Class[0], Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 867, new Class[0], Observable.class);
                }
                // toSerialized makes calls from different threads reach observers one at a time,
                // as RxJava requires.
                final io.reactivex.subjects.Subject subject = io.reactivex.subjects.PublishSubject.create().toSerialized();
                wrapper.setSubject(subject);
                // subscribe() runs before anything subscribes to the returned subject, and a
                // PublishSubject passes on only events that arrive while an observer is attached,
                // so events sent synchronously inside subscribe() are not seen; only later ones
                // reach the subscriber.
                wrapper.subscribe();
                // doFinally calls onTerminate once, after onComplete, after onError or when the
                // downstream disposes.
                return subject.doFinally(new io.reactivex.functions.Action() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 868, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 868, new Class[0], Void.TYPE);
                        } else {
                            wrapper.onTerminate();
                        }
                    }
                });
            }
        });
    }
}
