/*
 * Runnable that logs a pay message and then passes the stored context and PayInfo to the owner's
 * pay stub. Because the message is written before the call, it appears even if pay throws; the
 * exception is then logged instead of propagating.
 */
package com.belsanex.cn.ganga.task;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.message.LogMessages;

final class PayTask implements Runnable {

	private final Context context;
	private final PayInfo payInfo;
	private SdkManager owner ;
	
	PayTask(final SdkManager owner, final Context context, final PayInfo payInfo) {
		this.owner = owner;
		this.context = context;
		this.payInfo = payInfo;
		
	}
	@Override
	public final void run() {
		Log.w(this.owner.logTag, IUtils.bytesToString(LogMessages.payMessage));
		try {
			this.owner.getPayStub().pay(this.context, this.payInfo);
		} catch (Exception e) {
			Log.w(this.owner.logTag, IUtils.bytesToString(LogMessages.payMessage) + e.toString());
		}
	}
}
