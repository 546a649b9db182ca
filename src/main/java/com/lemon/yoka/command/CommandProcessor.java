/*
 * Interprets text commands that start with "//" and runs diagnostic and tuning actions. These
 * actions show build, device or error text in SimpleTextActivity, copy identifiers or device
 * fields to the clipboard through SensitiveClipboard, and toggle flags in user or common prefs.
 * They also switch the recording encoder flag, zip ANR traces on a background thread, and enter or
 * leave debug mode. handleCommand is the dispatcher and routes each command prefix to a static
 * helper, while restoreDebugMode is a second public entry that reapplies the persisted debug flag.
 * Most methods first ask Robust's PatchProxy whether a hot patch replaces them; if one does, the
 * call is forwarded and the local body is skipped.
 */
package com.lemon.yoka.command;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.diagnostics.BuildInfo;
import com.lemon.faceu.common.scene.FileTokenRequest;
import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.hotfix.PatchManager;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.basisplatform.log.UploadLogProcessor;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.msgpack.MessagePack;

/**
 * 输入命令类
 */

public class CommandProcessor {
    static final String TAG = "CommandProcessor";
    /**
     * Robust hook for this class, never assigned here so it stays null; once a patch sets it, the
     * isSupport checks below redirect the matching method index to the patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true when the input matched one of the handled commands, so the caller can tell
     * commands from ordinary text; input must be non-null, since startsWith is called on it
     * directly.
     */
    public static boolean handleCommand(Context context, String input) {
        if (PatchProxy.isSupport(new Object[]{context, input}, null, changeQuickRedirect, true, 5969, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, input}, null, changeQuickRedirect, true, 5969, new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Matching is by prefix only, so trailing text is allowed: "//version abc" still shows the
        // version, and setdeviceinfo and uploadlog read their argument from that trailing part.
        if (input.startsWith("//version")) {
            showVersion(context);
            return true;
        } else if (input.startsWith("//setdeviceinfo")) {
            // For "//setdeviceinfo  abc " the prefix is cut and the rest trimmed to "abc"; a bare
            // "//setdeviceinfo" yields "", which setCustomDeviceInfo treats as clearing the stored
            // value.
            String device_str = input.substring("//setdeviceinfo".length()).trim();
            setCustomDeviceInfo(context, device_str);
            return true;
        } else if (input.startsWith("//uploadlog")) {
            uploadLog(input);
            return true;
        } else if (input.startsWith("//getfingerprint")) {
            copyDeviceInfo(context);
            return true;
        } else if (input.startsWith("//showerrorlog")) {
            showErrorLog(context);
            return true;
        } else if (input.startsWith("//showdirection")) {
            setDirectionVisible(context, true);
            return true;
        } else if (input.startsWith("//hidedirection")) {
            setDirectionVisible(context, false);
            return true;
        } else if (input.startsWith("//enableforcehighphone")) {
            // Stored per user as 1 or 0 in user prefs; the toast tells the user to reopen the
            // camera, so the new value is not applied to a camera that is already open.
            FuCore.getInstance().getAccountInfoStorage().getUserPrefs().setInt("USER_INFO_TREAT_AS_HIGH_PHONE", 1);
            ToastHelper.makeText(context, "已设置，请重新打开摄像头！", Toast.LENGTH_LONG).show();
            return true;
        } else if (input.startsWith("//disableforcehighphone")) {
            FuCore.getInstance().getAccountInfoStorage().getUserPrefs().setInt("USER_INFO_TREAT_AS_HIGH_PHONE", 0);
            ToastHelper.makeText(context, "已设置，请重新打开摄像头！", Toast.LENGTH_LONG).show();
            return true;
        } else if (input.startsWith("//copyanr")) {
            copyAnrLogs();
            return true;
        } else if (input.startsWith("//goindebugmode")) {
            enterDebugMode();
            return true;
        } else if (input.startsWith("//gooutdebugmode")) {
            exitDebugMode();
            return true;
        } else if (input.startsWith("//gettdid")) {
            copyIds(context);
            return true;
        } else if (input.startsWith("//useffmpeg")) {
            // Flips the static recording flag in SvrDeviceInfo.recordInfo for this process only;
            // unlike the prefs-based commands, nothing is persisted.
            SvrDeviceInfo.recordInfo.useFFmpeg = true;
            ToastHelper.makeText(context, "已切换到软编", Toast.LENGTH_LONG).show();
        } else if (input.startsWith("//usemediacodec")) {
            SvrDeviceInfo.recordInfo.useFFmpeg = false;
            ToastHelper.makeText(context, "已切换到硬编", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Builds a four-line text of device id, uid, install id and ssid, puts it on the clipboard,
     * toasts it and also opens it full-screen via showText.
     */
    private static void copyIds(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5970, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5970, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        String text = String.format("tdid:%s\nuid:%s\niid:%s\nssid:%s",
                FuCore.getInstance().getDeviceId(),
                FuCore.getInstance().getAccountInfoStorage().getUid(),
                FuCore.getInstance().getInstallId(),
                FuCore.getInstance().getUserInfoSsid());

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Goes through SensitiveClipboard so the SensitiveMonitor check runs before the clipboard
        // is written; if that check throws, the toast and showText below are not reached.
        SensitiveClipboard.setPrimaryClipSafely(cm, ClipData.newPlainText("value", text));
        ToastHelper.makeText(context, String.format("%s 已复制到粘贴板", text), Toast.LENGTH_SHORT).show();
        showText(context, text);
    }

    /**
     * Persists the direction flag as 1 or 0 in the current user's prefs and only confirms with a
     * toast; the new value is left for whatever reads that key to pick up.
     */
    private static void setDirectionVisible(Context context, boolean visible) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(visible ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5971, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(visible ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5971, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FuCore.getInstance().getAccountInfoStorage().getUserPrefs().setInt("USER_INFO_SHOW_PHONE_DIRECTION", visible ? 1 : 0);
        ToastHelper.makeText(context, context.getString(R.string.str_device_saved), Toast.LENGTH_LONG).show();
    }

    //在进入调试模式后重新进入应用需要恢复调试模式
    public static void restoreDebugMode() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5972, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5972, new Class[0], Void.TYPE);
            return;
        }
        // Reads the flag that enterDebugMode and exitDebugMode write in common prefs; when it is 0
        // or absent (default 0) nothing changes.
        if (FuCore.getInstance().getCommonPrefs().getInt("SYS_INFO_SET_IN_DEBUG_MODE", 0) == 1) {
            setDebugEnabled(true);

            Logger2.i(TAG, "enter into debug mode");
        }
    }

    static void enterDebugMode() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5973, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5973, new Class[0], Void.TYPE);
            return;
        }
        // The flag is persisted before the runtime switches are set, so restoreDebugMode can
        // reapply debug mode on a later start.
        FuCore.getInstance().getCommonPrefs().setInt("SYS_INFO_SET_IN_DEBUG_MODE", 1);

