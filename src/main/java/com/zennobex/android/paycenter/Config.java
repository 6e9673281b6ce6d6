/*
 * Shared, process-wide mutable pay-center settings: log tag, payment keys and ids that start null,
 * request endpoints, screen orientation and pay-style markers.
 */
package com.zennobex.android.paycenter;

public class Config
{
	public static String TAG = "GameSdkPayCenter";

	public static String WX_APP_ID = null;
	public static String WX_PAY_KEY = null;
	public static String WX_PARTNER_ID = null;
	public static String WX_APP_ID_NOW = null;
	public static String WX_PAY_KEY_NOW = null;
	
	public static String BD_AppId = null;
	public static String BD_RequestURLCB = "http://p.paycenter.example/pay/baifubaocb"; 
	public static String BD_MD5_PRIVATE = null;
	
	public static final int ORIENTATION_PORTRAIT = 1;
	public static final int ORIENTATION_LANDSCAPE = 2;
	/**
	 * -1 matches neither ORIENTATION_PORTRAIT (1) nor ORIENTATION_LANDSCAPE (2).
	 */
	public static int ScreenOrientation = -1;
	
	public static String JK_AgentId = null;
	
	public static String RequestOrderInfoURL = "http://p.paycenter.example/pay/common";
	public static String payStyleURL = "http://kf.paycenter.example/CSS/getPayCenter.do?channel=";
	
	public static String RequestPreOrderIdURL = "http://pay.gamepay.example/api/order/create";
	
	public static String RequestOrderIdURL = "http://pay.gamepay.example/api/order/pay";
	
	public static String RequestOrderQueryURL = "http://pay.gamepay.example/api/order/search";
	
	public static boolean isDynamic = true;
	
	/**
	 * -1 here is the starting value, distinct from GetPayInfo's stored pay-style string.
	 */
	public static int payStyle = -1;
}
