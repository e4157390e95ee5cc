/*
 * Runnable that logs a charge message and then passes the stored context and PayInfo to the
 * owner's pay stub. Any exception from charge is caught and logged under the owner's tag, so it
 * does not reach the running thread.
 */
package com.belsanex.cn.ganga.task;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.message.LogMessages;

final class ChargeTask implements Runnable {

	private final Context context;
	private final PayInfo payInfo;
	private SdkManager owner;

	ChargeTask(final SdkManager owner, final Context context, final PayInfo payInfo) {
		this.owner = owner;
		this.context = context;
		this.payInfo = payInfo;
		
	}

	@Override
	public final void run() {
		Log.w(this.owner.logTag, IUtils.bytesToString(LogMessages.chargeMessage));
		try {
			this.owner.getPayStub().charge(this.context, this.payInfo);
		} catch (Exception e) {
			Log.w(this.owner.logTag, IUtils.bytesToString(LogMessages.chargeMessage) + e.toString());
		}
	}
}
