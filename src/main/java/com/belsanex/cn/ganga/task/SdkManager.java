/*
 * One lazily built, process-wide instance links the game-facing calls to the Guopan channel. It
 * creates the channel's activity, pay and exit objects once and keeps them for its lifetime. Pay,
 * charge and exit are wrapped as tasks and posted to a main-looper Handler. They therefore return
 * at once and later run on the main thread in posting order, whatever thread called them. The
 * package-private getters let tasks in this package reach the pay and exit objects.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.guopan.stub.GuopanExitStub;
import com.belsanex.cn.ganga.guopan.stub.GuopanPayStub;
import com.belsanex.cn.ganga.guopan.stub.GuopanStub;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

/**
 * Holds the channel's classes and runs the pay, charge and exit tasks on the main thread.
 */
public final class SdkManager {
	private static SdkManager instance = null;

	final String logTag = "SdkManager";
	/**
	 * Bound to the main looper rather than the caller's, so calls from a background thread still
	 * run the channel on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final IActivityStub activityStub = new GuopanStub();
	private final GuopanPayStub payStub = new GuopanPayStub();
	private final GuopanExitStub exitStub = new GuopanExitStub();

	/**
	 * Synchronized, so two threads making the first call cannot build two managers with separate
	 * channel objects.
	 */
	public static synchronized SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	public IActivityStub getActivityStub() {
		return activityStub;
	}

	public void pay(Context context, PayInfo payInfo) {
		handler.post(new PayTask(this, context, payInfo));
	}

	public void charge(Context context, PayInfo payInfo) {
		handler.post(new ChargeTask(this, context, payInfo));
	}

	public void exit(Activity activity, SFOnlineExitListener listener) {
		handler.post(new ExitTask(this, activity, listener));
	}

	GuopanExitStub getExitStub() {
		return exitStub;
	}

	GuopanPayStub getPayStub() {
		return payStub;
	}
}
