/*
 * Checks the whole launch: the launcher opens SplashActivity, the splash finishes and tgbase
 * follows with Guopan initialised. It also checks that an empty app id leaves Guopan
 * uninitialised. appId is restored in finally because GuopanConfig is one shared, mutable
 * instance.
 */
package com.syviro.photonangelstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belsanex.cn.ganga.guopan.config.GuopanConfig;
import com.belsanex.cn.ganga.guopan.stub.GuopanStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensSplashThenGameWithGuopanInitialised() throws Exception {
		Activity game = AppStart.start();

		assertEquals(SplashActivity.class, AppStart.splash.getClass());
		assertTrue(AppStart.splash.isFinishing());
		assertEquals(tgbase.class, game.getClass());
		assertTrue(GuopanStub.isInitialized());
	}

	@Test
	public void emptyAppIdLeavesGuopanUninitialised() throws Exception {
		String appId = GuopanConfig.getInstance().appId;
		GuopanConfig.getInstance().appId = "";
		try {
			AppStart.start();
			assertFalse(GuopanStub.isInitialized());
		} finally {
			GuopanConfig.getInstance().appId = appId;
		}
	}
}
