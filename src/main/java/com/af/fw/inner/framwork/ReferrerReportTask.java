/*
 * Runnable that reports an install referrer. It combines the app's package name with the referrer
 * string given at construction into a request JSON, logs it, and posts it UTF-8 encoded through
 * HttpPostTask, with the manager's handler passed along.
 */
package com.af.fw.inner.framwork;

import com.af.fw.utils.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 上报安装来源数据
 *
 */
final class ReferrerReportTask implements Runnable {
	final InnerManager manager;

	private final String referrer;

	ReferrerReportTask(InnerManager manager, String refer) {
		this.manager = manager;
		// The referrer is fixed at construction, so run sends the value captured then, even if it
		// executes later on another thread.
		this.referrer = refer;
	}
	@Override
	public final void run() {
		String packageName = InnerManager.mContext.getPackageName();
		String strMsg = RequestJsonBuilder.buildPkgReferJson(packageName, referrer);
		LogUtil.info("InnerManager", "[installReferrer]strMsg==" + strMsg
				+ "refrerr==" + referrer);
		try {
				// The request carries 204, a different number from those in the rank and score
				// tasks. The UTF-8 encoding is always available, so the catch is not expected to
				// run.
				new HttpPostTask(InnerManager.mContext, this.manager.mHandler, "http://203.0.113.10:8999/sdk/gamecenter/refer",
					strMsg.getBytes("utf-8"), 204).post();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
