/*
 * Holds a download's metadata and, per thread, a byte range with its progress. The same type
 * describes the whole task (URL, names, icon) and each range record that is saved to and loaded
 * from DownloadDatabase.
 */
package com.af.fw.inner.net.down;

import java.io.Serializable;

/**
 * download url entity
 * 
 */
public class DownloadInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 线程编号
	 */
	private int threadId;
	/**
	 * thread start position
	 */
	private int startPos;
	/**
	 * thread end position
	 */
	private int endPos;
	/**
	 * current downloaded size
	 */
	private int compeleteSize;
	/**
	 * download url
	 */
	private String url;
	/**
	 * request task id, and it's important to identify task.
	 */
	private long taskId;
	/**
	 * download status
	 */
	private int loadStatus;
	/**
	 * app name
	 */
	private String name;
	/**
	 * install package name.
	 */
	private String pkgName;
	/**
	 * app description
	 */
	private String description;
	/**
	 * record time.
	 */
	private long date;
	/**
	 * icon url.
	 */
	private String icnUrl;

	/**
	 * DownloadManager fills this with the app id; it keys the range records queried for resuming.
	 */
	public final long getTaskId() {
		return taskId;
	}

	public final int getStartPos() {
		return startPos;
	}

	/**
	 * Inclusive end of the range, e.g. 0–4 for a 5-byte range.
	 */
	public final int getEndPos() {
		return endPos;
	}

	/**
	 * Bytes already written from startPos; a thread resumes at startPos plus this value.
	 */
	public final int getCompleteSize() {
		return compeleteSize;
	}

	/**
	 * prepareDownload sets 1 on each new range record.
	 */
	public final int getLoadStatus() {
		return loadStatus;
	}

	public final void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public final void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	/**
	 * Milliseconds from System.currentTimeMillis, taken when the range record was built.
	 */
	public final long getDate() {
		return date;
	}

	public final String getDescription() {
		return description;
	}

	public final String getName() {
		return name;
	}

	public final int getThreadId() {
		return threadId;
	}

	public final String getUrl() {
		return url;
	}

	public final void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	public final void setCompleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}

	public final void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public final void setIcnUrl(String icnUrl) {
		this.icnUrl = icnUrl;
	}

	public final void setLoadStatus(int loadStatus) {
		this.loadStatus = loadStatus;
	}

	public final void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public final String getIcnUrl() {
		return icnUrl;
	}

	public final String getPkgName() {
		return pkgName;
	}

	public final void setDate(long date) {
		this.date = date;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Lists every field, for logging.
	 */
	@Override
	public String toString() {
		return "DownloadInfo [threadId=" + threadId + ", startPos=" + startPos
				+ ", endPos=" + endPos + ", compeleteSize=" + compeleteSize
				+ ", url=" + url + ", taskId=" + taskId + ", loadStatus="
				+ loadStatus + ", name=" + name + ", date=" + date
				+ ", icnUrl=" + icnUrl + ", pkgName=" + pkgName
				+ ", description=" + description + "]";
	}

}
