package com.vellavik.kzmobgamesdk.utils;

import android.util.Base64;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSADecrypt {

	/**
	 * Encrypts with the server's public key (KZMobGameInstance.mPubKey, Base64 X.509) and answers
	 * the Base64 ciphertext, or null when that fails.
	 */
	public static String RSAEncode(String plain) {
		try {
			byte[] keyBytes = Base64.decode(KZMobGameInstance.mPubKey, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			// PKCS#1 v1.5 padding bounds the input: a 2048-bit key takes at most 245 bytes, and
			// longer input fails, giving null.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// NO_WRAP keeps the result on one line, with no line breaks.
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.d("RSADecrypt", e.toString());
			return null;
		}
	}
}
