/*
 * Never shows a screen of its own: on creation it lets the subclass map the launching intent to
 * another one, starts it when there is one, and always finishes. It also keeps a lazily created
 * map from view id to the view found for it.
 */
package com.lemon.ltcommon.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

abstract class IntentRedirectActivity : Activity() {
    companion object {
        private var TAG: String = "LmLauncherActivity";
    }

    private var viewCache: HashMap<Int, View?>? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = this.intent;
        val navIntent = resolveIntent(intent)
        if (navIntent != null) {
            this.startActivity(navIntent);
        } else {
            Log.e(TAG, "no intent to launch!!")
        }
        this.finish();
    }

    fun clearViewCache() {
       viewCache?.clear();
    }

    abstract fun resolveIntent(intent: Intent): Intent?;

    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap<Int, View?>();
        }
        var view = viewCache!!.get(id);
        // A missing id is stored as null and so is looked up again on every call.
        if (null == view) {
            view = findViewById(id);
            viewCache!!.put(id, view);
        }
        return view;
    }


}
