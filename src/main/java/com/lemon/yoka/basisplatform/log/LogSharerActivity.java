/*
 * Screen that compresses the log files into one zip and hands it to a share chooser pinned to a
 * single target package, then closes itself. initContent first checks that a send target from that
 * package is installed; if not, it shows a prompt and goes no further. Otherwise it shows the
 * zipping layout, builds a zip path and starts LogZipper on an io thread, observing its single
 * Boolean result on the main thread. A true result opens the share chooser with request code 10; a
 * false result or an error hides the layout and shows a failure prompt. onActivityResult or
 * onFragmentResult then calls finish() when the matching request code returns, and onDestroy
 * disposes any pending zip work.
 */
package com.lemon.yoka.basisplatform.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.faceutils.FuStorageUtil;
import com.lemon.yoka.basisplatform.R;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.lemon.yoka.uimodule.prompt.PromptParamsBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 用于分享日志到QQ
 */
public class LogSharerActivity extends BaseActivity2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Folder the archive is written into; buildZipPath joins it with a generated file name.
     */
    static final String logDir = Constants.LOG_ZIP_DIR;
    /**
     * STATE_NO_QQ and STATE_ZIP_FAILED are used as request codes for the two prompts, not as a
     * stored state; onFragmentResult finishes on either.
     */
    static final int STATE_NO_QQ = 1;
    static final int STATE_ZIP_FAILED = 2;

    /**
     * Launches this screen from the given activity. The extras bundle is empty, and nothing in
     * this class reads it.
     */
    public static void start(Activity context) {
        // When PatchProxy.isSupport reports a redirect for this method id, accessDispatch runs in
        // its place and the body is skipped. Every method in these files that calls isSupport
        // follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5232, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5232, new Class[]{Activity.class}, Void.TYPE);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, LogSharerActivity.class);
            intent.putExtras(new Bundle());
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_log_sharer;
    }

    /**
     * Stays null when the target app is missing, because initContent returns before looking it up.
     * setZippingVisible needs it to be set.
     */
    ViewGroup zippingLayout;

    /**
     * Set only by checkQqInstalled, and initContent reads it right after that call.
     */
    boolean qqInstalled = false;

    @Override
    public void initContent(FrameLayout root, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{root, savedInstanceState}, this, changeQuickRedirect, false, 5233, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root, savedInstanceState}, this, changeQuickRedirect, false, 5233, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE);
            return;
        }
        // The install check comes before any view lookup. When it fails, only the prompt is shown,
        // no zip work starts, and zipDisposable stays null.
        checkQqInstalled();
        if (!qqInstalled) {
            showNoQqDialog();
            return;
        }
        // Must be found before setZippingVisible, which dereferences it.
        zippingLayout = root.findViewById(R.id.vg_log_zipping);
        setZippingVisible(true);
        stateText = root.findViewById(R.id.txt_logs_send_state);
        // Kept in a field because successObserver reads it later to build the share intent.
        zipPath = buildZipPath();
        LogZipper logZipper = new LogZipper(zipPath);
        stateText.setText("正在压缩日志文件...");
        // zipLogsAsync already subscribes on an io thread. observeOn moves both callbacks to the
        // main thread so they can touch views and start activities. The Disposable is kept for
        // onDestroy.
        zipDisposable = logZipper.zipLogsAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(successObserver, errorObserver);
    }

    TextView stateText;

    /**
     * Null until zipping starts. onDestroy disposes it so that neither observer runs after the
     * screen is destroyed.
     */
    Disposable zipDisposable;

    void setZippingVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5234, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5234, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // GONE rather than INVISIBLE, so the layout also gives up its space.
            zippingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    String zipPath;

    /**
     * Shared failure path for a false result and for an error. It hides the progress layout, then
     * shows the prompt whose dismissal closes the screen.
     */
    void onZipFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5235, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5235, new Class[0], Void.TYPE);
            return;
        }
        setZippingVisible(false);
        showZipFailedDialog();
    }

    /**
     * Receives the Boolean emitted by LogZipper, which is the return value of
     * IOUtil.compressFiles.
     */
    Consumer<Boolean> successObserver = new Consumer<Boolean>() {
        @Override
        public void accept(Boolean n) throws Exception {
            handleResult(n);
        }

        public void handleResult(Boolean ok) {
            if (PatchProxy.isSupport(new Object[]{ok}, this, changeQuickRedirect, false, 5242, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{ok}, this, changeQuickRedirect, false, 5242, new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            if (ok) {
                // The intent is a chooser pinned to the target package, carrying the zip file as a
                // stream extra.
                Intent intent = QqLogShare.createQqShareIntent(zipPath);
                // Request code 10 is matched in onActivityResult and onFragmentResult to close
                // this screen once sharing returns.
                startActivityForResult(intent, 10);
            } else {
                onZipFailed();
            }
        }
    };

    /**
     * An exception thrown while zipping arrives here instead of at successObserver. It is handled
     * exactly like a false result, and the Throwable itself is not inspected.
     */
    Consumer<Throwable> errorObserver = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable t1) throws Exception {
            handleError(t1);
        }

        public void handleError(Throwable error) {
            if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 5243, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 5243, new Class[]{Throwable.class}, Void.TYPE);
                return;
            }
            onZipFailed();
        }
    };

    void checkQqInstalled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5236, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5236, new Class[0], Void.TYPE);
        } else {
            // Queries the package manager through QqLogShare on the calling thread, which here is
            // the main thread during initContent.
            qqInstalled = QqLogShare.isQqInstalled();
        }
    }

    String buildZipPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5237, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5237, new Class[0], String.class);
        }
        // Joins logDir, the flog_ prefix, a name from FuStorageUtil.generateFileName and the .zip
        // suffix. The folder is not created here.
        return logDir + "/flog_" + FuStorageUtil.generateFileName() + ".zip";
    }

    /**
     * STATE_NO_QQ is the request code onFragmentResult checks to close the screen after this
     * prompt is dismissed.
     */
    void showNoQqDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5238, new Class[0], Void.TYPE);
            return;
        }
        PromptParamsBuilder builder = new PromptParamsBuilder();
        builder.setContent("请先安装QQ");
        builder.setPositive(getString(R.string.str_ok));
        startFragmentWithParams(STATE_NO_QQ, builder);
    }

    /**
     * STATE_ZIP_FAILED is the request code onFragmentResult checks to close the screen after
     * this prompt is dismissed.
     */
    void showZipFailedDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5239, new Class[0], Void.TYPE);
            return;
        }
        PromptParamsBuilder builder = new PromptParamsBuilder();
        builder.setContent("压缩日志失败，请稍后再试");
        builder.setPositive(getString(R.string.str_ok));
        startFragmentWithParams(STATE_ZIP_FAILED, builder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 5240, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 5240, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // super runs first so the base class still sees every result; only the share request code
        // closes the screen.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            finish();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle result, Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), result, extras}, this, changeQuickRedirect, false, 5241, new Class[]{Integer.TYPE, Integer.TYPE, Bundle.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), result, extras}, this, changeQuickRedirect, false, 5241, new Class[]{Integer.TYPE, Integer.TYPE, Bundle.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onFragmentResult(requestCode, resultCode, result, extras);
        // resultCode and both bundles are ignored, so dismissing a prompt in any way closes the
        // screen, not just confirming it.
        if (requestCode == STATE_NO_QQ|| requestCode == STATE_ZIP_FAILED||requestCode==10) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instrumentation calls wrap super.onCreate with start and end trace markers for this
        // page; onResume follows the same pattern.
        PageInstrumentation.onAction("com.lemon.yoka.basisplatform.log.LogSharerActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.log.LogSharerActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.log.LogSharerActivity", "onCreate", false);
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.basisplatform.log.LogSharerActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.log.LogSharerActivity", "onResume", true);
        super.onResume();
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.log.LogSharerActivity", "onResume", false);
    }

    @Override
    public void onDestroy() {
        // Null when the screen finishes before zipping starts, as when the target app is missing.
        if (zipDisposable != null) {
            zipDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only a start marker is recorded around the window focus change.
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.log.LogSharerActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
