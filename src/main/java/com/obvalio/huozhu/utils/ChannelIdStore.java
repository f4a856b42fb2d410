package com.obvalio.huozhu.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelIdStore {
	public static String getChannelId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		return sp.getString("channelId", "");
	}
	
	public static void setChannelId(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		sp.edit().putString("channelId", id).commit();
	}
}
