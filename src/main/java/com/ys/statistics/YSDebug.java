/*
 * Routes statistics logging through a static switch that starts off; both methods log at info
 * level, with "----------" appended to the tag, only while it is on.
 */
package com.ys.statistics;

import android.util.Log;

public class YSDebug {
	private static boolean Debugswitch = false;
	
	public static void Log(String TAG,String LOG){
		
		
		
		if(Debugswitch){
			 Log.i(TAG+"----------",LOG);
		}
	}
	public static void LogJSON(StatisticsData user){
		if(Debugswitch){
			Log.i("JSON"+"----------",user.JSONToString());
		}
	}
	public static void Set_DebugSwitch(Boolean flag){
		Debugswitch = flag;
	}
}
