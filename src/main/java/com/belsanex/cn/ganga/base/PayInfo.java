/*
 * Carries one purchase from the game through SdkManager to GuopanPayStub, which buys with the
 * item, price and count and reports to the listener. All fields are final and set once in the
 * constructor.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/**
 * What a pay or charge buys, and who hears whether it was paid.
 */
public final class PayInfo {
	public final String itemName;
	public final float price;
	public final int count;
	public final SFOnlinePayResultListener listener;

	public PayInfo(String itemName, float price, int count, SFOnlinePayResultListener listener) {
		this.itemName = itemName;
		this.price = price;
		this.count = count;
		this.listener = listener;
	}
}
