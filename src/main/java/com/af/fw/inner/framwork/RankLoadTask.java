/*
 * Runnable that loads a ranking list. It refreshes the player id on the shared InnerManager, then
 * builds the request JSON from that id and from the mode, count, rank type and rank order stored
 * in preferences. It logs the JSON and posts it UTF-8 encoded through HttpPostTask, with the
 * manager's handler passed along.
 */
package com.af.fw.inner.framwork;

import com.af.fw.inner.data.DataEntryManager;
import com.af.fw.utils.LogUtil;
import com.af.fw.utils.ShareprefrenceUtil;

import java.io.UnsupportedEncodingException;

/**
 * 加载排行榜数据
 *
 */
final class RankLoadTask implements Runnable {
	final InnerManager manager;

	RankLoadTask(InnerManager manager) {
		this.manager = manager;
	}
	@Override
	public final void run() {
		// Writing manager.playerId is a side effect that other code reading that field will see.
		this.manager.playerId = DataEntryManager.getInstance(InnerManager.mContext).getPlayerId();
		ShareprefrenceUtil util = ShareprefrenceUtil.newInstance(InnerManager.mContext);
		String formattedJson = RequestJsonBuilder.buildRankJson(this.manager.playerId,util.getModeString(),
				util.getNumInt(),
				util.getRankTypeInt(), util.getRankOrderInt());

		LogUtil.info("InnerManager", "[LoadRankData]" + formattedJson);
		try {
				// The request carries 203, a different number from the 202 and 204 used by the
				// other tasks here. UTF-8 is a charset every Java platform must support, so the
				// catch is not expected to run.
				new HttpPostTask(InnerManager.mContext, this.manager.mHandler, "http://203.0.113.10:8999/sdk/gamecenter/rank/get_ranklist",
					formattedJson.getBytes("utf-8"), 203).post();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
