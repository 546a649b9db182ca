/*
 * Shows a forced-update prompt by reading the picture URL, the download URL and a clear-token flag
 * from the launching intent and passing them to UpdateVersionDialog, started as a fragment under
 * requestCode. When that fragment reports back, it can first broadcast a force-offline action,
 * then finishes. Back presses are swallowed, so the dialog is the only way out.
 */
package com.lemon.yoka.uimodule.forceupdate;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.lemon.yoka.uimodule.R2;
import com.lemon.yoka.uimodule.activity.BaseActivity2;

public class ForceUpdateActivity extends BaseActivity2 {

    static final int requestCode = 0x01;
    boolean clearToken = false;

    @Override
    public int getLayoutResId() {
        return R2.layout.activity_force_update;
    }

    @Override
    public void initContent(FrameLayout frameLayout, Bundle bundle) {
        Bundle arg = new Bundle();

        arg.putString(UpdateVersionDialog.picUrlKey, getIntent().getStringExtra("pic_url"));
        arg.putString(UpdateVersionDialog.jumpUrlKey, getIntent().getStringExtra("downloadurl"));
        arg.putString(UpdateVersionDialog.okTextKey, getString(R2.string.str_ok));
        // True only when the extra is exactly 1; a missing extra defaults to 0, so no broadcast is
        // sent.
        clearToken = 1 == getIntent().getIntExtra("cleartoken", 0);

        startFragmentByClass(requestCode, UpdateVersionDialog.class, arg);
    }

    @Override
    public void onFragmentResult(int reqCode, int resultCode, Bundle data) {
        super.onFragmentResult(reqCode, resultCode, data);
        // Only the result of the fragment started in initContent is handled; other results just go
        // to super.
        if (reqCode == requestCode) {
            if (clearToken) {
                Intent intent = new Intent();
                intent.setAction("com.lemon.yoka.action.force_offline");
                intent.putExtra("logout_from", 1);
                // The broadcast is sent before finish, so it goes out whether or not the activity
                // is still around afterwards.
                sendOrderedBroadcast(intent, null);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 强制更新时屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Returning true consumes the key, so the base class never sees the back press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean needsAccount() {
        return false;
    }
}
