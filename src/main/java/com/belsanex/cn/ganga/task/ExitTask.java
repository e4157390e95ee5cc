/*
 * Runnable that hands the activity and exit listener to the owner's exit stub. Any exception is
 * caught and logged under the owner's tag, appended to the exit message, instead of propagating.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.message.LogMessages;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

final class ExitTask implements Runnable {

	private final Activity activity;
	private final SFOnlineExitListener listener;
	private SdkManager owner;

	ExitTask(final SdkManager owner, final Activity activity,
			final SFOnlineExitListener listener) {
		this.owner = owner;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			this.owner.getExitStub().exit(this.activity,
					this.listener);
			// Logged only after exit returns normally, so a failing exit logs only the catch
			// message.
			Log.w(this.owner.logTag, IUtils.bytesToString(LogMessages.exitMessage));
		} catch (Exception e) {
			Log.w(this.owner.logTag, IUtils.bytesToString(LogMessages.exitMessage) + e.toString());
		}
	}
}
