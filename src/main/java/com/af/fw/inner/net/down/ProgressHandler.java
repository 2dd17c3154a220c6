/*
 * Turns download messages into listener calls on the handler's thread: code 1 (sizes known) calls
 * onDownloadStart, code 2 (finished) calls onDownloadEnd, and progress code 0 is ignored.
 */
package com.af.fw.inner.net.down;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final DownloadController controller;

	ProgressHandler(DownloadController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		msg.obj.toString();
		if (msg.what == 1) {
			if (controller.listener != null) {
				controller.listener.onDownloadStart();
			}
		} else if (msg.what == 2) {
			if (controller.listener != null) {
				controller.listener.onDownloadEnd();
			}
		}
	}
}
