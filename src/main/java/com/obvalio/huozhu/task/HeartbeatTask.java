/*
 * TimerTask that keeps a reference to the App it was given; run performs no work.
 */
package com.obvalio.huozhu.task;

import com.obvalio.huozhu.App;

import java.util.TimerTask;

/**
 * App 每 20 秒执行一次的心跳任务。
 */
public class HeartbeatTask extends TimerTask {
	private App app;

	public HeartbeatTask(App app) {
		this.app = app;
	}

	@Override
	public void run() {
		// 不发任何请求, 什么也不做
	}
}
