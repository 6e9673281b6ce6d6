package com.vellavik.kzmobgamesdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The account server's error codes and the message shown for each.
 */
public class ErrorTip {

	public static final String SESSION_INVALID = "100907";

	private static final Map<String, String> ERRORS = new HashMap<String, String>();

	static {
		ERRORS.put("100900", "参数错误");
		ERRORS.put("100901", "账号不存在");
		ERRORS.put("100902", "账号或密码错误");
		ERRORS.put("100903", "账号已被封停");
		ERRORS.put("100904", "此手机号码已被占用");
		ERRORS.put("100905", "验证码错误");
		ERRORS.put("100906", "图片验证码错误");
		ERRORS.put(SESSION_INVALID, "登录会话已失效,请重试");
		ERRORS.put("100908", "登录已失效,请重新登录");
		ERRORS.put("100909", "此邮箱已被占用");
		ERRORS.put("100910", "账号已存在");
		ERRORS.put("100911", "未绑定手机或邮箱");
		ERRORS.put("100912", "身份信息有误");
		ERRORS.put("100913", "该第三方账号已绑定,请使用绑定的账号登录");
		ERRORS.put("100914", "该账号不是临时账号");
	}

	public static String getErroStringById(String code) {
		String msg = ERRORS.get(code);
		// An unknown code gives a generic message with the code, as "请求失败(123)"; a null code gives
		// "请求失败(null)".
		return msg != null ? msg : "请求失败(" + code + ")";
	}

	/** The login session (PreLogin) is no longer valid and a new one is needed. */
	public static boolean isSessionInvalid(String code) {
		// Null-safe: a null code is not a session error.
		return SESSION_INVALID.equals(code);
	}
}
