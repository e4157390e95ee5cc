/*
 * Callback stored by SFOnlineHelper.onCreate for the channel's init answer.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineInitListener {
	/** tag is "success" or "fail". */
	void onResponse(String tag, String content);
}
