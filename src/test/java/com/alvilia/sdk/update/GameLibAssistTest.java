/*
 * Robolectric tests for how GameLibAssist picks, copies, checks and loads the SDK lib APK. Each
 * run mounts external storage, creates the lib cache folder there, calls setDefaultLib and
 * registers a fake signature. Each test then drives a load and reads from the log which path
 * PluginManager was given. Lib names end in _<version>_<MD5>.apk, so a test makes a lib valid or
 * invalid by choosing its name. Loads that report through a handler are awaited by polling for the
 * LOAD_CLASS_COMPLETE message.
 */
package com.alvilia.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The test assets hold the default lib Android.Dome.Sdk_10005_<its MD5>.apk and one of the same
 * version whose name's MD5 is wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLibAssistTest {
	/**
	 * The part after the version must equal the file's MD5 as Utility.md5 gives it, which is
	 * upper-case hex; the first test asserts this against the copy.
	 */
	private static final String ASSET_LIB = "Android.Dome.Sdk_10005_C8501FDE1155490A2C6DD108F25F63F0.apk";
	/**
	 * Swapped into sDefaultLib by reflection in newerOlderAndWrongLibs.
	 */
	private static final String WRONG_ASSET_LIB = "Android.Dome.Sdk_10005_FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF.apk";

	/**
	 * Filled on the main looper by handler(). Copies are kept because the looper recycles a
	 * Message once handleMessage returns.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private Context context;
	private File sdDir;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// External storage is reported as mounted, so sdDir, under it, can be created and used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sdDir = new File(Environment.getExternalStorageDirectory(), GameLibAssist.CACHE_DIR_LIB);
		sdDir.mkdirs();
		GameLibAssist.setDefaultLib(context);
		signedLikeDefaultLib(new File(context.getCacheDir(), ASSET_LIB));
	}

	/** Tells the package manager that f is signed with the default lib's certificate. */
	private File signedLikeDefaultLib(File f) {
		PackageInfo info = new PackageInfo();
		info.signatures = new Signature[] {new Signature("c0de")};
		// Registers the info for this exact absolute path. A copy must therefore be registered at
		// its files-folder path, even before the copy exists.
		shadowOf(context.getPackageManager()).setPackageArchiveInfo(f.getAbsolutePath(), info);
		return f;
	}

	/** A lib file of a few bytes, named with its real MD5 unless an MD5 is given. */
	private File lib(File dir, String version, String md5) throws Exception {
		// Written under a temporary name first, because the final name needs the MD5 of the
		// content.
		File tmp = new File(dir, "tmp");
		FileOutputStream out = new FileOutputStream(tmp);
		out.write(("sdk lib " + version).getBytes(StandardCharsets.UTF_8));
		out.close();
		// For example, version 10006 with md5 null gives Android.Dome.Sdk_10006_<MD5 of "sdk lib
		// 10006">.apk. Different versions have different contents and so different MD5s.
		File f = new File(dir, "Android.Dome.Sdk_" + version + "_" + (md5 == null ? Utility.md5(tmp) : md5) + ".apk");
		tmp.renameTo(f);
		return f;
	}

	private void awaitLoad() throws Exception {
		// Up to 1000 rounds of 10 ms, about ten seconds: each round lets the loading thread work
		// and then idles the main looper to deliver what it posted. The loop stops at the first
		// message.
		for (int i = 0; i < 1000 && messages.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Only the first message is checked. If no message ever came, get(0) throws
		// IndexOutOfBoundsException and the test fails.
		assertEquals(GameLibAssist.LOAD_CLASS_COMPLETE, messages.get(0).what);
	}

	private Handler handler() {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		};
	}

	/** The path PluginManager was last asked to load, or null. */
	private String loadedPath() {
		String path = null;
		// loadApk logs "loadApk " plus the path under this tag. The last entry wins, and after
		// ShadowLog.clear the result is null.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PluginManager")) {
			path = item.msg.substring("loadApk ".length());
		}
		return path;
	}

	@Test
	public void loadCopiesTheAssetLibIntoTheFilesFolder() throws Exception {
		GameLibAssist.loadingThread(handler(), context);
		awaitLoad();

		File copy = new File(context.getFilesDir(), ASSET_LIB);
		// The copy's MD5 matches the one in its name, so the asset was copied whole.
		assertEquals("C8501FDE1155490A2C6DD108F25F63F0", Utility.md5(copy));
		assertEquals(copy.getAbsolutePath(), loadedPath());
	}

	@Test
	public void recoveryDeletesCachedLibsAndLoadsAgain() throws Exception {
		// One correctly named lib in each folder, so only the recovery step can explain their
		// removal.
		File sdLib = lib(sdDir, "10005", null);
		File filesLib = lib(context.getFilesDir(), "10006", null);

		GameLibAssist.recoverySdkLib(handler(), context);
		awaitLoad();

		assertFalse(sdLib.exists());
		assertFalse(filesLib.exists());
		assertEquals(new File(context.getFilesDir(), ASSET_LIB).getAbsolutePath(), loadedPath());
	}

	@Test
	public void newerOlderAndWrongLibs() throws Exception {
		// A newer valid lib on external storage, signed like the default lib, is copied into the
		// files folder and loaded.
		File newer = lib(sdDir, "10006", null);
		// The signature is registered at the copy's future path before the load creates the copy.
		File copy = signedLikeDefaultLib(new File(context.getFilesDir(), newer.getName()));
		GameLibAssist.loadDynamicApk(context);
		assertTrue(copy.exists());
		assertEquals(copy.getAbsolutePath(), loadedPath());

		// A still newer one beside it whose MD5 is wrong is deleted and leaves the valid one in use.
		copy.delete();
		File wrong = lib(sdDir, "10007", "00000000000000000000000000000000");
		GameLibAssist.loadDynamicApk(context);
		assertFalse(wrong.exists());
		assertEquals(copy.getAbsolutePath(), loadedPath());
		newer.delete();
		copy.delete();

		// An older one there is deleted.
		File older = lib(sdDir, "10004", null);
		GameLibAssist.loadDynamicApk(context);
		assertFalse(older.exists());

		// A newer valid one that is not signed like the default lib is not kept, and the asset lib
		// is loaded.
		File unsigned = lib(sdDir, "10008", null);
		GameLibAssist.loadDynamicApk(context);
		// Only the asset lib is left: the 10008 copy is gone and the test deleted the earlier
		// copies itself.
		assertArrayEquals(new String[] {ASSET_LIB}, context.getFilesDir().list());
		assertEquals(new File(context.getFilesDir(), ASSET_LIB).getAbsolutePath(), loadedPath());
		unsigned.delete();

		// An asset lib whose name's MD5 is wrong stops the load before PluginManager.
		ShadowLog.clear();
		Field defaultLib = GameLibAssist.class.getDeclaredField("sDefaultLib");
		defaultLib.setAccessible(true);
		defaultLib.set(null, WRONG_ASSET_LIB);
		try {
			GameLibAssist.loadDynamicApk(context);
		} finally {
			// Restored in finally, so the static field does not carry the wrong name into later
			// tests that share this class loader.
			defaultLib.set(null, ASSET_LIB);
		}
		assertEquals(null, loadedPath());
		// The wrong asset was still copied into the files folder, so the MD5 check stops the load
		// after the copy.
		assertTrue(new File(context.getFilesDir(), WRONG_ASSET_LIB).exists());
	}

	@Test
	public void failedCopyLeavesNoPartialFile() throws Exception {
		File to = new File(context.getFilesDir(), ASSET_LIB);
		// The source is a directory, which cannot be opened for reading, so the copy fails part
		// way.
		Utility.copyFile(context.getCacheDir(), to);
		assertFalse(to.exists());
	}
}
