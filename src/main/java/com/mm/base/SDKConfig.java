/*
 * Holds settings for the whole process in static fields that other classes read directly, such as
 * sAppId, which BaseApi and MediaLogger both use.
 */
package com.mm.base;

/**
 * sdk本地配置 版本这些
 */
public abstract class SDKConfig {
	public static String VERSION_NAME = "2.0.0";   // 版本名
	public static int VERSION = 4000;          // 版本ID

	public static String sAppId;

	public static void setAppid(String appid) {
		sAppId = appid;
	}

	public static void setVersion(String versionName, int versionCode) {
		VERSION_NAME = versionName;
		VERSION = versionCode;
	}

	public abstract String getAppId();


	public abstract boolean autoDownload();
}
