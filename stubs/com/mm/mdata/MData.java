// Stand-in for the maker's device data: an id kept in SharedPreferences.
package com.mm.mdata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MData {
	public static synchronized String getMmuid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("mdata", Context.MODE_PRIVATE);
		if (!prefs.contains("mmuid")) {
			prefs.edit().putString("mmuid", UUID.randomUUID().toString()).commit();
		}
		return prefs.getString("mmuid", null);
	}
}
