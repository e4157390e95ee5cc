package com.flamingo.sdk.access;

/** Stand-in for the Guopan channel SDK: told whether the player leaves. */
public interface IGPExitObsv {
	void onExitFinish(boolean exit);
}
