/*
 * A single static helper that returns the hex text Utility.toHex gives for a byte array.
 */
package com.belsanex.cn.ganga.base;

import com.alvilia.sdk.update.Utility;

public final class IUtils {
	/**
	 * The bytes as hex digits. The arrays given here are hidden strings, and they stay hidden:
	 * nothing is decoded.
	 */
	public static String bytesToString(byte[] bytes) {
		return Utility.toHex(bytes);
	}
}
