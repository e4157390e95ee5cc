/*
 * Lazily created singleton that holds one StatisticsData template of device, app and player fields
 * and reports game events over HTTP. Initialize must run first: it creates the template, builds
 * the device id as an MD5 hex of the Android ID plus the IMEI, and sets the endpoint URL. Setters
 * change the template. Each event method checks its inputs, clones the template, sets a behavior
 * code and up to four custom fields, and hands the copy to a new YSThread. Every public method
 * swallows exceptions, so failures pass silently, including calls made before Initialize.
 */
package com.ys.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class YSStatistics {  
	private static YSStatistics instance = null;
	/**
	 * PlayerOnline(true) sets onlineTime and PlayerOnline(false) sets offlineTime; the logout
	 * report sends their difference.
	 */
	private Date onlineTime,offlineTime;
	/**
	 * Template holding the shared fields. Event methods send clones so per-event fields stay out
	 * of it; only PlayerLevelUp also writes the level here.
	 */
	private StatisticsData data = null;
	
	private YSStatistics(){	
	}
	public void Initialize(Activity activity,int platformid,int channel,String apptype,String gameversion,boolean DebugSwitch){
		try
		{
			// A second Initialize keeps the existing template and overwrites its fields.
			if(data == null)
				data = new StatisticsData();
			// A negative platform id is only logged, and initialization carries on.
			if (check_inputint(platformid) == false) {
				YSDebug.Log("SDK Initialize error", "platformid can not negative");
			}
			Constant.URL = "http://bi.stats.example/api/flowLog/" + apptype;
			// When the phone permission is missing, getIMEI returns "", so the hash input is the
			// Android ID alone. If getDeviceId returns null, concatenation appends the text
			// "null".
			String duid = getMD5(getAndroidID(activity)+getIMEI(activity));
			data.Set_duid(duid);
			data.Set_version(gameversion);
			data.Set_platformid(platformid);
			data.Set_channelid(channel);
			data.Set_appid(apptype);
			data.Set_osinfo(getosinfo());
			data.Set_deviceinfo(getdeviceinfo());
			YSDebug.Set_DebugSwitch(DebugSwitch);
			// The marker file forces debug logging on, whatever DebugSwitch says.
			if(ExistLogFile())
				YSDebug.Set_DebugSwitch(true);
		}
		catch (Exception e) {
		}
	}
	
	public void SetServerInfo(int serverid) {
		try {
			data.Set_serverid(serverid);
		} catch (Exception e) {
		}
	}

	public void SetServerInfo(int serverid, int platformid) {
		try {
			data.Set_serverid(serverid);
			data.Set_operatorid(platformid);
		} catch (Exception e) {
		}
	}

	public void SetPlayerInfo(String accountid, long roleid, int rolelevel) {
		try {
			data.Set_accountid(accountid);
			data.Set_roleid(roleid);
			data.Set_user_level(rolelevel);
		} catch (Exception e) {
		}
	}

	public void PlayerOnline(Boolean num) {
		try {
			// Field 1 is "1" for login and "2" for logout; a logout also sends the seconds since
			// the last login in field 2.
			StatisticsData DATA = (StatisticsData) data.clone();
			DATA.Set_behavior(3);
			if (num) {
				DATA.Set_custom_pra1("1");
				onlineTime = new Date(System.currentTimeMillis());
				DATA.remove_custom_pra2();
				DATA.remove_custom_pra3();
				DATA.remove_custom_pra4();
			} else {
				DATA.Set_custom_pra1("2");
				offlineTime = new Date(System.currentTimeMillis());
				// This needs an onlineTime from an earlier login; without one, the exception is
				// swallowed and nothing is sent.
				DATA.Set_custom_pra2(String.valueOf(getuseronlinesecond()));
				DATA.remove_custom_pra3();
				DATA.remove_custom_pra4();
			}
			asyncHttp_request(DATA);
		} catch (Exception e) {
		}
	}

	public void ActivateRole(String domainaccount, String dinvestaccount) {
		// Empty strings stop the report, but null passes because "".equals(null) is false.
		if ((check_inputstring(domainaccount) == false) || (check_inputstring(dinvestaccount) == false)){
			return;
		}
		try {
			StatisticsData DATA = (StatisticsData) data.clone();
			DATA.Set_behavior(2);
			DATA.Set_custom_pra1(domainaccount);
			DATA.Set_custom_pra2(dinvestaccount);
			DATA.remove_custom_pra3();
			DATA.remove_custom_pra4();
			asyncHttp_request(DATA);
		} catch (Exception e) {
		}
	}

	public void ConsumeCurrency(int sum, String itemid, int itemsum,
			CurrencyType type) {
		if ((check_inputint(sum) == false) || (check_inputint(itemsum) == false) || (check_inputstring(itemid) == false)){
			return;
		}

		try {
			StatisticsData DATA = (StatisticsData) data.clone();
			DATA.Set_behavior(9);
			DATA.Set_custom_pra1(String.valueOf(sum));
			DATA.Set_custom_pra2(String.valueOf(itemid));
			DATA.Set_custom_pra3(String.valueOf(itemsum));
			// A null type matches neither branch, so field 4 is not set by this method.
			if (type == CurrencyType.RECHARGE)
				DATA.Set_custom_pra4("1");
			if (type == CurrencyType.GIVE)
				DATA.Set_custom_pra4("2");
			asyncHttp_request(DATA);
		} catch (Exception e) {
		}
	}

	public void GiveCurrency(int sum, String reason, int num) {
		if ((check_inputint(sum) == false) || (check_inputstring(reason) == false) || (check_inputint(num) == false)) {
			return;
		}

		try {
			StatisticsData DATA = (StatisticsData) data.clone();
			DATA.Set_behavior(5);
			DATA.Set_custom_pra1(String.valueOf(sum));
			DATA.Set_custom_pra2(reason);
			DATA.Set_custom_pra3(String.valueOf(num));
			DATA.remove_custom_pra4();
			asyncHttp_request(DATA);
		} catch (Exception e) {
		}
	}

	public void Recharge(RechargeType rechargetype, String money, String order, String productid) {
		if ((check_inputstring(money) == false) || (check_inputstring(order) == false) || (check_inputstring(productid) == false)) {
			return;
		}

		try {
			StatisticsData DATA = (StatisticsData) data.clone();
			DATA.Set_behavior(4);
			// A null type throws inside the switch, and the catch drops the report.
			switch (rechargetype) {
			case GAME_CURRENCY: {
				DATA.Set_custom_pra1("1");
			}
				break;
			case GAME_PROP: {
				DATA.Set_custom_pra1("2");
			}
				break;
			}
			DATA.Set_custom_pra2(money);
			DATA.Set_custom_pra3(order);
			DATA.Set_custom_pra4(productid);
			asyncHttp_request(DATA);
		} catch (Exception e) {
		}
	}

	public void Task(TaskType tasktype, int taskid, String taskname,TaskState taskstate) {
		if ((this.check_inputint(taskid) == false) || (this.check_inputstring(taskname) == false)) {
			return;
		}

		try {
			StatisticsData DATA = (StatisticsData) data.clone();
			DATA.Set_behavior(8);
			switch (tasktype) {
			case NOVICE: {
				DATA.Set_custom_pra1("1");
			}
				break;
			case MAIN: {
				DATA.Set_custom_pra1("2");
			}
				break;
			case BRANCH: {
				DATA.Set_custom_pra1("3");
			}
				break;
			case OTHER: {
				DATA.Set_custom_pra1("4");
			}
				break;
			}
			DATA.Set_custom_pra2(String.valueOf(taskid));
			DATA.Set_custom_pra3(taskname);
			// A null state throws here, and the report is dropped.
			switch (taskstate) {
			case TAKE: {
				DATA.Set_custom_pra4("1");
			}
				break;
			case SUBMIT: {
				DATA.Set_custom_pra4("2");
			}
				break;
			}
			asyncHttp_request(DATA);
		} catch (Exception e) {
		}
	}

	public void PlayerLevelUp(int rolelevel) {
		if (check_inputint(rolelevel) == false) {
			return;
		}

		try {
			StatisticsData DATA = (StatisticsData) data.clone();
			DATA.Set_behavior(6);
			DATA.Set_user_level(rolelevel);
			// The level is also written to the template, so later events carry it.
			data.Set_user_level(rolelevel);
			DATA.remove_custom_pra1();
			DATA.remove_custom_pra2();
			DATA.remove_custom_pra3();
			DATA.remove_custom_pra4();
			asyncHttp_request(DATA);
		} catch (Exception e) {
		}
	}

	public void VIPLevelUp(int viplevel) {
		if (check_inputint(viplevel) == false) {
			return;
		}

		try {
			StatisticsData DATA = (StatisticsData) data.clone();
			DATA.Set_behavior(7);
			DATA.Set_custom_pra1(String.valueOf(viplevel));
			DATA.remove_custom_pra2();
			DATA.remove_custom_pra3();
			DATA.remove_custom_pra4();
			asyncHttp_request(DATA);
		} catch (Exception e) {
		}
	}

	public static YSStatistics Getinstance(){
		if(instance == null){
			// Created on first call. The constructor does no setup, so Initialize is still
			// required.
			instance = new YSStatistics();
		 
		}
		return instance;
		
	}
	
	private void asyncHttp_request(StatisticsData YSData) {
		// Each report gets its own thread; nothing waits for or limits them.
		YSThread yst = new YSThread();
		yst.Set_Data(YSData);
		yst.start();
	}

	private Boolean check_inputstring(String st) {
		// Only the empty string is rejected; null and whitespace pass.
		if ("".equals(st)) {
			YSDebug.Log("input_error", "input is empty");
			return false;
		}
		return true;
	}

	private Boolean check_inputint(int num) {
		// Zero is allowed; only negatives are rejected.
		if (num < 0) {
			YSDebug.Log("input_error", "input is empty");
			return false;
		}
		return true;
	}

	
	private int getuseronlinesecond(){
		final long diff = offlineTime.getTime() - onlineTime.getTime();  
        // Example: login at 1000 ms and logout at 6500 ms gives a diff of 5500, which integer
        // division truncates to 5 seconds.
        return ((int) diff) / 1000 ;
	}
	
	private String getosinfo(){
		return Build.VERSION.RELEASE;
	}
	
	private String getdeviceinfo(){
		return Build.MODEL;
	}
	
	private String getAndroidID(Activity activity){
		// A null Android ID becomes empty, so it does not add the text "null" to the hash input.
		String AndroidID = Settings.Secure.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID);
		if( AndroidID==null ){
			AndroidID="";
		}
		return AndroidID;
	}
	
	private String getIMEI(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			// Without the phone permission the device id is built from the Android ID alone.
			return "";
		}
	}
	
	/**
	 * Returns 32 lowercase hex digits, two per digest byte from the %02x format.
	 */
	private String getMD5(String text) {
		byte[] hashes = null;
		try {
			hashes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		hashes = md.digest(hashes);
		StringBuilder hex = new StringBuilder();
		for (byte hash : hashes) {
			hex.append(String.format("%02x", hash));
		}
		return hex.toString();
	}
	
	// A marker file in external storage forces debug logging on
	private boolean ExistLogFile(){
		// The file is only looked for while external storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			String path = sdCardDir.getPath() + "/Logswitch.txt";
			File ff = new File(path);
			if (ff.exists())
				return true;
			else
				return false;
		}
		return false;
	}
}
