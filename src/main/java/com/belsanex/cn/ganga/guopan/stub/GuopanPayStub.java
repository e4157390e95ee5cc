/*
 * Runs a buy through the shared Guopan API with the PayInfo's item, price and count, and turns its
 * yes-or-no answer into one listener call. SdkManager keeps one instance and hands it out through
 * getPayStub.
 */
package com.belsanex.cn.ganga.guopan.stub;

import android.content.Context;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.IGPPayObsv;
import com.belsanex.cn.ganga.base.PayInfo;

/**
 * The Guopan channel's pay and charge: both buy through the Guopan SDK and tell the PayInfo's
 * listener what it answered.
 */
public final class GuopanPayStub {

	public final void pay(Context context, final PayInfo payInfo) {
		GPApiFactory.getGPApi().buy(context, payInfo.itemName, payInfo.price, payInfo.count, new IGPPayObsv() {
			@Override
			public void onPayFinish(boolean paid) {
				// Only a true answer gives onSuccess("success"), and any other answer gives
				// onFailed("fail"), so each answer reaches exactly one listener method.
				if (paid) {
					payInfo.listener.onSuccess("success");
				} else {
					payInfo.listener.onFailed("fail");
				}
			}
		});
	}

	/**
	 * Charge has no path of its own, so a charge and a pay with the same PayInfo end the same way.
	 */
	public final void charge(Context context, PayInfo payInfo) {
		pay(context, payInfo);
	}
}
