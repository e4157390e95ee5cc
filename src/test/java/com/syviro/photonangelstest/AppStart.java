/*
 * A JUnit run of the real launch path, also used as a helper by the other tests. start() opens the
 * launcher's activity, idles the main looper past the splash delay, and then builds whatever
 * activity was started next. Activities are resolved from the intents' component names, so the
 * manifest decides what runs.
 */
package com.syviro.photonangelstest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.belsanex.cn.ganga.guopan.stub.GuopanStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a phone does: the launcher's intent for the package, the splash it names,
 * then the activity the splash asks for. The README's start command runs this; the tests use
 * start() for the started game activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * Static, so StartTest can inspect the splash after start() returns; each start overwrites it.
	 */
	public static Activity splash;

	public static Activity start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		splash = launchActivity(launch);
		// Five seconds of main-looper time covers a delayed splash step such as
		// SFOnlineSplashActivity's two seconds, so the next activity has been requested.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// getNextStartedActivity gives the intent the splash started, or null if it started none,
		// in which case launchActivity fails.
		return launchActivity(shadowOf(app).getNextStartedActivity());
	}

	private static Activity launchActivity(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("start " + type.getName());
		// setup() runs create, start, postCreate, resume and visible, as a real launch would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void run() throws Exception {
		// Sends Log output to standard output, so the run shows what the app logged.
		ShadowLog.stream = System.out;
		start();
		System.out.println("splash finished: " + splash.isFinishing());
		System.out.println("Guopan initialised: " + GuopanStub.isInitialized());
	}
}
