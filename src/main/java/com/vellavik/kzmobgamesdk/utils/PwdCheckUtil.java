package com.vellavik.kzmobgamesdk.utils;

public class PwdCheckUtil {

	/** 6-20 characters, letters and digits only, with at least one of each. */
	public static boolean isLetterDigit(String str) {
		// "abc123" passes; "abcdef" and "123456" fail, lacking a digit or a letter.
		return str != null && str.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]{6,20}$");
	}
}
