package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the Guopan channel SDK's API. Init checks only that an app id and secret are
 * given. Billing answers unpaid, unless a test's own call to setAnswerPaid says otherwise. Exit
 * has no dialog: the player leaves.
 */
public final class GPApi {
	private boolean logOpen = false;
	private boolean answerPaid = false;

	public void setLogOpen(boolean open) {
		logOpen = open;
	}

	/** For tests only: what buy answers. */
	public void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public void initSdk(Activity activity, String appId, String appSecret, IGPSDKInitObsv obsv) {
		GPSDKInitResult result = new GPSDKInitResult();
		result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret) ? 2 : 0;
		log("initSdk " + result.mInitErrCode);
		obsv.onInitFinish(result);
	}

	public void buy(Context context, String itemName, float price, int count, IGPPayObsv obsv) {
		log("buy " + count + " x " + itemName + " at " + price + ", paid " + answerPaid);
		obsv.onPayFinish(answerPaid);
	}

	public void exit(Activity activity, IGPExitObsv obsv) {
		log("exit");
		obsv.onExitFinish(true);
	}

	private void log(String message) {
		if (logOpen) {
			Log.d("GPApi", message);
		}
	}
}
