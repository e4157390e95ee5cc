/*
 * Game activity that forwards game events to the YSStatistics singleton and passes its lifecycle
 * callbacks on to SFOnlineHelper. onCreate stores the instance in currentActivity, which
 * PABaseInit hands to Initialize, so onCreate must run before PABaseInit. The other statistics
 * calls depend on the data that Initialize creates. The helper's resume call is posted one second
 * after onResume on a shared static Handler, and onPause clears that Handler's queue.
 */
package com.syviro.photonangelstest;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.unity3d.player.UnityPlayerActivity;
import com.ys.statistics.CurrencyType;
import com.ys.statistics.RechargeType;
import com.ys.statistics.YSStatistics;

public class tgbase extends UnityPlayerActivity {

	
	/**
	 * Static, so it is shared by every instance; onPause clears all of its pending work, not just
	 * this activity's.
	 */
	public static Handler hd = new Handler();
	public static tgbase currentActivity = null;
	/**
	 * A fixed server id sent with every SetPlayerInfo call.
	 */
	private static int serverId = 1;
	private final String TAG = "TG_ChinaNet";
	public void PABaseInit(int platformID, int channelID, String gameID, String version) {
		Log.d(TAG, "Init finish, onCreate = " + platformID);
		// Uses currentActivity, which is set in onCreate. Before that it is null, so Initialize's
		// device lookups fail inside its catch-all and the fields set after them stay unset.
		YSStatistics.Getinstance().Initialize(currentActivity, platformID, channelID, gameID, version, true);
	}
	
	public void PABaseRecharge(String money, String order, String productid){
		Log.d(TAG, "Init finish, money = " + money);
		// Every recharge from here is tagged as game currency, so custom field 1 is "1".
		YSStatistics.Getinstance().Recharge(RechargeType.GAME_CURRENCY, money, order, productid);
	}
	
	public void PABaseActivateRole(String domainaccount, String dinvestaccount){
		YSStatistics.Getinstance().ActivateRole(domainaccount, dinvestaccount);
	}
	public void PABasePlayerOnline(boolean onl){
		Log.d(TAG, "Init finish, online = " + onl);
		Log.d(TAG, "Init finish, onl = " + onl);
		YSStatistics.Getinstance().PlayerOnline(onl);
	}

	public void PABasePlayerLevelUp(int rolelevel){
		YSStatistics.Getinstance().PlayerLevelUp(rolelevel);
	}
	
	public void PABaseSetPlayerInfo(String accountid, long roleid, int rolelevel){
		Log.d(TAG, "Init finish, accountid = " + accountid);
		YSStatistics.Getinstance().SetPlayerInfo(accountid, roleid, rolelevel);
		// The fixed serverId is recorded again each time player info is set.
		YSStatistics.Getinstance().SetServerInfo(serverId);
	}
	
	public void PAGiveCurrency(int sum, String reason, int num){
		YSStatistics.Getinstance().GiveCurrency(sum, reason, num);
	}
	
	public void PAConsumeCurrency(int sum, String itemid, int itemsum){
		// Every consumption is reported with the RECHARGE type, so custom field 4 is "1".
		YSStatistics.Getinstance().ConsumeCurrency(sum, itemid, itemsum, CurrencyType.RECHARGE);
	}
	
	public void PATask(int taskid, String taskname){
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
          
		currentActivity = this;
		Log.d(TAG, "Init finish, this = " + this);
		
		// The listener only logs the init outcome; tags other than success or fail are ignored.
		SFOnlineHelper.onCreate(this, new SFOnlineInitListener() {
			@Override
			public void onResponse(String tag, String content) {
				if (tag.equalsIgnoreCase("success")) {
					Log.d(TAG, "Init finish, success = " + tag);
				} else if (tag.equalsIgnoreCase("fail")) {
					Log.d(TAG, "Init finish, tag = " + tag);
				}
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		SFOnlineHelper.onDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// A helper onResume still waiting from onResume is dropped; the next onResume posts it again.
		hd.removeCallbacksAndMessages(null);
		SFOnlineHelper.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		SFOnlineHelper.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		
		// The helper resumes 1000 ms after the activity does.
		hd.postDelayed(new Runnable() {
            @Override
            public void run() {
            	SFOnlineHelper.onResume(tgbase.this);
            }
        }, 1000);

		
	}

	@Override
	protected void onStop() {
		super.onStop();

		SFOnlineHelper.onStop(this);
	}
	

}
