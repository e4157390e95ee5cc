/*
 * Posts a StatisticsData record as UTF-8 JSON to Constant.URL and returns the response body, with
 * its lines joined without separators. On failure it retries by calling itself, and the attempt
 * count lives in the instance field executeTimes. Only Init_executeTimes resets that count.
 */
package com.ys.statistics;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {
	private int executeTimes = 0;   //接口请求次数
	/**
	 * Returns the incremented value without storing it; the caller assigns it.
	 */
	private int Add_executeTimes(){
		return executeTimes + 1;
	}
	public void Init_executeTimes(){
		executeTimes = 0;
	}
	
	public String sendPost(StatisticsData user){
        DataOutputStream wr=null;
        BufferedReader in = null;
        String states = "";
        try {
            URL url = new URL(Constant.URL);
            YSDebug.Log("constant.url", Constant.URL);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            
            conn.setDoOutput(true);
            conn.setDoInput(true);
            
            conn.connect();
            wr = new DataOutputStream(conn.getOutputStream()); 
            
            // 发送请求参数
            byte[] strByte = user.JSONToString().getBytes("UTF-8");
            wr.write(strByte);
            wr.flush();
            
            
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
            	states += line;
            }
            YSDebug.Log("states", states);
            conn.disconnect();
        } catch (Exception e) {
        	executeTimes = Add_executeTimes();
        	// Starting from 0, the first failure makes the count 1 and retries, and the second
        	// makes it 2 and retries. The third makes it 3 and stops, so three attempts are made
        	// in all. The result is whatever the last attempt read, which is empty if nothing was
        	// read.
        	if(executeTimes < 3){
        		YSDebug.Log("发送 POST 请求出现异常！继续发送 异常信息为", e.toString());
                e.printStackTrace();
        		states = sendPost(user);
        	}else{
        		YSDebug.Log("发送 POST 异常超过最高次数！停止发送 异常信息为", e.toString());
        		e.printStackTrace();
        	}
            
        }finally{
            // Runs for every attempt, failed ones included, so each attempt's streams are closed;
            // an error while closing is only printed.
            try{
                if(wr!=null){
                	wr.close();
                }
                if(in!=null){
                    in.close();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return states;
    }	
}
