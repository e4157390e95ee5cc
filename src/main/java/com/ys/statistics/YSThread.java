/*
 * Posts one StatisticsData report off the calling thread; Set_Data must come before start, and run
 * logs the data as JSON, then sends it.
 */
package com.ys.statistics;

public class YSThread extends Thread{
	private StatisticsData YSData;
	
	public void Set_Data(StatisticsData st){
		YSData = st;
	}
	
	@Override
	public void run() {
	    HttpRequest httprequest = new HttpRequest();
	    httprequest.Init_executeTimes();
	    YSDebug.LogJSON(YSData);
	    httprequest.sendPost(YSData);
	}
	
}
