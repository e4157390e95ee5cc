package com.flamingo.sdk.access;

/** Stand-in for the Guopan channel SDK: told whether a buy was paid. */
public interface IGPPayObsv {
	void onPayFinish(boolean paid);
}
