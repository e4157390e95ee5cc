/*
 * Whether a recharge bought game currency or a game prop, for analytics events.
 */
package com.ys.statistics;

public enum RechargeType {
	GAME_CURRENCY, GAME_PROP
}
