/*
 * Runs on the InnerManager thread pool to request the app list for the current player and app id.
 * It posts the UTF-8 JSON body with request code 201, so ResultHandler routes the reply to
 * handleDataResponse.
 */
package com.af.fw.inner.framwork;

import com.af.fw.utils.LogUtil;

import java.io.UnsupportedEncodingException;

final class LoadDataTask implements Runnable
{
  LoadDataTask(InnerManager manager) {
    this.manager = manager;
  }
  
  final InnerManager manager;

  public final void run()
  {	 
	String reqJson = RequestJsonBuilder.buildPlayerAppJson(manager.playerId, AppEnvironment.getAppId(InnerManager.mContext));		
	LogUtil.info("InnerManager", "[LoadData]" +reqJson);
		
	try
	{
	  new HttpPostTask(InnerManager.mContext, manager.mHandler, "http://203.0.113.10:8999/sdk/gamecenter/down_data", reqJson.getBytes("utf-8"), 201).post();
	}
	catch (UnsupportedEncodingException e)
	{
	  e.printStackTrace();
	}
  }
}
