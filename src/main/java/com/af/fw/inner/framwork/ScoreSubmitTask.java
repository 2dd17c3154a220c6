/*
 * Runnable that submits a score. It refreshes manager.playerId and reads the mode, rank type and
 * rank order from preferences. It combines these with the score string given at construction into
 * a request JSON, logs it, and posts it UTF-8 encoded through HttpPostTask, with the manager's
 * handler passed along.
 */
package com.af.fw.inner.framwork;

import com.af.fw.inner.data.DataEntryManager;
import com.af.fw.utils.LogUtil;
import com.af.fw.utils.ShareprefrenceUtil;

import java.io.UnsupportedEncodingException;

/**
 * 提交分数
 * 
 */
final class ScoreSubmitTask implements Runnable {
	final InnerManager manager;

	/**
	 * The score stays a string and goes to the JSON builder unchanged, with no numeric check here.
	 */
	private final String score;

	ScoreSubmitTask(InnerManager manager, String scoreValue) {
		this.manager = manager;
		this.score = scoreValue;
	}
	@Override
	public final void run() {
		// Like the rank task, this updates the shared manager.playerId before building the
		// request.
		this.manager.playerId = DataEntryManager.getInstance(InnerManager.mContext).getPlayerId();
		ShareprefrenceUtil util = ShareprefrenceUtil.newInstance(InnerManager.mContext);
		// Unlike the rank request, this one takes no count from preferences, only the mode, rank
		// type and order.
		String formattedJson = RequestJsonBuilder.buildGameValueJson(this.manager.playerId,
				util.getModeString(), this.score, util.getRankTypeInt(),
				util.getRankOrderInt());

		LogUtil.info("InnerManager", "[submitValue]" + formattedJson);
		try {
				// The request carries 202, a different number from the other tasks. The UTF-8
				// encoding is always available, so the catch is not expected to run.
				new HttpPostTask(InnerManager.mContext, this.manager.mHandler, "http://203.0.113.10:8999/sdk/gamecenter/rank/add_scores",
					formattedJson.getBytes("utf-8"), 202).post();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
