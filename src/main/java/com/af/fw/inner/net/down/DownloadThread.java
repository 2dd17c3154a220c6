/*
 * Downloads one byte range with an HTTP Range request and writes it at the matching offset of the
 * shared temporary file. Under a lock on the tool, each chunk updates the running total, posts a
 * progress message and saves the range's progress. On exit the thread marks its range with status
 * 2 and leaves the tool's thread list, and the thread that empties the list finishes the task.
 */
package com.af.fw.inner.net.down;

import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread {

	private int threadId = 0;
	private int startPos = 0;
	private int endPos = 0;
	private int compeleteSize = 0;
	private String url = "";
	private File file = null;

	final DownloadHttpTool tool;

	public DownloadThread(DownloadHttpTool downloader, int threadId,
			int startPos, int endPos, int compeleteSize, String url) {
		super();
		this.tool = downloader;
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.url = url;
		this.compeleteSize = compeleteSize;
	}

	@Override
	public final void run() {
		HttpURLConnection connection = null;
		RandomAccessFile file = null;
		InputStream is = null;
		try {
			// 将要下载的文件写入响应位置
			file = new RandomAccessFile(
					DownloadHttpTool.downloadPath + "/" + tool.tempFileName,
					"rwd");
			// Resumes where the range stopped; for example, startPos 5 with 2 bytes done seeks to
			// 7.
			file.seek(startPos + compeleteSize);
			// 向服务器发送下载部分文件的请求
			URL url = new URL(this.url);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			// Starts at the same offset as the seek, so that example sends "bytes=7-9" for endPos
			// 9.
			connection.setRequestProperty("Range", "bytes="
					+ (startPos + compeleteSize) + "-" + endPos);
			is = connection.getInputStream();
			byte buffer[] = new byte[1024 * 6];
			// Stops at end of stream, or after the current chunk once the tool's state leaves
			// Downloading.
			do {
				// 当前子线程的下载位置
				int readSize;
				readSize = is.read(buffer);
				if (readSize == -1) {
					break;
				}
				file.write(buffer, 0, readSize);
				// 累加整个文件完成进度
				compeleteSize = compeleteSize + readSize;
				// 更新数据库中的下载信息
				synchronized (tool) {
					// Locked on the tool so concurrent threads do not lose updates to the shared
					// total.
					tool.downloadedBytes += readSize;
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = readSize;
					msg.arg2 = tool.downloadedBytes;
					msg.obj = this.url;
					tool.handler.sendMessage(msg);
					// for saveDownloadState;
					tool.dbHelper.updateDownloadProgress(threadId,
							compeleteSize, tool.downloadInfo.getTaskId(), 1);
				}
			} while (tool.state == DownloadHttpTool.Download_State.Downloading);
		} catch (Exception exception) {
			exception.printStackTrace();
			// Marks the whole task failed, which stops the last thread from renaming the file or
			// reporting completion.
			tool.state = DownloadHttpTool.Download_State.Exception;
		} finally {
			tool.dbHelper.updateDownloadProgress(threadId, compeleteSize,
					tool.downloadInfo.getTaskId(), 2);
			boolean last;
			synchronized (tool.threads) {
				// Checked and removed under the same lock that LoadTask holds while adding, so a
				// size of 1 means this is the only thread left.
				last = tool.threads.size() == 1;
				tool.threads.remove(this);
			}
			try {
				if (is != null) {
					is.close();
				}
				if (file != null) {
					file.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (last) {
				// Renames the temporary file to fileName only if the state is still Downloading.
				if (tool.state == DownloadHttpTool.Download_State.Downloading) {
					this.file = new File(DownloadHttpTool.downloadPath + "/" + tool.tempFileName);
					this.file
							.renameTo(new File(DownloadHttpTool.downloadPath + "/" + tool.fileName));
				}
				// Completion goes to the callback only when no thread has set Pause or Exception.
				if (tool.state != DownloadHttpTool.Download_State.Pause
						&& tool.state != DownloadHttpTool.Download_State.Exception) {
					tool.state = DownloadHttpTool.Download_State.Compeleted;

					tool.listener.onComplete(tool.downloadInfo);
				}
			}

		}
	}
}
