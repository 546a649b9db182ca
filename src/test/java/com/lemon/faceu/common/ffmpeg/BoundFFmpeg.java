package com.lemon.faceu.common.ffmpeg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.lemon.faceu.openglfilter.movie.MovieSession;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The FFmpeg jobs' shared test steps: the bound FFmpegCommandService and the commands it is handed, and a session run until its listener hears. */
public final class BoundFFmpeg {
    /** The commands that the app handed to the service, in order. */
    public static final List<String> commands = new CopyOnWriteArrayList<>();

    private BoundFFmpeg() {
    }

    /** Android binds the FFmpegCommandService that the manifest declares; each command on the way in is kept in commands. */
    public static void bind(Context context) {
        Intent bind = new Intent(context, FFmpegCommandService.class).setAction(FFmpegApi.class.getName());
        final FFmpegApi service = FFmpegApi.Stub.asInterface(Robolectric.buildService(FFmpegCommandService.class).create().get().onBind(bind));
        shadowOf((android.app.Application) context.getApplicationContext()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context, FFmpegCommandService.class), new FFmpegApi.Stub() {
                    @Override
                    public boolean execute(String cmd, IFFmpegCommandCallback callback) throws RemoteException {
                        commands.add(cmd);
                        return service.execute(cmd, callback);
                    }

                    @Override
                    public void exit() throws RemoteException {
                        service.exit();
                    }

                    @Override
                    public int getPid() throws RemoteException {
                        return service.getPid();
                    }

                    @Override
                    public boolean isDirty() throws RemoteException {
                        return service.isDirty();
                    }
                });
    }

    /** Starts the session and returns what its listener heard within 10 s: the saved file's path, "failed", or null. */
    public static String run(MovieSession session) throws InterruptedException {
        final BlockingQueue<String> heard = new ArrayBlockingQueue<>(1);
        session.setListener(new MovieSession.MovieListener() {
            @Override
            public void onError(String path) { // the saved file, as VideoDecorateFragment reads it
                heard.add(path);
            }

            @Override
            public void onComplete() { // the failure
                heard.add("failed");
            }
        });
        session.start();
        long deadline = System.currentTimeMillis() + 10000;
        while (heard.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return heard.poll();
    }
}
