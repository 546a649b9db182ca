/*
 * Uploads locally saved log files for a stored failed-scene record, driven by a small state
 * machine. start loads the record by id, marks it running, decodes its msgpack data into an
 * UploadRequest, and checks its age and the network before validateRequest sets the machine to
 * INIT. Each dispatchAction posts to the main looper, where handleAction applies a transition and
 * runs the next step: scanning and compressing on ThreadCenter background tasks, uploading through
 * TTImageUploader on the main thread. Those steps share request, filesToUpload, compressedFilePath
 * and uploadedUri as fields and report back only by dispatching another action, until
 * finishSuccess or finishFailure updates the stored record and calls the callback.
 */
package com.lemon.yoka.basisplatform.log;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.faceutils.NetworkUtils2;
import com.lemon.faceu.common.storage.FailedScene;
import com.lemon.faceu.sdk.state.StateMachine;
import com.lemon.faceu.sdk.utils.CrashLogSaver;
import com.lemon.faceu.sdk.utils.DigestUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.ttuploader.TTImageInfo;
import com.ss.ttuploader.TTImageUploader;
import com.ss.ttuploader.TTImageUploaderListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.msgpack.MessagePack;
import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

public class UploadLogProcessor {
    /**
     * Robust patch hook: each method first asks PatchProxy whether a patch covers it and, if so,
     * forwards the call and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These values are both states and action codes: dispatchAction(STATE_INIT) sends action 0
     * (advance), STATE_SCAN sends action 1 (fail) and STATE_COMPRESS sends action 2 (finish from
     * scan with success), matching the rules in the constructor.
     */
    static final int STATE_INIT = 0;
    static final int STATE_SCAN = 1;
    static final int STATE_COMPRESS = 2;
    static final int STATE_UPLOAD = 3;
    static final int STATE_FAILED = 4;
    static final int STATE_SUCCESS = 5;

    static final String TAG = "UploadLogProcessor";
    /**
     * 86,400,000 ms; the product stays inside int range before widening to long.
     */
    static final long ONE_DAY_MILLIS = 24 * 3600 * 1000;

    @Message
    public static class UploadRequest {
        @Index(0)
        public long createTime;
        @Index(1)
        public String authorization;
        @Index(2)
        public String userKey;
        @Index(3)
        public String startDay;
        @Index(4)
        public String validDay;
        @Index(5)
        public String netLevel;
    }

    /**
     * Transitions: INIT-0-SCAN, SCAN-0-COMPRESS, SCAN-2-SUCCESS, COMPRESS-0-UPLOAD,
     * COMPRESS-1-FAILED, UPLOAD-0-SUCCESS, UPLOAD-1-FAILED. SUCCESS and FAILED have no outgoing
     * rules, so they end a run until setState resets it.
     */
    public UploadLogProcessor() {
        stateMachine = new StateMachine();
        stateMachine.addRule(STATE_INIT, 0, STATE_SCAN);
        stateMachine.addRule(STATE_SCAN, 0, STATE_COMPRESS);
        stateMachine.addRule(STATE_SCAN, 2, STATE_SUCCESS);
        stateMachine.addRule(STATE_COMPRESS, 0, STATE_UPLOAD);
        stateMachine.addRule(STATE_COMPRESS, 1, STATE_FAILED);
        stateMachine.addRule(STATE_UPLOAD, 0, STATE_SUCCESS);
        stateMachine.addRule(STATE_UPLOAD, 1, STATE_FAILED);
    }

