/*
 * Reports a finished download back to its controller. It posts a completion message to the
 * controller's handler, marks the download complete in the download database, and notifies the
 * install tracker, all keyed by the download URL.
 */
package com.af.fw.inner.net.down;

import android.os.Message;

import com.af.fw.inner.framwork.DownloadDatabase;
import com.af.fw.inner.framwork.InstallTracker;

final class ControllerCallback implements DownloadCallback {
	final DownloadController controller;

	ControllerCallback(DownloadController controller) {
		this.controller = controller;
	}

	@Override
	public final void onComplete(DownloadInfo downloadinfo) {
		Message msg = new Message();
		// Code 2 makes ProgressHandler call onDownloadEnd on the handler's thread rather than the
		// download thread.
		msg.what = 2;
		if (null != downloadinfo)
			msg.obj = downloadinfo.getUrl();
		controller.mHandler.sendMessage(msg);
		DownloadDatabase.getInstance(controller.context).markDownloadComplete(
				downloadinfo.getUrl(), downloadinfo.getTaskId());
		InstallTracker.onDownloadComplete(controller.context, downloadinfo.getUrl());
	}
}
