// Stand-in for the maker's log library, on android.util.Log.
package com.mm.mdlog;

import android.util.Log;

public class MDLog {
	public static void i(String tag, String format, Object... args) {
		Log.i(tag, String.format(format, args));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void printErrStackTrace(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e), e);
	}
}
