/*
 * Holds one statistics record both as typed fields and as a JSONObject. Each setter stores its
 * value in a field and also writes it into the JSON under a key. Only the JSON is exposed, through
 * JSONToString and Return_JSON, and HttpRequest.sendPost posts it. Numbers are written as strings,
 * and clone gives a copy with its own JSON so later setters on one copy leave the other alone.
 */
package com.ys.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsData implements Cloneable{
	private int behavior;		//用户行为
	private int platformid;	//平台ID
	private int channelid;		//渠道ID
	private int serverid;		//服务器ID
	private String accountid;	//账号ID
	private long roleid;		//角色ID
	private int sid = 0; 		//session ID
	private int user_level; 	//玩家角色等级
	private String deviceinfo;	//机器标示
	private int ostype; 		//平台
	private String osinfo;		//系统名称
	private String version; 	//版本号
	private String duid; 		//终端id
	private String custom_pra1; //自定义参数1
	private String custom_pra2; //自定义参数2
	private String custom_pra3; //自定义参数3
	private String custom_pra4; //自定义参数4
	private String custom_pra5; //自定义参数5
	private String custom_pra6; //自定义参数6
	private String custom_pra7; //自定义参数7
	private String custom_pra8; //自定义参数8
	private String appid;		//平台游戏标
	private int operatorid;		//运营商id

	private String client_ip;	//客户端ip
	private long createdat;  	//创建时间

	/**
	 * Built by the constructor, so the setters and remove methods can use it without a null check.
	 */
	private JSONObject JSON = null;

	public StatisticsData() throws JSONException{
		Init_JSON();
	}
	/**
	 * Most keys start as empty strings, userlevel as "0" and ostype as "2". Keys written only by
	 * setters, such as gameid, sid, operatorid, createdat and custompra2 to custompra8, are absent
	 * until their setter runs.
	 */
	private void Init_JSON() throws JSONException{
		JSON = new JSONObject();
		JSON.put("behavior","");
		JSON.put("platformid", "");
		JSON.put("channelid","");
		JSON.put("serverid","");
		JSON.put("accountid","");
		JSON.put("roleid","");
		JSON.put("userlevel","0");
		JSON.put("deviceinfo","");
		JSON.put("ostype","2");
		JSON.put("osinfo","");
		JSON.put("version","");
		JSON.put("duid","");
		JSON.put("custompra1","");
	}
	/**
	 * JSONObject.put replaces any earlier value under the same name, so calling a setter twice
	 * keeps only the latest value.
	 */
	private void Set_JSON(String name,Object value) throws JSONException{
		JSON.put(name, value);
	}

	/**
	 * Serialises only the JSON map; the typed fields are never included.
	 */
	public String JSONToString(){
		return JSON.toString();
	}
	
	/**
	 * Returns the live object, so changes made through it show up in later JSONToString calls and
	 * clones.
	 */
	public JSONObject Return_JSON(){
		return JSON;
	}
	
	
	public void Set_accountid(String value) throws JSONException {
		this.accountid = value;
		Set_JSON("accountid",value);
	}
	/**
	 * The value goes under the key "gameid", not "appid".
	 */
	public void Set_appid(String value) throws JSONException {
		this.appid = value;
		Set_JSON("gameid",value);
	}
	/**
	 * Example: Set_behavior(3) stores 3 in behavior and the text "3" under "behavior".
	 */
	public void Set_behavior(int value) throws JSONException {
		this.behavior = value;
		Set_JSON("behavior",String.valueOf(value));
	}
	public void Set_channelid(int value) throws JSONException{
		this.channelid = value;
		Set_JSON("channelid",String.valueOf(value));
	}
	public void Set_client_ip(String value) throws JSONException{
		this.client_ip = value;
		Set_JSON("client_jp",value);
	}
	public void Set_createdat(long value) throws JSONException{
		this.createdat = value;
		Set_JSON("createdat",String.valueOf(value));
	}
	public void Set_custom_pra1(String value) throws JSONException{
		this.custom_pra1 = value;
		Set_JSON("custompra1",value);
	}
	public void Set_custom_pra2(String value) throws JSONException{
		this.custom_pra2 = value;
		Set_JSON("custompra2",value);
	}
	public void Set_custom_pra3(String value) throws JSONException{
		this.custom_pra3 = value;
		Set_JSON("custompra3",value);
	}
	public void Set_custom_pra4(String value) throws JSONException{
		this.custom_pra4 = value;
		Set_JSON("custompra4",value);
	}
	public void Set_custom_pra5(String value) throws JSONException{
		this.custom_pra5 = value;
		Set_JSON("custompra5",value);
	}
	public void Set_custom_pra6(String value) throws JSONException{
		this.custom_pra6 = value;
		Set_JSON("custompra6",value);
	}
	public void Set_custom_pra7(String value) throws JSONException{
		this.custom_pra7 = value;
		Set_JSON("custompra7",value);
	}
	public void Set_custom_pra8(String value) throws JSONException{
		this.custom_pra8 = value;
		Set_JSON("custompra8",value);
	}
	/**
	 * String.valueOf turns a null argument into the text "null", which is then stored as that
	 * text.
	 */
	public void Set_deviceinfo(String value) throws JSONException{
		this.deviceinfo = value;
		Set_JSON("deviceinfo",String.valueOf(value));
	}
	public void Set_duid(String value) throws JSONException{
		this.duid = value;
		Set_JSON("duid",value);
	}
	public void Set_operatorid(int value) throws JSONException{
		this.operatorid = value;
		Set_JSON("operatorid",String.valueOf(value));
	}
	public void Set_osinfo(String value) throws JSONException{
		this.osinfo = value;
		Set_JSON("osinfo",value);
	}
	public void Set_ostype(int value) throws JSONException{
		this.ostype = value;
		Set_JSON("ostype",String.valueOf(value));
	}
	public void Set_platformid(int value) throws JSONException{
		this.platformid = value;
		Set_JSON("platformid",String.valueOf(value));
	}
	public void Set_roleid(long value) throws JSONException{
		this.roleid = value;
		Set_JSON("roleid",String.valueOf(value));
	}
	public void Set_serverid(int value) throws JSONException{
		this.serverid = value;
		Set_JSON("serverid",String.valueOf(value));
	}
	public void Set_sid(int value) throws JSONException{
		this.sid = value;
		Set_JSON("sid",String.valueOf(value));
	}
	public void Set_user_level(int value) throws JSONException{
		this.user_level = value;
		Set_JSON("userlevel",String.valueOf(value));
	}
	public void Set_version(String value) throws JSONException{
		this.version = value;
		Set_JSON("version", value);
	}
	
	/**
	 * super.clone copies fields shallowly, so the copy would share this JSON object. It is
	 * replaced with a new JSONObject parsed from this record's text. If that parse throws, the
	 * copy keeps the shared object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException{
		synchronized (this) {
			StatisticsData result = null;
			result = (StatisticsData) super.clone(); 
			if(result.JSON!=null){
				try {
					result.JSON = new JSONObject(JSONToString());
				} catch (JSONException e) {
				}
			}
			
			return result;
		}
	}
	/**
	 * Removes the key so it is left out of the sent JSON, rather than sent as empty; the typed
	 * field is not changed.
	 */
	public void remove_custom_pra1(){
		JSON.remove("custompra1");
	}
	public void remove_custom_pra2(){
		JSON.remove("custompra2");
	}
	public void remove_custom_pra3(){
		JSON.remove("custompra3");
	}
	public void remove_custom_pra4(){
		JSON.remove("custompra4");
	}
}
