package com.flamingo.sdk.access;

/**
 * Stand-in for the Guopan channel SDK's init result: 0 success, 1 network error, 2 app id or
 * secret error, 3 game update.
 */
public class GPSDKInitResult {
	public int mInitErrCode;
}
