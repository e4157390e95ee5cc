/*
 * Three shared public byte-array constants, named for pay, charge and exit.
 */
package com.belsanex.cn.ganga.message;

public final class LogMessages {
	public static final byte[] payMessage = new byte[]{};
	public static final byte[] chargeMessage = new byte[]{};
	public static final byte[] exitMessage = new byte[]{};
}
