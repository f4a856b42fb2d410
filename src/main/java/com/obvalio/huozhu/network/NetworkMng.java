/*
 * Tells whether the device has a connected network by asking ConnectivityManager on every call, so
 * there is no cached state to keep in sync.
 */
package com.obvalio.huozhu.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvalio.huozhu.App;

/**
 * 网络状态: 每次调用时向 ConnectivityManager 查询当前网络。
 */
public class NetworkMng {
	/**
	 * Used only to get the connectivity system service.
	 */
	private App app;

	public NetworkMng(App app) {
		this.app = app;
	}

	// 状态是即时查询的, 不需要监听广播, start/stop 无事可做
	public void start() {
	}

	public void stop() {
	}

	/**
	 * 当前网络是否已连接
	 */
	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 同 isConnected()
	 */
	public boolean isNetworkAvailable() {
		return isConnected();
	}
}
