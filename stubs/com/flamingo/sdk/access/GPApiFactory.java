package com.flamingo.sdk.access;

/**
 * Stand-in for the Guopan channel SDK (a sign-in and billing service that can't be had here):
 * hands out the one GPApi.
 */
public final class GPApiFactory {
	private static final GPApi api = new GPApi();

	public static GPApi getGPApi() {
		return api;
	}
}
