/*
 * Chooses, verifies and loads a pluggable SDK archive, then exposes its entry class through
 * sKlassMain. setDefaultLib must run first, because it records the archive bundled under the
 * assets folder "DomeSdk", and every later name and version comparison is measured against it.
 * loadDynamicApk prefers the newest valid archive on external storage, copied into the app files
 * directory and checked against the bundled archive's signatures. Failing that it takes the newest
 * in the files directory, then the bundled asset, and hands the chosen path to PluginManager.
 * loadingThread runs that load off the caller's thread and signals completion through a Handler,
 * and recoverySdkLib wipes every cached archive before reloading.
 */
package com.alvilia.sdk.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alvilia.sdk.plugin.internal.PluginManager;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class GameLibAssist {
	/**
	 * Message what posted by loadingThread once loadDynamicApk returns, whether or not sKlassMain
	 * was set.
	 */
	public static final int LOAD_CLASS_COMPLETE = 0x1;
	public static final String TAG = "GameLibAssist";
	private static final String SDK_LIB = "Android.Dome.Sdk";
	/**
	 * Entry class from the last successful loadDynamicApk. It is left unchanged when no archive
	 * qualifies and reset to null when the class cannot be found.
	 */
	public static Class sKlassMain = null;
	/**
	 * Asset name picked by setDefaultLib. It is null until then, which makes loadDynamicApk skip
	 * loading entirely.
	 */
	private static String sDefaultLib;
	private static String sDefaultVersion;

	/**
	 * Appended to the external storage root; Utility.saveToSdCard writes into the same directory
	 * that getLibDirFromSd scans.
	 */
	public final static String CACHE_DIR_LIB = "/Download/data/com.alvilia.sdk/";

	private static boolean checkFileName(String filename) {
		Utility.log(TAG, "checkFileName...." + filename);

		// Accepted names split on underscores into SDK_LIB, a version and a checksum part, e.g.
		// "Android.Dome.Sdk_10203_<md5>.apk" gives ["Android.Dome.Sdk", "10203", "<md5>.apk"].
		// Extra underscore-separated parts are tolerated, and a null name returns false.
		if (!TextUtils.isEmpty(filename) && filename.contains(SDK_LIB)) {
			String[] args = filename.split("_");

			if ((args != null) && (args.length >= 3)) {
				if (!TextUtils.isEmpty(args[0])
						&& (SDK_LIB.equals(args[0]))
						&& (!TextUtils.isEmpty(args[1]))
						&& (!TextUtils.isEmpty(args[2]))) {
					// The version field must be exactly five characters, which keeps the string
					// comparison in isNewSdk aligned position by position.
					if (args[1].length() != 5) {
						return false;
					}
					Utility.log(TAG,
							"checkFileName Y contains SDK_LIB, LEN, NAME, VER, MD5....");
					return true;
				}
				return false;
			}
		}

		return false;
	}

	private static File findSdkLib(Context context, File dir) {
		Utility.log(TAG, "findSdkLib....");
		if ((context == null) || (dir == null) || (!dir.exists())) {
			return null;
		}

		Utility.log(TAG, "findSdkLib " + dir.getAbsolutePath());
		File[] fileList = dir.listFiles();
		if ((fileList == null) || (fileList.length == 0)) {
			return null;
		}
		Utility.log(TAG, "findSdkLib CONTEXT,FILES....");
		File newest = null;
		// The bundled default is the starting bar, so only files newer than it can win, and each
		// winner becomes the new bar. isNewSdk deletes candidates that are not newer than the
		// current bar, so which files get deleted depends on listFiles order.
		String oldVer = sDefaultLib;
		for (File f : fileList) {
			if (isNewSdk(f, oldVer)) {
				newest = f;
				oldVer = newest.getName();
			}
		}

		Utility.log(TAG, "findSdkLib CONTEXT,FILES,NEWEST="+newest);
		return newest;
	}

	/**
	 * Returns null when external storage is not mounted or its path cannot be resolved. The
	 * directory may still not exist if mkdirs fails, so callers check exists().
	 */
	private static File getLibDirFromSd() {
		File libDir = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			try {
				libDir = new File(Environment.getExternalStorageDirectory().getCanonicalPath()+CACHE_DIR_LIB);
			if(!libDir.exists()){
				libDir.mkdirs();
			}
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
		return libDir;
	}

	/**
	 * Checks whether f is a newer SDK lib than oldVer; older libs are deleted.
	 * 
	 * @return boolean
	 */
	private static boolean isNewSdk(File f, String oldVer) {
		Utility.log(TAG, "isNewSdk....");
		if (f == null) {
			return false;
		}
		Utility.log(TAG, "isNewSdk...." + f.getAbsolutePath());

		// Both names must pass checkFileName, so a null oldVer (setDefaultLib not yet run) yields
		// false here.
		if ((!checkFileName(f.getName())) || (!checkFileName(oldVer))) {
			return false;
		}

		String[] args = f.getName().split("_");
		String v1 = args[1];
		String v2 = oldVer.split("_")[1];

		// The first two version characters act as a compatibility group: a candidate from another
		// group is neither loaded nor deleted.
		String defaultPrefix = sDefaultVersion.substring(0, 2);

		Utility.logIf(TAG, "v1=" + v1 + ", v2=" + v2 + ", default="
				+ sDefaultVersion, true);

		if ((!defaultPrefix.equals(v1.substring(0, 2)))
				|| (!defaultPrefix.equals(v2.substring(0, 2)))) {
			return false;
		}

		// Plain string comparison of the five-character versions: "10205" against "10203" is
		// positive and continues, while an equal or lower version is deleted from disk.
		if (v1.compareTo(v2) <= 0) {
			if (f.delete()) {
				Utility.log(TAG, "file lib " + f.getAbsolutePath()
						+ " has been deleted, LOW VER...");
			}
			return false;
		}

		Utility.log(TAG, "isNewSdk v1>v2....");
		String md5 = args[2];
		// The last four characters of the third field are dropped as the ".apk" suffix without
		// checking them. The remainder must equal Utility.md5(f), which is uppercase hex, so a
		// lowercase checksum in the name fails and the file is deleted.
		if (md5.length() > ".apk".length()) {
			md5 = md5.substring(0, md5.length() - ".apk".length());
			String fileMd5 = Utility.md5(f);
			Utility.log(TAG, "isNewSdk v1>v2 MD5(f)=" + fileMd5 + ",args[2]="
					+ md5);

			if (!md5.equals(fileMd5)) {
				if (f.delete()) {
					Utility.logIf(TAG, "file " + f.getName()
							+ " has been deleted, UN AVAIL...", true);
				}
				return false;
			}
			return true;
		}

		// A third field of four characters or fewer cannot hold a checksum and is rejected without
		// deletion.
		return false;
	}

	/**
	 * Whether lib is signed by the same certificates as the default lib that the app ships in
	 * its assets.
	 */
	private static boolean isSignedLikeDefaultLib(Context context, File lib) {
		// The bundled asset is extracted to the cache directory only so its signatures can be
		// read, and is deleted right after.
		File shipped = new File(context.getCacheDir(), sDefaultLib);
		Utility.copyAssetToFile(context, sDefaultLib, shipped);
		PackageManager pm = context.getPackageManager();
		PackageInfo expected = pm.getPackageArchiveInfo(shipped.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		PackageInfo actual = pm.getPackageArchiveInfo(lib.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		shipped.delete();
		// Fails when either archive cannot be parsed (including a lib whose copy failed and is
		// missing) or the shipped archive has no signatures. Otherwise every signature must match,
		// in order.
		return (expected != null) && (actual != null) && (expected.signatures != null)
				&& (expected.signatures.length > 0)
				&& Arrays.equals(expected.signatures, actual.signatures);
	}

	/**
	 * Uses a standalone loader with no native library path and the app's loader as parent, and
	 * returns null on any failure. It does not touch sKlassMain.
	 */
	public static Class loadClass(Context context, String apkPath,
			String optimizedDirectory) {
		Class klass = null;
		try {
			DexClassLoader dcl = new DexClassLoader(apkPath, optimizedDirectory, null,
					context.getClassLoader());
			klass = dcl.loadClass("com.alvilia.sdk.internal.DomePay");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return klass;

	}

	public static void loadDynamicApk(Context context) {
		try {
			File dir = context.getFilesDir();

			if (dir == null) {
				throw new RuntimeException(
						"No available memory to load this app:"
								+ context.getPackageName());
			}

			String filesPath = dir.getAbsolutePath();
			// Without setDefaultLib nothing is loaded and sKlassMain keeps its previous value.
			if ((sDefaultLib == null) || (sDefaultVersion == null)) {
				Utility.log(TAG, "apk file's name is wrong");
			} else {

				File sdLibDir = getLibDirFromSd();
				// 处理SD卡上的APK文件
				File sdLib = null;
				if ((sdLibDir != null) && sdLibDir.exists()) {
				
					Utility.log(TAG, sdLibDir.getAbsolutePath() + " is exist");
					sdLib = findSdkLib(context, sdLibDir);
				}

				File lib = null;

				if ((sdLib == null) || (!sdLib.exists())) {
					// no SDK_LIB file in SD card
				} else {
					Utility.log(TAG, "Exist newest SDK_LIB in sd card:"
							+ sdLib.getAbsolutePath());
					// The private copy keeps the external file's name. An existing private file
					// with that name is reused rather than recopied, but is still
					// signature-checked.
					lib = new File(filesPath, sdLib.getName());
					if ((lib != null) && !lib.exists()) {
						Utility.log(TAG, "Copy lib file from sd card to:"
								+ lib.getAbsolutePath());
						Utility.copyFile(sdLib, lib);
					}
					// The private copy is loaded only when it is signed like the default lib.
					if (!isSignedLikeDefaultLib(context, lib)) {
						// Only the private copy is removed; the external file stays and is found
						// again on the next load.
						lib.delete();
						lib = null;
					}
				}
				// 处理/data/data/该应用下的APK文件
				if (lib == null) {
					Utility.log(TAG,
							"No SDK_LIB file in SD card, then try find it from /data/data/ directory.");
					// The files directory is searched under the same naming, version and checksum
					// rules, and stale archives there are deleted along the way.
					lib = findSdkLib(context, dir);
					if (lib == null) {
						Utility.log(TAG,
										"No SDK_LIB file in /data/data directory, then copy from assets.");
						// As a last resort the bundled asset is extracted and its checksum
						// compared with its name; on a mismatch the method returns without
						// loading.
						lib = new File(filesPath, sDefaultLib);
						Utility.copyAssetToFile(context, sDefaultLib, lib);
						String[] parts = sDefaultLib.split("_");
						// The substring drops the four-character ".apk" suffix, and a null md5
						// from a failed extraction also fails the equals.
						if (!parts[2].substring(0, parts[2].length() - 4).equals(
								Utility.md5(lib))) {
							Log.v(TAG,
									"loadDynamicApk assets file's name is invalid.");
							return;
						}
					}
				}

				// Only ClassNotFoundException is caught below; any other exception from
				// PluginManager propagates to the caller.
				sKlassMain = PluginManager.getInstance(context).loadApk(lib.getAbsolutePath()).classLoader
						.loadClass("com.alvilia.sdk.internal.DomePay");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			sKlassMain = null;
		}
	}

	/**
	 * The message carries the context as obj and is sent after loadDynamicApk returns even when
	 * nothing was loaded, so receivers must check sKlassMain for null.
	 */
	public static void loadingThread(final Handler handler,
			final Context context) {
		new Thread() {
			@Override
			public void run() {
				GameLibAssist.loadDynamicApk(context);
				handler.obtainMessage(GameLibAssist.LOAD_CLASS_COMPLETE,
						context).sendToTarget();
			}
		}.start();
	}

	/**
	 * Deletes, on the calling thread, every well-named archive in both the files directory and the
	 * external directory. The background load that follows therefore falls back to the bundled
	 * asset.
	 */
	public static void recoverySdkLib(final Handler handler,
			final Context context) {

		Utility.logIf(TAG, "recovery sdk lib...", true);
		File d = context.getFilesDir();

		if ((d != null) && (d.exists()) && (d.isDirectory())) {
			for (File child : d.listFiles()) {
				if ((child != null) && (child.exists())
						&& (checkFileName(child.getName()))) {
					child.delete();
					Utility.logIf(TAG, "recovery sdk lib f(app) >>> del", true);
				}
			}
		}

		d = getLibDirFromSd();
		if ((d != null) && (d.exists()) && (d.isDirectory())){
			for (File child : d.listFiles()) {
				
				if ((child != null) && (child.exists()) && (checkFileName(child.getName()))) {
					child.delete();
					Utility.logIf(TAG, "recovery sdk lib f(sd) >>> del", true);
				}
			}
		}

		loadingThread(handler, context);
	}

	/**
	 * Takes the first asset in "DomeSdk" that passes checkFileName; when none qualifies, both
	 * fields keep their previous values.
	 */
	public static void setDefaultLib(Context c) {
		try {
			String[] list = c.getAssets().list("DomeSdk");
			if ((list == null) || (list.length == 0)) {
				return;
			}

			Utility.log(TAG, "setDefaultLib");

			for (String name : list) {

				if (checkFileName(name)) {
					Utility.log(TAG, "setDefaultLib");
					sDefaultLib = name;
					// Stores only the five-character version field, e.g. "10203".
					sDefaultVersion = name.split("_")[1];
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
