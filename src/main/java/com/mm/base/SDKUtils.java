/*
 * Reports the host app's signing-certificate fingerprint and builds the SDK's User-Agent string.
 */
package com.mm.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mm.mmutil.app.AppContext;

import java.security.MessageDigest;

public class SDKUtils {

	public static String getAppSHA1() throws Exception {
		Context context = AppContext.getContext();
		byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
				PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
		StringBuilder builder = new StringBuilder();
		// Only the first certificate is hashed. Its 20 SHA-1 bytes become uppercase hex pairs
		// joined by colons, giving 59 characters such as AB:CD:…
		for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
			builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02X", b));
		}
		return builder.toString();
	}

	public static String getUserAgent() {
		return "mmvideo_sdk/" + SDKConfig.VERSION_NAME + " (" + SDKConfig.VERSION + ") Android/"
				+ Build.VERSION.RELEASE + " " + Build.MODEL;
	}
}
