/*
 * Splits one URL download into byte ranges that are fetched in parallel into a temporary file.
 * startDownload derives the file names and hands off to LoadTask. LoadTask either reuses range
 * records saved in DownloadDatabase or calls prepareDownload to size the file and create new ones,
 * then starts one DownloadThread per range. The threads share this object's counters, state,
 * handler and thread list, and the last one to finish renames the file and reports through the
 * callback.
 */
package com.af.fw.inner.net.down;

import android.content.Context;
import android.os.Handler;

import com.af.fw.inner.framwork.DownloadDatabase;
import com.af.fw.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class DownloadHttpTool {

	/**
	 * download file store path
	 */
	public static String downloadPath = "";
	/**
	 * download thread count default is 2
	 */
	private final int threadCount = 2;
	/**
	 * current context for activities.
	 */
	private Context mContext = null;
	/**
	 * current url information
	 */
	DownloadInfo downloadInfo = null;

	/**
	 * current of all downloadThreads information
	 */
	List<DownloadInfo> downloadInfos = null;
	String fileName = "";
	/**
	 * Name the ranges are written under until the last thread renames it to fileName.
	 */
	String tempFileName = "";
	/**
	 * total file size
	 */
	int totalLength = 0;
	/**
	 * save current {@link DownloadInfo} obj for resuming from breakpoint.
	 */
	DownloadDatabase dbHelper = null;

	DownloadCallback listener = null;
	/**
	 * total downloaded file size current.
	 */
	int downloadedBytes = 0;
	/**
	 * current of task download threads
	 */
	List<DownloadThread> threads = null;
	/**
	 * Receives code 0 for each chunk from DownloadThread and code 1 from LoadTask once the sizes
	 * are known.
	 */
	Handler handler = null;

	enum Download_State {
		Ready, Downloading, Pause, Exception, Compeleted
	}

	/**
	 * LoadTask sets this to Downloading before the threads start; each thread keeps reading only
	 * while it stays so.
	 */
	Download_State state = Download_State.Ready;

	public DownloadHttpTool(Context context, Handler progressHandler,
			DownloadCallback listener) {
		mContext = context;
		this.handler = progressHandler;
		this.listener = listener;
		dbHelper = DownloadDatabase.getInstance(this.mContext);
		// Filled only while still empty, so the first tool sets the static path for later ones.
		if ("".equals(downloadPath)) {

			downloadPath = FileUtil.getDownPath(context);
		}
		threads = new ArrayList<DownloadThread>();
	}

	public final void startDownload(DownloadInfo info) {
		downloadInfo = info;

		// For example, a URL ending in "/game.apk" gives fileName "game.apk" and tempFileName
		// "game.apk.tmp".
		String[] spilstr = info.getUrl().split("/");
		fileName = spilstr[spilstr.length - 1];
		tempFileName = fileName + ".tmp";

		new LoadTask(this).execute();
	}

	/**
	 * Called from LoadTask's background work. It reads the length from the response, preallocates
	 * the temporary file to that size, then stores fresh range records. On a negative (unknown)
	 * length or an I/O error it returns before any ranges are built or stored.
	 */
	final void prepareDownload() {
		HttpURLConnection conn = null;
		RandomAccessFile file = null;
		try {
			URL url = new URL(downloadInfo.getUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			totalLength = conn.getContentLength();
			if (totalLength < 0) {
				return;
			}
			File dirPath = new File(downloadPath);
			if (!dirPath.exists()) {
				dirPath.mkdir();
			}
			File file2 = new File(dirPath, tempFileName);
			if (file2.exists() == false) {
				file2.createNewFile();
			}
			// Mode "rwd" writes content synchronously to the device, and setLength reserves the
			// full size so each thread can seek to its own offset.
			file = new RandomAccessFile(file2, "rwd");
			file.setLength(totalLength);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		// For example, 11 bytes over 2 threads gives a range of 5: thread 0 gets bytes 0–4, and
		// the last thread gets 5–10, taking the remainder.
		int range = totalLength / threadCount;
		downloadInfos = new ArrayList<DownloadInfo>();
		for (int i = 0; i < threadCount - 1; i++) {
			// 初始化每条线程每次下载的大小以及开始位置和结束位置
			DownloadInfo runnable = new DownloadInfo();
			runnable.setThreadId(i);
			runnable.setStartPos(i * range);
			runnable.setEndPos((i + 1) * range - 1);
			runnable.setCompleteSize(0);
			runnable.setUrl(downloadInfo.getUrl());
			runnable.setTaskId(downloadInfo.getTaskId());
			runnable.setLoadStatus(1);
			runnable.setName(downloadInfo.getName());
			runnable.setDescription(downloadInfo.getDescription());
			runnable.setDate(System.currentTimeMillis());
			runnable.setIcnUrl(downloadInfo.getIcnUrl());
			runnable.setPkgName(downloadInfo.getPkgName());
			downloadInfos.add(runnable);
		}
		// 换个方式，最后补上余数
		DownloadInfo info = new DownloadInfo();
		info.setThreadId(threadCount - 1);
		info.setStartPos(range * (threadCount - 1));
		info.setEndPos(totalLength - 1);
		info.setCompleteSize(0);
		info.setUrl(downloadInfo.getUrl());
		info.setTaskId(downloadInfo.getTaskId());
		info.setLoadStatus(1);
		info.setName(downloadInfo.getName());
		info.setDescription(downloadInfo.getDescription());
		info.setDate(System.currentTimeMillis());
		info.setIcnUrl(downloadInfo.getIcnUrl());
		info.setPkgName(downloadInfo.getPkgName());
		downloadInfos.add(info);

		// These records are what LoadTask finds on the next start when resuming.
		dbHelper.insertDownloadInfos(downloadInfos);
	}

}
