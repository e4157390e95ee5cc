/*
 * A base splash screen: the subclass gives the color and decides what happens when the timer ends.
 * AppStart idles the main looper past this delay so that the next activity gets started.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * Shows a full view in getBackgroundColor(), then calls onSplashStop() after SPLASH_TIME.
 */
public abstract class SFOnlineSplashActivity extends Activity {
	/**
	 * Two seconds, in the milliseconds that postDelayed expects.
	 */
	private static final long SPLASH_TIME = 2000;

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);

		// new Handler() binds to the looper of the thread running onCreate, the main one, so
		// onSplashStop runs on the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		}, SPLASH_TIME);
	}
}