    private UploadRequest request;
    private UploadCallback callback;
    private List<String> filesToUpload;
    private String compressedFilePath;
    private String uploadedUri;
    /**
     * Runs on a background task; writes filesToUpload there, which the compress task later reads
     * after the main-looper round trip.
     */
    private Runnable scanFilesTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5267, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5267, new Class[0], Void.TYPE);
                return;
            }

            Logger2.setFileEnabled(true);

            String DBEXTEND = ".xlog";
            String LOG_FILE_PRE = "Fu";

            Calendar startDay = stringToCalendar(request.startDay);
            int validDay = StringUtils.parseInt(request.validDay);
            // Action 2 from SCAN leads to SUCCESS, so bad dates or counts end the run as a
            // success, which deletes the stored record.
            if (startDay == null || validDay == 0) {
                Logger2.error(TAG, "invalid params");
                dispatchAction(STATE_COMPRESS);
                return;
            }

            // Positive counts walk forward day by day, negative ones backward; for example
            // validDay 3 checks the start day and the next two, while -2 checks the start day and
            // the day before.
            boolean goPrev = validDay > 0;
            validDay = Math.abs(validDay);
            List<String> fileList = new ArrayList<>();
            int count = 0;
            while (count < validDay) {
                // Calendar months are 0-based, hence the +1; the name is XLOG_DIR/Fu_ followed by
                // an eight-digit date and .xlog, and missing days are silently skipped.
                String logFileName = String.format(Locale.US, "%s/%s_%04d%02d%02d%s",
                        Constants.XLOG_DIR, LOG_FILE_PRE, startDay.get(Calendar.YEAR), startDay.get(Calendar.MONTH) + 1, startDay.get(Calendar.DAY_OF_MONTH),
                        DBEXTEND);

                File file = new File(logFileName);
                if (file.exists()) {
                    fileList.add(logFileName);
                    Logger2.debug(TAG, "file: " + logFileName);
                }

                startDay.add(Calendar.DAY_OF_MONTH, goPrev ? 1 : -1);
                count++;
            }

            File f = new File(Constants.LOG_FILE_PATH);
            if (f.exists()) {
                fileList.add(Constants.LOG_FILE_PATH);
            }

            String crashFilePath = CrashLogSaver.getFile();
            if (crashFilePath != null) {
                f = new File(crashFilePath);
                if (f.exists()) {
                    fileList.add(crashFilePath);
                }
            }

            // Nothing found also finishes as success via action 2; otherwise action 0 moves to
            // COMPRESS.
            if (fileList.size() == 0) {
                Logger2.debug(TAG, "no file to upload");
                dispatchAction(STATE_COMPRESS);
            } else {
                filesToUpload = fileList;
                dispatchAction(STATE_INIT);
            }
        }
    };
    private Runnable compressFilesTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5269, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5269, new Class[0], Void.TYPE);
                return;
            }

            // Action 1 from COMPRESS leads to FAILED and finishFailure(true).
            if (filesToUpload == null) {
                dispatchAction(STATE_SCAN);
                return;
            }

            // A hash of a fixed prefix plus the current time gives a temporary name under
            // TEMP_DIR; deleteCompressedFile removes it when the run finishes either way.
            String saveFile = Constants.TEMP_DIR + "/" + DigestUtils.md5Hex(("logupload" + System.currentTimeMillis()).getBytes());
            boolean success = IOUtil.compressFiles(filesToUpload.toArray(new String[filesToUpload.size()]), saveFile);
            if (success) {
                // Set only on success, so uploadToTos finds the path that compressFiles just
                // wrote.
                compressedFilePath = saveFile;
                dispatchAction(STATE_INIT);
            } else {
                dispatchAction(STATE_SCAN);
            }
        }
    };

    /**
     * Stores the callback, then runs start; the callback receives the uploaded URI on success or
     * an empty string on failure.
     */
    public void upload(long id, UploadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), callback}, this, changeQuickRedirect, false, 5256, new Class[]{Long.TYPE, UploadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), callback}, this, changeQuickRedirect, false, 5256, new Class[]{Long.TYPE, UploadCallback.class}, Void.TYPE);
            return;
        }

        this.callback = callback;
        start(id);
    }

    /**
     * Id of the stored failed scene; the finish methods use it to reset or delete that record.
     */
    private long localId;

    public void start(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 5257, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 5257, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }

        localId = id;
        Logger2.info(TAG, "start upload log, localId: " + localId);

        FailedScene task = FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().getScene(localId);
        // An unknown id is treated as done, so finishSuccess deletes it and reports uploadedUri,
        // which is null unless an earlier run set it.
        if (task == null) {
            Logger2.error(TAG, "get info for localId: " + localId);
            finishSuccess();
            return;
        }

        // Status 1 means another run holds the record; finishFailure(false) leaves that status
        // untouched so the running upload keeps ownership.
        if (task.getStatus() == 1) {
            Logger2.info(TAG, "the scene is running, just return, localId: " + localId);
            finishFailure(false);
            return;
        }

        // Marking the record running before any further check means every later exit must call a
        // finish method to reset or delete it.
        FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().updateStatus(localId, 1);

        MessagePack msgPack = new MessagePack();
        try {
            request = msgPack.read(task.getData(), UploadRequest.class);
        } catch (Exception e) {
            Logger2.error(TAG, "deserialize failed, " + e.getMessage());
            finishSuccess();
            return;
        }

        if (System.currentTimeMillis() - request.createTime > ONE_DAY_MILLIS) {
            Logger2.info(TAG, "this upload request is out of day, just ignore it, localId: " + localId);
            finishSuccess();
            return;
        }

        int state = NetworkUtils2.getNetworkState(FuCore.getInstance().getContext());

        Logger2.info(TAG, "netstate: %s, netlevel: %s", state, request.netLevel);
        // A "wifi" request proceeds only when the network state is 2, a "mobile" one when the
        // state is anything but 0; otherwise finishFailure(true) resets the status so the record
        // can be tried later.
        if (("wifi".equals(request.netLevel) && state == 2)
                || ("mobile".equals(request.netLevel) && state != 0)) {
            validateRequest(request);
        } else {
            finishFailure(true);
        }
    }

    private void validateRequest(UploadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 5258, new Class[]{UploadRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 5258, new Class[]{UploadRequest.class}, Void.TYPE);
            return;
        }

        if (request == null) {
            Logger2.error(TAG, "params is null");
            finishFailure(true);
            return;
        }

        // netLevel is not checked here because start already required it to be "wifi" or "mobile".
        if (StringUtils.isEmpty(request.authorization) || StringUtils.isEmpty(request.userKey)
                || StringUtils.isEmpty(request.startDay) || StringUtils.isEmpty(request.validDay)) {
            Logger2.error(TAG, "invalid params fileKey: %s, fileToken: %s, startDay: %s, validDay",
                    StringUtils.nullToEmpty(request.authorization), StringUtils.nullToEmpty(request.userKey),
                    StringUtils.nullToEmpty(request.startDay), StringUtils.nullToEmpty(request.validDay));
            finishFailure(true);
            return;
        }

        this.request = request;
        // Cleared so a previous run's URI is not reported if this run ends in success without
        // uploading.
        uploadedUri = null;

        // Resets the machine from any earlier end state; action 0 from INIT then moves to SCAN and
        // schedules scanFilesTask.
        stateMachine.setState(STATE_INIT);
        dispatchAction(STATE_INIT);
    }

    private Calendar stringToCalendar(String dateStr) {
        if (PatchProxy.isSupport(new Object[]{dateStr}, this, changeQuickRedirect, false, 5259, new Class[]{String.class}, Calendar.class)) {
            return (Calendar) PatchProxy.accessDispatch(new Object[]{dateStr}, this, changeQuickRedirect, false, 5259, new Class[]{String.class}, Calendar.class);
        }

        // Only year, month and day are set, so the current time of day is kept; this does not
        // affect the day-by-day stepping in the scan.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        try {
            // A null, shorter-than-eight or non-numeric string throws here or in parseInt, and the
            // catch turns every such case into a null result.
            Logger2.debug(TAG, "%s %s %s", dateStr.substring(0, 4), dateStr.substring(4, 6), dateStr.substring(6, 8));
            calendar.set(Integer.parseInt(dateStr.substring(0, 4)),
                    Integer.parseInt(dateStr.substring(4, 6)) - 1, Integer.parseInt(dateStr.substring(6, 8)));
        } catch (Exception e) {
            Logger2.error(TAG, "stringToCalendar failed, " + e.getMessage());
            calendar = null;
        }
        return calendar;
    }

    // ********************* state machine ****************************************************************

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private StateMachine stateMachine;

    /**
     * Always posts, even from the main thread, so the caller finishes before handleAction runs and
     * all transitions run serially on the main looper.
     */
    private void dispatchAction(final int action) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 5260, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 5260, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5268, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5268, new Class[0], Void.TYPE);
                    return;
                }

                handleAction(action);
            }
        });
    }

    @MainThread
    private void handleAction(int action) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 5261, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 5261, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Actions with no rule for the current state are dropped; this also ignores any late
        // uploader notification after the run has reached SUCCESS or FAILED.
        if (!stateMachine.hasRule(stateMachine.getState(), action)) {
            Logger2.error(TAG, "don't have rule for oldState:%d, action: %d", stateMachine.getState(), action);
            return;
        }

        int oldState = stateMachine.getState();
        stateMachine.doAction(action);
        Logger2.info(TAG, "oldState: %d, action: %d, newState: %d", oldState, action, stateMachine.getState());

        switch (stateMachine.getState()) {
            case STATE_SCAN:
                // Scanning and compressing touch the disk, so they run off the main thread and
                // report back with dispatchAction.
                ThreadCenter.postTaskWithPriority(scanFilesTask, "scan_file", TaskType.NORMAL);
                break;
            case STATE_COMPRESS:
                ThreadCenter.postTaskWithPriority(compressFilesTask, "compress_file", TaskType.IO);
                break;
            case STATE_UPLOAD:
                // The uploader is configured and started here on the main thread; its result comes
                // back through the listener.
                uploadFile();
                break;
            case STATE_FAILED:
                finishFailure(true);
                break;
            case STATE_SUCCESS:
                finishSuccess();
                break;
        }
    }

    private void uploadFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5262, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5262, new Class[0], Void.TYPE);
            return;
        }

        uploadToTos(compressedFilePath, request);
    }

    private void uploadToTos(String fileSvrPath, final UploadRequest param) {
        if (PatchProxy.isSupport(new Object[]{fileSvrPath, param}, this, changeQuickRedirect, false, 5263, new Class[]{String.class, UploadRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileSvrPath, param}, this, changeQuickRedirect, false, 5263, new Class[]{String.class, UploadRequest.class}, Void.TYPE);
            return;
        }

        // Action 1 from UPLOAD leads to FAILED and finishFailure(true).
        if (StringUtils.isEmpty(fileSvrPath) || !new File(fileSvrPath).exists()) {
            Logger2.info(TAG, "uploadToTOS: no file to upload");
            dispatchAction(STATE_SCAN);
            return;
        }

        if (param == null) {
            Logger2.info(TAG, "uploadToTOS: param == null");
            return;
        }
        Logger2.info(TAG, "uploadToTOS: start upload," + param);

        // The upload domain comes from shared preferences with an empty default; an empty value
        // fails the step.
        String imageUploadDomain = FuCore.getInstance().getCommonPrefs().getString("SYS_PHOTO_COLLECT_IMAGE_UPLOAD_DOMAIN", "");
        if (StringUtils.isEmpty(imageUploadDomain)) {
            Logger2.error(TAG, "uploadToTOS: imageUploadDomain is empty");
            dispatchAction(STATE_SCAN);
            return;
        }
        Logger2.info(TAG, "uploadToTOS: imageUploadDomain=" + imageUploadDomain);

        try {
            // Once the uploader is started, only the listener's dispatchAction calls take the
            // upload step to SUCCESS or FAILED.
            final TTImageUploader uploader = new TTImageUploader(3);
            uploader.setFilePath(1, new String[]{fileSvrPath});
            uploader.setAuthorization(param.authorization);
            uploader.setUserKey(param.userKey);
            uploader.setImageUploadDomain(imageUploadDomain);
            uploader.setListener(new TTImageUploaderListener() {
                @Override
                public void onNotify(int what, long arg, TTImageInfo info) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(what), new Long(arg), info}, this, changeQuickRedirect, false, 5270, new Class[]{Integer.TYPE, Long.TYPE, TTImageInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(what), new Long(arg), info}, this, changeQuickRedirect, false, 5270, new Class[]{Integer.TYPE, Long.TYPE, TTImageInfo.class}, Void.TYPE);
                        return;
                    }

                    // Codes 2 and 4 fail the step with action 1; codes 0 and 3 succeed only when
                    // they carry a non-empty URI, otherwise the listener waits for a later call;
                    // other codes are ignored.
                    switch (what) {
                        case 0:
                        case 2:
                        case 3:
                        case 4:
                            if (what == 2 || what == 4) {
                                Logger2.info(TAG, "onNotify:  msgId = " + what + ", file=" + fileSvrPath);
                                if (info != null) {
                                    Logger2.info(TAG, "info.mImageUri:" + info.mImageUri);
                                }

                                String msg = String.format("[%s] upload log failed, fileSvrPath:%s", FuUtil.formatDateTime(System.currentTimeMillis() / 1000), fileSvrPath);
                                FuCore.getInstance().getDeviceInfo().appendLog(msg);
                                dispatchAction(STATE_SCAN);
                                return;
                            }
                            if (info == null || StringUtils.isEmpty(info.mImageUri)) {
                                Logger2.warning(TAG, "onNotify: what=" + what + " info=" + info);
                                return;
                            }
                            // Stored before dispatching so finishSuccess can pass it to the
                            // callback once the main looper applies UPLOAD-0-SUCCESS.
                            uploadedUri = info.mImageUri;
                            Logger2.info(TAG, "onNotify: uploadSuccess,uri=" + uploadedUri);

                            String msg = String.format("[%s] upload log token overdue, fileSvrPath:%s", FuUtil.formatDateTime(System.currentTimeMillis() / 1000), fileSvrPath);
                            FuCore.getInstance().getDeviceInfo().appendLog(msg);
                            dispatchAction(STATE_INIT);
                            break;
                    }
                }
            });
            uploader.start();
        } catch (Exception e) {
            Logger2.info(TAG, "uploadToTOS: upload failed", e);
            dispatchAction(STATE_SCAN);
        }
    }

    /**
     * Deletes the temporary archive and calls back with an empty string; with true it also resets
     * the record status to 0 so a later start can retry it, while false leaves the record as it
     * is.
     */
    private void finishFailure(boolean increaseTimes) {
        if (PatchProxy.isSupport(new Object[]{new Byte(increaseTimes ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5264, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(increaseTimes ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5264, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        Logger2.info(TAG, "upload failed, localId: " + localId);
        deleteCompressedFile();
        if (callback != null) {
            callback.onResult("");
        }

        if (!increaseTimes) {
            return;
        }

        FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().updateStatus(localId, 0);
    }

    /**
     * Deletes the archive and the stored record, then calls back with uploadedUri, which may be
     * null when the run ended without uploading.
     */
    private void finishSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5265, new Class[0], Void.TYPE);
            return;
        }

        Logger2.info(TAG, "upload success, localId: " + localId);
        deleteCompressedFile();
        FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().deleteScene(localId);
        if (callback != null) {
            callback.onResult(uploadedUri);
        }
    }

    /**
     * Failure to delete is only logged; the path field is not cleared, so it may still point to a
     * removed file.
     */
    private void deleteCompressedFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5266, new Class[0], Void.TYPE);
            return;
        }

        if (StringUtils.isEmpty(compressedFilePath)) {
            return;
        }

        if (!new File(compressedFilePath).delete()) {
            Logger2.error(TAG, "delete file failed, " + compressedFilePath);
        }
    }

    /**
     * onResult gets the uploaded URI, an empty string on failure, or null when a run ends as
     * success without uploading.
     */
    public interface UploadCallback {
        void onResult(String uri);
    }
}
