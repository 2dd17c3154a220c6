/*
 * Links a download's start and end to the notification bar for one DownloadInfo. When the download
 * ends, it removes the task from its manager so that isTaskExist reports false again.
 */
package com.af.fw.inner.net.down;

import com.af.framework.inner.view.DownloadNotifier;
import com.af.fw.utils.LogUtil;

final class TaskListener implements DownloadStateListener {
	final DownloadManager manager;
	private final DownloadInfo info;

	TaskListener(DownloadManager manager, DownloadInfo info) {
		this.manager = manager;
		this.info = info;
	}

	@Override
	public final void onDownloadEnd() {
		LogUtil.info("InnerManager", "[DownManager downloadEnd()]="
				+ info.getTaskId());
		// 通知界面: 下载完成之后，会在通知栏上显示完成的通知
		DownloadNotifier.showCompleteNotification(
				DownloadManager.mContext, info);
		// Keyed by the app id that DownloadManager.startTask copied into taskId.
		manager.tasks.remove(info.getTaskId());
	}

	@Override
	public final void onDownloadStart() {
		LogUtil.info("InnerManager", "[DownManager downloadStart()]="
				+ info.getTaskId());
		// 开始下载通知
		DownloadNotifier.showDownloadNotification(DownloadManager.mContext,
				info);
	}
}
