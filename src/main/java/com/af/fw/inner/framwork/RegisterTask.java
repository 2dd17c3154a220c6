/*
 * Builds a registration request from device data, install location, channel and app id, and posts
 * it on the InnerManager thread pool with request code 200. ResultHandler hands the reply to
 * handleRegisterResponse, which stores the player id or retries.
 */
package com.af.fw.inner.framwork;

import com.af.fw.inner.data.DeviceInfo;
import com.af.fw.utils.LogUtil;

import java.io.UnsupportedEncodingException;

final class RegisterTask implements Runnable
{
  RegisterTask(InnerManager sdk)
  {
    manager = sdk;
  }
  
  final InnerManager manager;

  public final void run()
  {
		String json = RequestJsonBuilder.buildPhoneInfoJson(DeviceInfo.getInstance(InnerManager.mContext).getDeviceData(),
				AppEnvironment.getInstallLocation(InnerManager.mContext), AppEnvironment.getChannel(InnerManager.mContext),
				AppEnvironment.getAppId(InnerManager.mContext));		
		LogUtil.info("InnerManager", "[registered]" +json);
					
    try
    {
      new HttpPostTask(InnerManager.mContext, manager.mHandler, "http://203.0.113.10:8999/sdk/gamecenter/register", json.getBytes("utf-8"), 200).post();
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();

    }
  }
}
