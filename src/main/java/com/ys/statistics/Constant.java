/*
 * One public, non-final static field holds the address that the analytics code sends to. Any code
 * may reassign it.
 */
package com.ys.statistics;

public class Constant {
	// 收集服务器地址, set by YSStatistics.Initialize
	public static String URL = "";
}
