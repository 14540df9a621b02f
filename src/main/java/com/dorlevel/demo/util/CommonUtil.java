/*
 * Shared helpers: a Gson that handles only @Expose fields, parsing of server replies, toasts, info
 * logging, MD5 hex and hex decoding.
 */
package com.dorlevel.demo.util;

import java.security.MessageDigest;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dorlevel.demo.net.Return;

public class CommonUtil {

	public static Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	/** The reply as a Return, or null when its body is empty or can't be read as one. */
	public static Return parseReturn(String content) {
		try {
			return gson.fromJson(content, Return.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void log(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.i(tag, String.valueOf(msg));
	}

	/** 32 位小写十六进制的 MD5 */
	public static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				// Masking with 0xff makes each byte 0–255 before formatting, so byte -1 gives ff
				// and 10 gives 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** "534E06" -> {0x53, 0x4E, 0x06} */
	public static byte[] hexStringToByteArray(String s) {
		// An odd-length string drops its last character, and a non-hex pair throws
		// NumberFormatException.
		byte[] data = new byte[s.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}
}
