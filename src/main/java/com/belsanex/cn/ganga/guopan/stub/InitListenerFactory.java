/*
 * Keeps one listener in a static field so that code reached later can find the listener
 * SFOnlineHelper.onCreate stored. Each onCreate replaces it, and it is null before the first call.
 */
package com.belsanex.cn.ganga.guopan.stub;

import com.belsanex.cn.ganga.helper.SFOnlineInitListener;

/**
 * Keeps the listener given to SFOnlineHelper.onCreate, for the Guopan init result.
 */
public final class InitListenerFactory {
	private static SFOnlineInitListener initListener = null;

	public static SFOnlineInitListener getInitListener() {
		return initListener;
	}

	public static void setInitListener(SFOnlineInitListener listener) {
		initListener = listener;
	}
}
