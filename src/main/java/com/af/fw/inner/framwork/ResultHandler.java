/*
 * Receives HTTP results on InnerManager's handler thread and routes them by msg.arg1, the request
 * code each task passed to HttpPostTask. Messages with what 1 carry a response body. Those with
 * what 2 are logged as network errors and, for the data and rank codes, reported to the shared
 * listener.
 */
package com.af.fw.inner.framwork;

import android.os.Handler;
import android.os.Message;

import com.af.fw.utils.LogUtil;

import org.json.JSONObject;

final class ResultHandler extends Handler {
	final InnerManager manager;

    ResultHandler(InnerManager manager) {
	this.manager = manager;
    }
    
    public final void handleMessage(Message msg)
	  {
	    switch (msg.what)
	    {
	    // Bodies for codes 200, 201 and 203 go to the manager's handle methods; codes 202 and 204
	    // are only logged and their result field read, with any parse failure swallowed.
	    case 1: 
	      if (msg.arg1 == 200)
	      {
	        manager.handleRegisterResponse((byte[])msg.obj);
	      }
	      if (msg.arg1 == 201)
	      {
	        manager.handleDataResponse((byte[])msg.obj);
	      }
	      if (msg.arg1 == 202)
	      {
	        byte[] e = (byte[])msg.obj;
	        try	        {
	          String jsonObject = new String(e, "utf-8").toString();
			LogUtil.info("ParseJsonUtils", "[parsesubmitRankValueResult]" +jsonObject);
			JSONObject jObj = new JSONObject(jsonObject);
			jObj.getString("result");
	        }
	        catch (Exception exception) {}
	      }
	      if (msg.arg1 == 203)
	      {
	    	  manager.handleRankDataResponse((byte[])msg.obj);
			
	      }
	      if (msg.arg1 == 204)
	      {
	        byte[] e = (byte[])msg.obj;
	        try	        {
	          String jsonObject = new String(e, "utf-8").toString();
			LogUtil.info("ParseJsonUtils", "[parseinstallReferrerResultResult]" +jsonObject);
			JSONObject jObj = new JSONObject(jsonObject);
			jObj.getString("result");
	        }
	        catch (Exception exception) {}
	      }
	      break;
	    case 2: 
	      // A failed register request still goes through handleRegisterResponse, so it can trigger
	      // the next retry.
	      if (msg.arg1 == 200)
	      {
	    	manager.handleRegisterResponse((byte[])msg.obj);
			
	        LogUtil.info("InnerManager", "[InnerNet.NET_ERROR]" +msg.obj);
	      }
	      if (msg.arg1 == 201)
	      {
				
	        LogUtil.info("InnerManager", "[InnerNet.NET_ERROR]" +msg.obj);
	        // Failures are reported with the same type numbers the load methods use, 1 for the app
	        // list and 2 for ranks.
	        if(manager.listener != null)
	        {
	        manager.listener.error(1, "get data fail");
			
	        }
	      }
	      if (msg.arg1 == 202)
	      {			
	        LogUtil.info("InnerManager", "[InnerNet.NET_ERROR]" +msg.obj);
	      }
	      if (msg.arg1 == 203)
	      {
				
	        LogUtil.info("InnerManager", "[InnerNet.NET_ERROR]" +msg.obj);
	        if(manager.listener != null)
	             {
	            	 manager.listener.error(2, "get rank data fail");
			
	        }
	      }

	      
	      if (msg.arg1 == 204)
	      {
				
	        LogUtil.info("InnerManager", "[InnerNet.NET_ERROR]" +msg.obj);
	      }
	      
	      break;

	    }

	}
    
    
}
