/*
 * Life-cycle callbacks for the channel's game activity. SdkManager builds the one implementation,
 * and SFOnlineHelper forwards the game's activity calls to it on the caller's thread.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

/**
 * What a channel does at each step of the game activity's life cycle.
 */
public interface IActivityStub {
	void onCreate(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onDestroy(Activity activity);

	void onStop(Activity activity);

	void applicationInit(Activity activity);

	void applicationDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
