/*
 * Lifecycle hook that starts the Guopan SDK when the host activity is created, using the app id
 * and secret from GuopanConfig; the other lifecycle callbacks do nothing. Initialisation completes
 * later in GuopanInitObserver, which sets the package-visible initialized flag that isInitialized
 * reports.
 */
package com.belsanex.cn.ganga.guopan.stub;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.flamingo.sdk.access.GPApiFactory;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.guopan.config.GuopanConfig;

public final class GuopanStub implements IActivityStub {
	private static final byte[] sdkClassName = new byte[]{};
	
	/**
	 * Static, so it is shared by all instances. It stays false from each onCreate until the
	 * observer reports code 0.
	 */
	static boolean initialized = false;
	
	public static boolean isInitialized() {
		return initialized;
	}
	
	@Override
	public final void onCreate(Activity activity) {

		// Reset first so isInitialized reads false while the new asynchronous init is pending,
		// even if an earlier run succeeded.
		initialized = false;

		GPApiFactory.getGPApi().setLogOpen(false);

		String appId = GuopanConfig.getInstance().appId;
		String appSecret = GuopanConfig.getInstance().appSecret;
		GPApiFactory.getGPApi().initSdk(activity, appId, appSecret, new GuopanInitObserver(this, activity));
		
	}

	@Override
	public final void onRestart(Activity activity) {
		
	}

	@Override
	public final void onResume(Activity activity) {
		
	}

	@Override
	public final void onPause(Activity activity) {
		
	}

	@Override
	public final void onDestroy(Activity activity) {
		
	}

	@Override
	public final void onStop(Activity activity) {
		
	}

	@Override
	public final void applicationInit(Activity activity) {
		
	}

	@Override
	public final void applicationDestroy(Activity activity) {
		
	}

	@Override
	public final void onNewIntent(Intent intent) {
		
	}

	@Override
	public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * Checks whether the activity's class loader can load a class named by decoding sdkClassName
	 * with IUtils.bytesToString. Any exception, including one from a null activity, is logged as a
	 * warning and gives false.
	 */
	static boolean isSdkPresent(Activity activity) {
		try {
			return activity.getClassLoader().loadClass(IUtils.bytesToString(sdkClassName)) != null;
		} catch(Exception e) {
			Log.w("guopan", IUtils.bytesToString(sdkClassName) + " not found");
		}
		return false;
	}
}
