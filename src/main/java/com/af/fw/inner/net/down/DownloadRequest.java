/*
 * Pairs a task id with the controller that should run it; DownloadManager.startTask reads both.
 */
package com.af.fw.inner.net.down;

public final class DownloadRequest {
	private DownloadController controller;
	private long taskId;

	public DownloadRequest(long taskId, DownloadController controller) {
		this.taskId = taskId;
		this.controller = controller;
	}

	public final DownloadController getController() {
		return controller;
	}

	public final long getTaskId() {
		return taskId;
	}
}
