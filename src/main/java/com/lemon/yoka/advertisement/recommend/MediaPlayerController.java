/*
 * Wraps an Android MediaPlayer so that every operation on it runs on one dedicated HandlerThread.
 * The public methods only post messages to PlayerHandler, which calls back into the handle,
 * release and applyVolume methods on that thread. Before each post, any pending message of the
 * same kind is removed, so only the latest request of each kind waits in the queue. The flags
 * sourceSet and prepared live on the player thread and enforce the order create, set source,
 * prepare, then start, pause or volume; calls made out of that order are silently ignored. stop()
 * releases the player, ends the thread and clears the handler, after which every public call
 * except setErrorListener does nothing.
 */
package com.lemon.yoka.advertisement.recommend;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * MediaPlayer's thread controller.
 * Run MediaPlayer in a new Thread.
 */

public class MediaPlayerController {
    /**
     * Hook read by PatchProxy at the top of each method: when PatchProxy reports a redirect, the
     * method hands its arguments to PatchProxy.accessDispatch and returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created, used and released only by messages handled on playerThread; it is null before
     * MSG_CREATE is handled and again after release().
     */
    private MediaPlayer mediaPlayer = null;
    private HandlerThread playerThread = null;
    private Handler handler = null;
    /**
     * True once mediaPlayer accepted a data source; handlePrepare does nothing while it is false,
     * and release() clears it.
     */
    private boolean sourceSet = false;
    /**
     * True only after prepare() returned without an exception; start, pause, volume and the stop
     * call in release() are skipped while it is false.
     */
    private boolean prepared = false;

    private static final String TAG = "a";
    private static final String PLAYER_THREAD_NAME = "player thread";

    /**
     * Set on the caller's thread by setErrorListener and stop, but invoked on the player thread
     * whenever setting a source or preparing fails.
     */
    private ErrorListener errorListener;

    public MediaPlayerController() {
        // The thread is started and MSG_CREATE is queued before the constructor returns, so the
        // MediaPlayer exists before any message the caller posts later is handled, since the
        // looper runs messages in order.
        playerThread = new HandlerThread(PLAYER_THREAD_NAME);
        playerThread.start();
        Thread.yield();
        // HandlerThread.getLooper blocks until the thread has created its looper, so the handler
        // is bound to the running player thread.
        handler = new PlayerHandler(playerThread.getLooper(), this);
        handler.sendEmptyMessage(PlayerHandler.MSG_CREATE);
    }

    public void setDataSource(String url){
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 4827, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 4827, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // handler becomes null once MSG_RELEASE has been handled, so calls made after stop() are
        // dropped.
        if (null != handler){
            Message msg = handler.obtainMessage(PlayerHandler.MSG_SET_DATA_SOURCE);
            msg.what = PlayerHandler.MSG_SET_DATA_SOURCE;
            msg.obj = url;
            // Removing a still-pending source message means only the latest source is applied:
            // calling with path A and then path B before the thread runs sets only B. It also
            // drops a pending descriptor source from the other overload, since both share this
            // message code.
            handler.removeMessages(PlayerHandler.MSG_SET_DATA_SOURCE);
            handler.sendMessage(msg);
        }
    }

    public void setDataSource(FileDescriptor fd, long offset, long length){
        if (PatchProxy.isSupport(new Object[]{fd, new Long(offset), new Long(length)}, this, changeQuickRedirect, false, 4828, new Class[]{FileDescriptor.class, Long.TYPE, Long.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{fd, new Long(offset), new Long(length)}, this, changeQuickRedirect, false, 4828, new Class[]{FileDescriptor.class, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }

        if (null != handler){
            Message msg = handler.obtainMessage(PlayerHandler.MSG_SET_DATA_SOURCE);
            msg.what = PlayerHandler.MSG_SET_DATA_SOURCE;
            // The three values travel together in one SourceData; PlayerHandler tells this apart
            // from the path overload because obj is not a String.
            SourceData data = new SourceData(fd, offset, length);
            msg.obj = data;
            handler.removeMessages(PlayerHandler.MSG_SET_DATA_SOURCE);
            handler.sendMessage(msg);
        }
    }

    public void setLooping(boolean looping){
        if (PatchProxy.isSupport(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4829, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4829, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (null != handler){
            Message msg = handler.obtainMessage(PlayerHandler.MSG_SET_LOOPING);
            msg.what = PlayerHandler.MSG_SET_LOOPING;
            // Autoboxed to Boolean here and unboxed again in PlayerHandler.
            msg.obj = looping;
            handler.removeMessages(PlayerHandler.MSG_SET_LOOPING);
            handler.sendMessage(msg);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener){
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4830, new Class[]{MediaPlayer.OnPreparedListener.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 4830, new Class[]{MediaPlayer.OnPreparedListener.class}, Void.TYPE);
            return;
        }

        if (null != handler){
            // Posting MSG_PREPARE is what makes the player prepare: the player thread calls
            // prepare() synchronously and only then stores this listener on the player. Nothing
            // happens unless a source was already set.
            Message msg = handler.obtainMessage(PlayerHandler.MSG_PREPARE);
            msg.what = PlayerHandler.MSG_PREPARE;
            msg.obj = listener;
            handler.removeMessages(PlayerHandler.MSG_PREPARE);
            handler.sendMessage(msg);
        }
    }

    public void start(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4831, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4831, new Class[0], Void.TYPE);
            return;
        }

        if (null != handler){
            // start and pause use separate message codes, so a pending pause is not cancelled by
            // start; both run in the order they were posted.
            handler.removeMessages(PlayerHandler.MSG_START);
            handler.sendEmptyMessage(PlayerHandler.MSG_START);
        }
    }

    public void pause(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4832, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4832, new Class[0], Void.TYPE);
            return;
        }

        if (null != handler){
            handler.removeMessages(PlayerHandler.MSG_PAUSE);
            handler.sendEmptyMessage(PlayerHandler.MSG_PAUSE);
        }
    }

    public void stop(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4833, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4833, new Class[0], Void.TYPE);
            return;
        }

