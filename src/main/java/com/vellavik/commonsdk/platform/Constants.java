/*
 * Holds static, mutable server name, client id and config map values.
 */
package com.vellavik.commonsdk.platform;

import java.util.Map;

public class Constants {
	public static String SERVERNAME = "";
    public static String clientid="";
	public static Map<String, String> configInfo = null;
	
}
