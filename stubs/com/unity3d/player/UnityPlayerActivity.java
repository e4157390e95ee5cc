package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's game activity, which can't be had here: a plain Activity, so
 * that tgbase runs its own code. No engine, no rendering.
 */
public class UnityPlayerActivity extends Activity {
}
