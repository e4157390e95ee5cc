/*
 * Drives the game-facing pay, charge and exit through SdkManager to the GPApi class. GPApi answers
 * unpaid unless told otherwise and lets the player leave. Each test starts the app, calls
 * SFOnlineHelper and then idles the main looper so the posted task runs. The listener records what
 * it heard in order.
 */
package com.belsanex.cn.ganga.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belsanex.cn.ganga.base.PayInfo;
import com.flamingo.sdk.access.GPApiFactory;
import com.syviro.photonangelstest.AppStart;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pay, charge and exit run their tasks through the Guopan channel on the started game. */
@RunWith(RobolectricTestRunner.class)
public class SFOnlineHelperTest {
	private final List<String> heard = new ArrayList<String>();
	private Activity game;
	private PayInfo payInfo;

	@Before
	public void setUp() throws Exception {
		game = AppStart.start();
		payInfo = new PayInfo("60 gems", 6f, 1, new SFOnlinePayResultListener() {
			@Override
			public void onSuccess(String result) {
				heard.add("paid");
			}

			@Override
			public void onFailed(String result) {
				heard.add("not paid");
			}
		});
	}

	private List<String> runTasks() {
		// The helper calls only post tasks, so nothing is heard until the main looper runs them.
		shadowOf(Looper.getMainLooper()).idle();
		return heard;
	}

	@Test
	public void payIsNotPaid() {
		SFOnlineHelper.pay(game, payInfo);
		assertEquals(List.of("not paid"), runTasks());
	}

	@Test
	public void chargeIsNotPaid() {
		SFOnlineHelper.charge(game, payInfo);
		assertEquals(List.of("not paid"), runTasks());
	}

	@Test
	public void paidAnswerReachesTheListenerOnce() {
		// GPApiFactory hands out one shared GPApi, so the paid answer is switched back in finally
		// to keep the other tests unpaid.
		GPApiFactory.getGPApi().setAnswerPaid(true);
		try {
			SFOnlineHelper.pay(game, payInfo);
			// A single "paid" entry shows that the listener was called once, and not also with a
			// failure.
			assertEquals(List.of("paid"), runTasks());
		} finally {
			GPApiFactory.getGPApi().setAnswerPaid(false);
		}
	}

	@Test
	public void exitLetsThePlayerLeave() {
		SFOnlineHelper.exit(game, new SFOnlineExitListener() {
			@Override
			public void onSDKExit(boolean exit) {
				heard.add("exit " + exit);
			}
		});
		// The exit answer arrives only after the looper runs the posted task, never inside the
		// exit call itself.
		assertEquals(List.of("exit true"), runTasks());
	}
}
