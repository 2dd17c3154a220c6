/*
 * Decides off the main thread how a download starts, then launches its threads. doInBackground
 * reports completion at once if the final file exists. Otherwise it reloads the saved ranges or
 * has the tool create new ones, then posts a start message with the totals. onPostExecute then
 * runs on the main thread and starts one DownloadThread per range.
 */
package com.af.fw.inner.net.down;

import android.os.AsyncTask;
import android.os.Message;

import java.io.File;

final class LoadTask extends AsyncTask {
	final DownloadHttpTool tool;

	LoadTask(DownloadHttpTool tool) {
		super();
		this.tool = tool;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		File dirPath = new File(DownloadHttpTool.downloadPath + "/" + tool.fileName);
		// This branch does not set downloadInfos, so for a new tool it stays null and
		// onPostExecute starts nothing.
		if (dirPath.exists())
		{
			DownloadInfo info = tool.downloadInfo;
			tool.listener.onComplete(info);

		} else {
			tool.downloadedBytes = 0;
			tool.downloadInfos = tool.dbHelper.queryDownloadInfos(
					tool.downloadInfo.getTaskId());
			if (0 == tool.downloadInfos.size()) {
				tool.prepareDownload();

			} else {
				dirPath = new File(DownloadHttpTool.downloadPath + "/" + tool.tempFileName);
				// Saved ranges without their temporary file cannot be resumed, so their records
				// are dropped and sizing starts over.
				if (!dirPath.exists()) {
					// 如果没找到，将数据库专门清掉
					tool.dbHelper.deleteDownloadByUrl(tool.downloadInfo
							.getUrl());
					tool.prepareDownload();
				} else {
					// Resumed totals come from the records: the total from the last range's end,
					// and the done bytes summed, e.g. ranges with 3 and 4 bytes done give 7.
					tool.totalLength = tool.downloadInfos.get(
							tool.downloadInfos.size() - 1).getEndPos();
					for (DownloadInfo downInfo : tool.downloadInfos) {
						tool.downloadedBytes += downInfo.getCompleteSize();
					}

				}
			}
			// update title progress
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = tool.totalLength;
			msg.arg2 = tool.downloadedBytes;
			msg.obj = tool.downloadInfo.getUrl();
			tool.handler.sendMessage(msg);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		if (tool.downloadInfos != null)
			if (tool.state != DownloadHttpTool.Download_State.Downloading) {
				// Set before the threads start because each thread's loop runs only while the
				// state is Downloading.
				tool.state = DownloadHttpTool.Download_State.Downloading;
				// 所有线程都加入列表后才能有线程结束，最后结束的线程完成任务
				synchronized (tool.threads) {
					for (DownloadInfo info : tool.downloadInfos) {
						// Holding the list lock while starting and adding means a thread that ends
						// early cannot remove itself until all threads are listed, so the
						// last-thread check counts every range.
						DownloadThread thread = new DownloadThread(tool,
								info.getThreadId(), info.getStartPos(),
								info.getEndPos(), info.getCompleteSize(),
								info.getUrl());
						thread.start();
						tool.threads.add(thread);
					}
				}
			}
	}
}
