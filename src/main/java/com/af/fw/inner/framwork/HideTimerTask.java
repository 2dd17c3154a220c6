/*
 * Runs on the Timer thread. It clears the manager's pending timer and posts the window swap to the
 * manager's handler thread.
 */
package com.af.fw.inner.framwork;

import java.util.TimerTask;

/**
 * 隐藏timer任务
 * 清除timer，并在Handler线程中切换浮窗。
 */
final class HideTimerTask extends TimerTask {
	
	final FloatWindowManager manager;

	HideTimerTask(FloatWindowManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.hideTimer = null;
		manager.mHandler.post(new ShowBallWindowTask(this));
	}
}
