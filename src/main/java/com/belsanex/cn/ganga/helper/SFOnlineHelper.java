/*
 * The game's static entry points, each forwarding to the one SdkManager. Life-cycle calls reach
 * the channel's activity stub at once, on the caller's thread. Pay, charge and exit are only
 * posted to the main thread, so they return before any listener hears an answer.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.guopan.stub.InitListenerFactory;
import com.belsanex.cn.ganga.task.SdkManager;

/**
 * What the game calls: each call goes on to the channel through SdkManager.
 */
public final class SFOnlineHelper {

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		// The listener is stored before the stub's onCreate runs, so anything that onCreate starts
		// can already fetch it from InitListenerFactory.
		InitListenerFactory.setInitListener(listener);
		SdkManager.getInstance().getActivityStub().onCreate(activity);
	}

	public static void onDestroy(Activity activity) {
		SdkManager.getInstance().getActivityStub().onDestroy(activity);
	}

	public static void onPause(Activity activity) {
		SdkManager.getInstance().getActivityStub().onPause(activity);
	}

	public static void onRestart(Activity activity) {
		SdkManager.getInstance().getActivityStub().onRestart(activity);
	}

	public static void onResume(Activity activity) {
		SdkManager.getInstance().getActivityStub().onResume(activity);
	}

	public static void onStop(Activity activity) {
		SdkManager.getInstance().getActivityStub().onStop(activity);
	}

	/**
	 * Returns at once. The PayInfo's listener hears the answer only after the main looper runs the
	 * posted task, which is why SFOnlineHelperTest idles the looper first.
	 */
	public static void pay(Context context, PayInfo payInfo) {
		SdkManager.getInstance().pay(context, payInfo);
	}

	public static void charge(Context context, PayInfo payInfo) {
		SdkManager.getInstance().charge(context, payInfo);
	}

	/**
	 * Also only posted: the listener is called when the main looper runs the task, never inside
	 * this call.
	 */
	public static void exit(Activity activity, SFOnlineExitListener listener) {
		SdkManager.getInstance().exit(activity, listener);
	}
}