        // Cleared before the release is queued, so a failure from a source or prepare message
        // still waiting in the queue is no longer reported.
        errorListener = null;
        if (null != handler){
            handler.removeMessages(PlayerHandler.MSG_RELEASE);
            handler.sendEmptyMessage(PlayerHandler.MSG_RELEASE);
        }
    }

    public void setVolume(float volume){
        if (PatchProxy.isSupport(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 4834, new Class[]{Float.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 4834, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }

        if (null != handler){
            Message msg = handler.obtainMessage(PlayerHandler.MSG_SET_VOLUME);
            msg.what = PlayerHandler.MSG_SET_VOLUME;
            // Boxed to Float. Calling setVolume(0.2f) and then setVolume(0.8f) before the thread
            // runs applies only 0.8f.
            msg.obj = volume;
            handler.removeMessages(PlayerHandler.MSG_SET_VOLUME);
            handler.sendMessage(msg);
        }
    }

    public void setErrorListener(ErrorListener listener){
        errorListener = listener;
    }

    /*Methods below run in background thread*/
    private void createPlayer(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4835, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4835, new Class[0], Void.TYPE);
            return;
        }

        mediaPlayer = new MediaPlayer();
    }

    private void handleSetDataSource(String url){
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 4836, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 4836, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // A path is opened through a FileInputStream and its descriptor is handed to the player;
        // nothing is done before MSG_CREATE has run or after release() cleared the player.
        if (mediaPlayer != null){
            try{
                File file = new File(url);
                // A missing file reports an error but returns without touching sourceSet, so
                // sourceSet keeps whatever value an earlier source left.
                if (!file.exists()){
                    Logger2.w(TAG, "handlerSetDataSource: file does not exit!");
                    if (null != errorListener){
                        errorListener.onError();
                    }
                    return;
                }
                FileInputStream fis = new FileInputStream(file);
                try{
                    mediaPlayer.setDataSource(fis.getFD());
                }finally{
                    fis.close();
                }
                sourceSet = true;
            }catch (IOException err){
                sourceSet = false;
                Logger2.e(TAG, "error:" + err);
                if (null != errorListener){
                    errorListener.onError();
                }
            }
        }
    }

    private void handleSetDataSourceFd(SourceData data){
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4837, new Class[]{SourceData.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4837, new Class[]{SourceData.class}, Void.TYPE);
            return;
        }

        // The caller's descriptor is used as given, with nothing opened or closed here; a failure
        // clears sourceSet and is reported through errorListener.
        if (mediaPlayer != null){
            try{
                mediaPlayer.setDataSource(data.fd, data.offset, data.length);
                sourceSet = true;
            }catch (IOException err){
                sourceSet = false;
                Logger2.e(TAG, "error:" + err);
                if (null != errorListener){
                    errorListener.onError();
                }
            }
        }
    }

    private void handleSetLooping(boolean looping){
        if (PatchProxy.isSupport(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4838, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4838, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (mediaPlayer != null){
            mediaPlayer.setLooping(looping);
        }
    }

    private void handlePrepare(MediaPlayer.OnPreparedListener listener){
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4839, new Class[]{MediaPlayer.OnPreparedListener.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 4839, new Class[]{MediaPlayer.OnPreparedListener.class}, Void.TYPE);
            return;
        }

        // Without a source, the prepare request is dropped with no error callback.
        if (mediaPlayer != null && sourceSet){
            try{
                mediaPlayer.prepare();
                // prepared is set only after prepare() returns, so start, pause and volume stay
                // disabled if it throws; the listener is attached only on success.
                prepared = true;
                mediaPlayer.setOnPreparedListener(listener);
            }catch (IOException err){
                Logger2.e(TAG, "error:" + err);
                if (null != errorListener){
                    errorListener.onError();
                }
            }
        }
    }

    public void handleStart(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4840, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4840, new Class[0], Void.TYPE);
            return;
        }

        // A start that arrives before a successful prepare is ignored.
        if (mediaPlayer != null && prepared){
            mediaPlayer.start();
        }
    }

    public void handlePause(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4841, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4841, new Class[0], Void.TYPE);
            return;
        }

        if (mediaPlayer != null && prepared){
            mediaPlayer.pause();
        }
    }

    public void release(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4842, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4842, new Class[0], Void.TYPE);
            return;
        }

        // stop() is called on the player only in the prepared state. Both flags are reset, and
        // nulling mediaPlayer turns every later handler method into a no-op.
        if (mediaPlayer != null){
            if (prepared){
                mediaPlayer.stop();
            }
            prepared = false;
            sourceSet = false;
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void applyVolume(float volume){
        if (PatchProxy.isSupport(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 4843, new Class[]{Float.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 4843, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }

        // Applies the same value to the left and right channels; before preparation the request is
        // ignored, so a volume sent earlier is lost rather than applied later.
        if (mediaPlayer != null && prepared){
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Runs on playerThread's looper and maps each message code to one controller method.
     */
    private static class PlayerHandler extends Handler {
        static final int MSG_CREATE = 1;
        static final int MSG_SET_DATA_SOURCE = 2;
        static final int MSG_SET_LOOPING = 3;
        static final int MSG_PREPARE = 4;
        static final int MSG_START = 5;
        static final int MSG_PAUSE = 6;
        static final int MSG_RELEASE = 7;
        static final int MSG_SET_VOLUME = 8;

        /**
         * Held weakly so the handler does not keep the controller reachable; once the controller
         * is collected, incoming messages are ignored.
         */
        private WeakReference<MediaPlayerController> controllerRef = null;
        public static ChangeQuickRedirect changeQuickRedirect;

        public PlayerHandler(Looper looper, MediaPlayerController controller) {
            super(looper);
            controllerRef = new WeakReference<MediaPlayerController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4844, new Class[]{Message.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4844, new Class[]{Message.class}, Void.TYPE);
                return;
            }

            MediaPlayerController controller = controllerRef.get();
            if (null == controller){
                return;
            }

            switch (msg.what){
                case MSG_CREATE:
                    controller.createPlayer();
                    break;
                case MSG_SET_DATA_SOURCE:
                    // Set String.
                    if (msg.obj instanceof String){
                        controller.handleSetDataSource((String)msg.obj);
                    }else{  // Set File Descriptor
                        // Any object that is not a String is cast to SourceData; the two public
                        // overloads only ever post one of these two types.
                        controller.handleSetDataSourceFd((SourceData) msg.obj);
                    }
                    break;
                case MSG_SET_LOOPING:
                    controller.handleSetLooping((Boolean) msg.obj);
                    break;
                case MSG_PREPARE:
                    controller.handlePrepare((MediaPlayer.OnPreparedListener) msg.obj);
                    break;
                case MSG_START:
                    controller.handleStart();
                    break;
                case MSG_PAUSE:
                    controller.handlePause();
                    break;
                case MSG_RELEASE:
                    // After the player is released, the looper is told to quit, which discards
                    // messages still queued. Nulling handler makes later public calls return
                    // early.
                    controller.release();
                    if (controller.playerThread != null) {
                        controller.playerThread.quit();
                        controller.playerThread = null;
                        controller.handler = null;
                    }
                    break;
                case MSG_SET_VOLUME:
                    // msg.obj holds the Float boxed by setVolume; the cast unboxes it.
                    controller.applyVolume((float)msg.obj);
                    break;
            }
        }
    }

    /**
     * Fired on the player thread when a path does not exist, when setDataSource throws
     * IOException, or when prepare throws IOException.
     */
    public interface ErrorListener{
        void onError();
    }

    /**
     * Non-static inner class that carries the descriptor overload's three arguments through
     * msg.obj.
     */
    private class SourceData{
        FileDescriptor fd;
        long offset;
        long length;

        SourceData(FileDescriptor fd, long offset, long length){
            this.fd = fd;
            this.offset = offset;
            this.length = length;
        }
    }
}
