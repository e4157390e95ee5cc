/*
 * Turns an APK path into a PluginPackage holding a new DexClassLoader whose parent is the app's
 * class loader, so lib classes can resolve the app's classes through it. One process-wide instance
 * keeps only the application context. Every loadApk call builds a fresh loader, and all loaders
 * share the private dex folder.
 */
package com.alvilia.sdk.plugin.internal;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

/**
 * Loads SDK lib APKs, each with its own DexClassLoader over the app's class loader.
 */
public class PluginManager {
	public static final String TAG = "PluginManager";
	private static PluginManager sInstance = null;
	private final Context mContext;

	public static class PluginPackage {
		public final DexClassLoader classLoader;

		PluginPackage(DexClassLoader classLoader) {
			this.classLoader = classLoader;
		}
	}

	private PluginManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Synchronized lazy creation: the first caller's context is kept and contexts given on later
	 * calls are ignored.
	 */
	public static synchronized PluginManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PluginManager(context);
		}
		return sInstance;
	}

	public PluginPackage loadApk(String apkPath) {
		Log.d(TAG, "loadApk " + apkPath);
		String dexDir = mContext.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
		return new PluginPackage(new DexClassLoader(apkPath, dexDir, null, mContext.getClassLoader()));
	}
}
