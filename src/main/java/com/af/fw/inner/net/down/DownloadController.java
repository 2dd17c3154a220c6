/*
 * Runs a download each time start is called. It builds a fresh DownloadHttpTool wired to this
 * controller's progress handler and completion callback, and it keeps the state listener that
 * those two forward events to.
 */
package com.af.fw.inner.net.down;

import android.content.Context;
import android.os.Handler;

public final class DownloadController {
	private static DownloadController instance = null;
	Context context = null;
	DownloadStateListener listener = null;
	/**
	 * Created during construction with the no-argument Handler constructor, so create must run on
	 * a thread that has a Looper; messages are handled there.
	 */
	Handler mHandler = new ProgressHandler(this);
	DownloadCallback callback = new ControllerCallback(this);
	private DownloadInfo downloadInfo;
	private DownloadHttpTool tool;

	public static DownloadController create(Context context) {
		// Each call replaces the static instance.
		instance = new DownloadController(context);
		return instance;
	}

	private DownloadController(Context context) {
		this.context = context;
	}

	public final void start(DownloadInfo downloadInfo,
			DownloadStateListener downloadStateListener) {

		this.downloadInfo = downloadInfo;
		this.listener = downloadStateListener;
		tool = new DownloadHttpTool(this.context, mHandler, callback);
		tool.startDownload(downloadInfo);
	}
}
