/*
 * One instance, built eagerly, holds the Guopan app id and secret in public non-final fields that
 * any code may reassign.
 */
package com.belsanex.cn.ganga.guopan.config;

/**
 * The game's Guopan settings.
 */
public final class GuopanConfig {
	private static final GuopanConfig instance = new GuopanConfig();

	public String appId = "guopan-app-id";
	public String appSecret = "guopan-app-secret";

	public static GuopanConfig getInstance() {
		return instance;
	}
}