        setDebugEnabled(true);
    }

    /**
     * Applies debug mode to runtime state only: the Logger2 level plus two static FilterConstants
     * switches; persistence is handled by the callers that write the prefs flag.
     */
    static void setDebugEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5974, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5974, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Enabling sets log level 0 and disabling sets level 2.
        Logger2.setLogLevel(enable ? 0 : 2);
        FilterConstants.RECORD_VERBOSE = enable;
        FilterConstants.VOIP_PROFILE = enable;
    }

    static void exitDebugMode() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5975, new Class[0], Void.TYPE);
            return;
        }
        FuCore.getInstance().getCommonPrefs().setInt("SYS_INFO_SET_IN_DEBUG_MODE", 0);

        setDebugEnabled(false);
    }

    /**
     * Runs zipAnrFiles on an RxJava io thread and reports the outcome in a toast on the main
     * thread; the caller returns at once and gets no result.
     */
    static void copyAnrLogs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5976, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5976, new Class[0], Void.TYPE);
            return;
        }
        // The emitted 1 is only a trigger and its value is ignored, so the map step runs once per
        // call.
        Observable.just(1)
                .map(new Function<Integer, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Named body of the map step; apply delegates here so a patch can replace it
                    // by its own method index.
                    public Boolean collectAnrLogs(Integer num) {
                        if (PatchProxy.isSupport(new Object[]{num}, this, changeQuickRedirect, false, 5987, new Class[]{Integer.class}, Boolean.class)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{num}, this, changeQuickRedirect, false, 5987, new Class[]{Integer.class}, Boolean.class);
                        }
                        return zipAnrFiles();
                    }

                    @Override
                    public Boolean apply(Integer i) throws Exception {
                        return collectAnrLogs(i);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // A true result means anr.zip was written; false covers both no trace files
                    // found and a failed compression.
                    public void showCopyResult(Boolean bool) {
                        if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect, false, 5986, new Class[]{Boolean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect, false, 5986, new Class[]{Boolean.class}, Void.TYPE);
                        } else if (bool) {
                            ToastHelper.makeText(FuCore.getInstance().getContext(), "已复制anr！", Toast.LENGTH_LONG).show();
                        } else {
                            ToastHelper.makeText(FuCore.getInstance().getContext(), "复制出错！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void accept(Boolean bool) throws Exception {
                        showCopyResult(bool);
                    }
                });
    }

    /**
     * Copies one trace file to the temp dir and records the copy's path in list; a missing source
     * is skipped silently.
     */
    static void copyAnrFile(List<String> list, File file, File file2) {
        if (PatchProxy.isSupport(new Object[]{list, file, file2}, null, changeQuickRedirect, true, 5977, new Class[]{List.class, File.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, file, file2}, null, changeQuickRedirect, true, 5977, new Class[]{List.class, File.class, File.class}, Void.TYPE);
            return;
        }
        if (file.exists()) {
            try {
                IOUtil.copyFile(file, file2);
                // Reached only when copyFile did not throw, so a failed copy is logged and left
                // out of the zip list.
                list.add(file2.getAbsolutePath());
            } catch (IOException e) {
                Logger2.e(TAG, "copy anr file failed");
            }
        }
    }

    /**
     * Gathers up to ten trace files from /data/anr, copies them into Constants.TEMP_DIR and zips
     * the copies into anr.zip under Constants.OUTPUT_DIR.
     */
    static boolean zipAnrFiles() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5978, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5978, new Class[0], Boolean.TYPE)).booleanValue();
        }
        List<String> list = new ArrayList();
        copyAnrFile(list, new File("/data/anr", "traces.txt"), new File(Constants.TEMP_DIR, "traces.txt"));
        // i runs from 1 to 9, so together with traces.txt at most ten files are tried; if only
        // traces.txt and traces_3.txt exist, list holds two paths.
        for (int i = 1; i < 10; i++) {
            String str = "traces_" + i + ".txt";
            copyAnrFile(list, new File("/data/anr", str), new File(Constants.TEMP_DIR, str));
        }
        // No file was copied, so the method returns false without creating a zip.
        if (list.isEmpty()) {
            return false;
        }
        // The result comes from IOUtil.compressFiles, and the copies stay in TEMP_DIR afterwards.
        return IOUtil.compressFiles((String[]) list.toArray(new String[list.size()]), IOUtil.joinPath(Constants.OUTPUT_DIR, "anr.zip"));
    }

    /**
     * Shows the error log text kept by FuCore's device info in SimpleTextActivity.
     */
    static void showErrorLog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5979, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5979, new Class[]{Context.class}, Void.TYPE);
        } else {
            showText(context, FuCore.getInstance().getDeviceInfo().getErrorLog());
        }
    }

    /**
     * Copies a fixed five-line summary of Build fields to the clipboard, each line ending in '\n';
     * unlike copyIds it does not open showText.
     */
    static void copyDeviceInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5980, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5980, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        String strFp = "manufacture: " + Build.MANUFACTURER + '\n'
                + "model: " + Build.MODEL + '\n'
                + "version_release: " + Build.VERSION.RELEASE + '\n'
                + "version_incremental: " + Build.VERSION.INCREMENTAL + '\n'
                + "display: " + Build.DISPLAY + '\n';

        ClipboardManager con = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        SensitiveClipboard.setPrimaryClipSafely(con, ClipData.newPlainText("value", strFp));
        ToastHelper.makeText(context, "内容已复制粘贴板！", Toast.LENGTH_LONG).show();
    }

    /**
     * Takes the number after "//uploadlog" as the day count and starts a LogUploadTask with it.
     */
    static void uploadLog(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, null, changeQuickRedirect, true, 5981, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{input}, null, changeQuickRedirect, true, 5981, new Class[]{String.class}, Void.TYPE);
        } else {
            // "//uploadlog 3" gives 3; for a bare "//uploadlog" the trimmed text is "", and 1 is
            // the fallback passed to parseInt.
            int validDay = StringUtils.parseInt(input.substring("//uploadlog".length()).trim(), 1);

            LogUploadTask uploadTask = new LogUploadTask(validDay);
            uploadTask.start();
        }
    }

    /**
     * Carries the day count and acts as the FileTokenCallback for a log upload; onResult turns a
     * token result into a stored upload request.
     */
    static class LogUploadTask implements FileTokenRequest.FileTokenCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the constructor's validDay argument; onResult sends it as the request's validDay
         * string.
         */
        int logType;

        public LogUploadTask(int validDay) {
            this.logType = validDay;
        }

        /**
         * Only shows a "file upload not supported yet" toast; it does not request a token itself.
         */
        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5988, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5988, new Class[0], Void.TYPE);
                return;
            }
            ToastHelper.makeText(FuCore.getInstance().getContext(), "暂不支持上传文件", Toast.LENGTH_LONG).show();
        }

        /**
         * On success, builds an UploadRequest from the token pair, today's date and the day count,
         * then serializes it with MessagePack. The bytes are stored in the failed-scene storage,
         * and an UploadLogProcessor is started on the returned task id. On failure, it shows the
         * failed-log toast instead.
         */
        @Override
        public void onResult(boolean success, String authorization, String userKey) {
            if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), authorization, userKey}, this, changeQuickRedirect, false, 5989, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), authorization, userKey}, this, changeQuickRedirect, false, 5989, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE);
                return;
            }
            Context context = FuCore.getInstance().getContext();
            if (success) {
                UploadLogProcessor.UploadRequest request = new UploadLogProcessor.UploadRequest();
                request.createTime = System.currentTimeMillis();
                request.authorization = authorization;
                request.userKey = userKey;
                request.startDay = getDateString();
                request.validDay = String.valueOf(logType);
                request.netLevel = "mobile";

                // Stays null if MessagePack serialization throws; in that case the exception is
                // only logged, nothing is stored, and no toast is shown.
                byte[] data = null;
                try {
                    MessagePack msgpack = new MessagePack();
                    data = msgpack.write(request);
                } catch (Exception e) {
                    Logger2.e(TAG, "serialize failed, " + e.getMessage());
                }

                if (data != null) {
                    // The storage row id becomes the task id, so the processor reads the request
                    // back from storage rather than receiving it directly.
                    long taskId = FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage().insert(1, data, 0);
                    UploadLogProcessor processor = new UploadLogProcessor();
                    processor.start(taskId);

                    ToastHelper.makeText(context, context.getString(R.string.str_manual_log_success), Toast.LENGTH_LONG).show();
                }
            } else {
                ToastHelper.makeText(context, context.getString(R.string.str_manual_log_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Prefixes BuildInfo.info() to version code, channel, version name, maker, model and patch
     * update version, then shows the result in SimpleTextActivity.
     */
    static void showVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5982, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5982, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The version code is printed as eight-digit hex, so 4097 appears as "0x00001001".
        String version = BuildInfo.info() + "[ver   ] " + String.format("0x%08x", Constants.VERSION_CODE) + "\n"
                + "[ch    ] " + Constants.CHANNEL + "\n"
                + "[verN  ] " + DeviceInfo.getVersionName() + "\n"
                + "[Manu  ] " + Build.MANUFACTURER + "\n"
                + "[Model ] " + Build.MODEL + "\n"
                + "[patch updateversion ] " + PatchManager.getUpdateVersion() + "\n";
        showText(context, version);
    }

    /**
     * Stores the text under SYS_INFO_CUSTOM_DEVICE_INFO in common prefs, or writes null when it is
     * empty, and always confirms with a toast.
     */
    static void setCustomDeviceInfo(Context context, String content) {
        if (PatchProxy.isSupport(new Object[]{context, content}, null, changeQuickRedirect, true, 5983, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, content}, null, changeQuickRedirect, true, 5983, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(content)) {
            FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_CUSTOM_DEVICE_INFO", null);
        } else {
            FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_CUSTOM_DEVICE_INFO", content);
        }
        ToastHelper.makeText(context, context.getString(R.string.str_device_saved), Toast.LENGTH_LONG).show();
    }

    /**
     * Opens SimpleTextActivity and passes message in the "text" extra; used by copyIds,
     * showErrorLog and showVersion to display longer text.
     */
    static void showText(Context context, String message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, null, changeQuickRedirect, true, 5984, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, null, changeQuickRedirect, true, 5984, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, SimpleTextActivity.class);
        intent.putExtra("text", message);
        context.startActivity(intent);
    }

    /**
     * Returns today's date as eight digits, year then month then day, each zero-padded; it is used
     * as the request's startDay.
     */
    private static String getDateString() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5985, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5985, new Class[0], String.class);
        }
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Calendar.MONTH counts from 0, hence the +1, so January prints as 01; Locale.US keeps the
        // digits ASCII regardless of the device locale.
        return String.format(Locale.US, "%04d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
