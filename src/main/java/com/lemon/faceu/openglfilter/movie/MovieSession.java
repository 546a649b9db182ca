/*
 * A startable, stoppable session that reports an error or completion to the listener set through
 * setListener.
 */
package com.lemon.faceu.openglfilter.movie;

public interface MovieSession {
    void start();

    void setListener(MovieListener listener);

    void stop();

    interface MovieListener {
        void onError(String err);

        void onComplete();
    }
}
