/*
 * Receives the result of the SDK's asynchronous initialisation and turns its error code into a
 * reply for the listener held by InitListenerFactory. Code 0 sets GuopanStub.initialized, which
 * GuopanStub.onCreate clears before starting initialisation, and replies "success". Codes 1, 2 and
 * 3 reply "fail", and any other code is ignored.
 */
package com.belsanex.cn.ganga.guopan.stub;

import android.app.Activity;
import android.util.Log;

import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.IGPSDKInitObsv;

final class GuopanInitObserver implements IGPSDKInitObsv {

	private final Activity activity;
	private GuopanStub stub;

	GuopanInitObserver(GuopanStub stub, final Activity activity) {
		this.stub = stub;
		this.activity = activity;
	}

	@Override
	public final void onInitFinish(GPSDKInitResult initResult) {
		// Each branch replies only when isSdkPresent is true and a listener is registered;
		// otherwise it only logs.
		if(initResult.mInitErrCode == 0) {

			GuopanStub.initialized = true;
			Log.e("guopan", "init success");
			if (GuopanStub.isSdkPresent(activity) && InitListenerFactory.getInitListener() != null) {

				Log.e("guopan", "init success1");

				InitListenerFactory.getInitListener().onResponse("success", "");

				return;
			}
			return;
		} else if(initResult.mInitErrCode == 1) {
			Log.e("guopan", "network error");

			if (GuopanStub.isSdkPresent(activity) && InitListenerFactory.getInitListener() != null) {

				InitListenerFactory.getInitListener().onResponse("fail", "");
			}
			return;
		} else if(initResult.mInitErrCode == 2) {
			if (GuopanStub.isSdkPresent(activity) && InitListenerFactory.getInitListener() != null) {

				InitListenerFactory.getInitListener().onResponse("fail", "");
			}
			Log.e("guopan", " appId,secret error");
		} else if(initResult.mInitErrCode == 3) {

			Log.e("guopan", "game update");

			if (GuopanStub.isSdkPresent(activity) && InitListenerFactory.getInitListener() != null) {

				InitListenerFactory.getInitListener().onResponse("fail", "");
			}
			return;
		}
	}
}
