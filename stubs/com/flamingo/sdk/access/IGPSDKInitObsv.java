package com.flamingo.sdk.access;

/** Stand-in for the Guopan channel SDK: told how init ended. */
public interface IGPSDKInitObsv {
	void onInitFinish(GPSDKInitResult initResult);
}
