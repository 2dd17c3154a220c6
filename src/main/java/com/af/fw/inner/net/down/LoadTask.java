package com.af.fw.inner.net.down;

import android.os.AsyncTask;
import android.os.Message;

import java.io.File;
import java.util.Iterator;

final class LoadTask extends AsyncTask {
	final DownloadHttpTool tool;

	LoadTask(DownloadHttpTool tool) {
		super();
		this.tool = tool;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		File dirPath = new File(
				(new StringBuilder(String
						.valueOf(DownloadHttpTool.downloadPath))).append("/")
						.append(tool.fileName).toString());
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
				dirPath = new File(
						(new StringBuilder(
								String.valueOf(DownloadHttpTool.downloadPath)))
								.append("/").append(tool.tempFileName)
								.toString());
				if (false == dirPath.exists()) {
					// 如果没找到，将数据库专门清掉
					tool.dbHelper.deleteDownloadByUrl(tool.downloadInfo
							.getUrl());
					tool.prepareDownload();
				} else {
					tool.totalLength = ((DownloadInfo) tool.downloadInfos.get(
							tool.downloadInfos.size() - 1)).getEndPos();
					DownloadInfo downInfo;
					for (Iterator iterator = tool.downloadInfos.iterator(); iterator
							.hasNext(); tool.downloadedBytes = tool.downloadedBytes
							+ downInfo.getCompleteSize())
						downInfo = (DownloadInfo) iterator.next();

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
				tool.state = DownloadHttpTool.Download_State.Downloading;
				// 所有线程都加入列表后才能有线程结束，最后结束的线程完成任务
				synchronized (tool.threads) {
					for (Iterator iterator = tool.downloadInfos.iterator(); iterator
							.hasNext();) {
						DownloadInfo info = (DownloadInfo) iterator.next();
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
