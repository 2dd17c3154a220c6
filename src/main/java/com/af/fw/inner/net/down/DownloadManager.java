/*
 * Keeps one process-wide manager that turns a task id into a running download. It looks up the
 * app's metadata, builds a DownloadInfo from it, and starts the request's controller with a
 * TaskListener that shows notifications and drops the task when it ends. The tasks map lets
 * callers ask whether an id is still in progress.
 */
package com.af.fw.inner.net.down;

import android.content.Context;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.DataEntryManager;
import com.af.fw.inner.framwork.DownloadDatabase;
import com.af.fw.utils.LogUtil;

import java.util.HashMap;

public final class DownloadManager {
	private static DownloadManager instance = null;
	HashMap<Long, DownloadController> tasks = new HashMap<Long, DownloadController>();
	static Context mContext = null;

	public static DownloadManager getInstance(Context mContext) {
		// Every call replaces the shared context, even after the instance exists.
		DownloadManager.mContext = mContext;
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public final void startTask(DownloadRequest request) {
		long taskId = request.getTaskId();
		DownloadController controller = request.getController();
		DataEntry entry = DataEntryManager.getInstance(mContext).getDataEntry(taskId);
		LogUtil.info("InnerManager", "[DownManager getDataEntry()]=" + entry);
		// Falls back to the database's temporary entries; if neither source has the id, nothing is
		// started or recorded.
		if (null == entry) {
			// 从表中查找
			entry = DownloadDatabase.getInstance(mContext)
					.queryTempEntryById(taskId);
			LogUtil.info("InnerManager", "[DownManager findDataEntrybyId()]="
					+ entry);
		}
		if (null != entry) {
			// Stored before start, so isTaskExist returns true from here until
			// TaskListener.onDownloadEnd removes it.
			tasks.put(taskId, controller);
			DownloadInfo info = new DownloadInfo();
			info.setIcnUrl(entry.getIconUrl());
			info.setName(entry.getAppName());
			info.setTaskId(entry.getAppId());
			info.setPkgName(entry.getPkgName());
			info.setUrl(entry.getAppUrl());
			info.setDescription(entry.getDescription());
			controller.start(info, new TaskListener(this, info));
		}
	}

	public final boolean isTaskExist(long taskId) {
		LogUtil.info("InnerManager", "[DownManager isTaskExist()]" + taskId);
		return tasks.get(taskId) != null;
	}
}
