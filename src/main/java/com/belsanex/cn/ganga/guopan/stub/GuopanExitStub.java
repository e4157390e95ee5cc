/*
 * Passes an exit request to the shared Guopan API and relays its yes-or-no answer unchanged to the
 * game's listener. The listener runs on whatever thread the API calls back on. SdkManager keeps
 * one instance and hands it out through getExitStub.
 */
package com.belsanex.cn.ganga.guopan.stub;

import android.app.Activity;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.IGPExitObsv;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

/**
 * The Guopan channel's exit: asks the Guopan SDK and tells the listener whether the player
 * leaves.
 */
public final class GuopanExitStub {

	public final void exit(Activity activity, final SFOnlineExitListener listener) {
		GPApiFactory.getGPApi().exit(activity, new IGPExitObsv() {
			@Override
			public void onExitFinish(boolean exit) {
				listener.onSDKExit(exit);
			}
		});
	}
}
