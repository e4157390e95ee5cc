/*
 * The two kinds of currency movement reported in analytics events: recharged or given.
 */
package com.ys.statistics;

public enum CurrencyType {
	RECHARGE, GIVE
}
