/*
 * Abstract base for one share action bound to an Activity. It reports back through a TaskListener,
 * both as progress messages and as a final completion flag. Subclasses supply execution,
 * cancelling, a task type, a duplicate check against another task and a URL setter. The integer
 * constants name the states a task can report.
 */
package com.lemon.yoka.webjs.share;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public abstract class ShareTask {
    public static ChangeQuickRedirect changeQuickRedirect;
	static final int STATE_INIT = 0;
	static final int STATE_RUNNING = 1;
	public static final int STATE_DONE = 2;
	static final int STATE_CANCELLED = 3;
	static final int STATE_FAILED = 4;
    public static final int STATE_SHARE_ALL = 6;
    public static final int STATE_SHARE_PART = 7;

	TaskListener listener;
	Activity mActivity;

	ShareTask(Activity mActivity,TaskListener listener) {
		this.mActivity = mActivity;
		this.listener = listener;
	}

	public abstract void cancelTask();

	public abstract int getTaskType();

	public abstract boolean isDuplicate(ShareTask target);

	public abstract void execute();

	public abstract void setUrl(String url);

	/**
	 * Callbacks from a running task: onComplete carries whether everything succeeded, and
	 * onMessage carries typed JSON updates.
	 */
	public interface TaskListener {
		void onComplete(boolean allOk, ShareTask task);

		void onMessage(String type, JSONObject msg, String state);
	}

}
