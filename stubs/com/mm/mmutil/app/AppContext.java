// Stand-in for the maker's context holder.
package com.mm.mmutil.app;

import android.content.Context;

public class AppContext {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}
}
