/*
 * Callback that receives the answer to SFOnlineHelper.exit.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {
	/** exit is true when the player leaves the game. */
	void onSDKExit(boolean exit);
}
