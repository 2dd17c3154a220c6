/*
 * Handles messages on the manager's handler thread. what 1 cancels the hide timer, 2 starts it,
 * and 4 shows a toast using the manager's static context. Other codes are ignored.
 */
package com.af.fw.inner.framwork;

import android.os.Handler;
import android.os.Message;

/**
 * 悬浮窗事件处理的Handler
 */
final class FloatWindowHandler extends Handler {
	final FloatWindowManager outerManager;

	FloatWindowHandler(FloatWindowManager outerManager) {
		this.outerManager = outerManager;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			outerManager.cancelHideTimer();
			break;
		case 2:
			outerManager.startHideTimer();
			break;
		case 4:
			ToastUtil.showToast(FloatWindowManager.mContext,
					"Can't jump to Google Play,please try again later?");
			break;
		}
	}
}
