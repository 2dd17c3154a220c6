/*
 * Listens for InnerManager load results. Errors are only logged, while a success of type 1 or 2
 * refreshes the floating window for that same type; other types are logged and ignored.
 */
package com.af.fw.inner.framwork;

import com.af.fw.utils.LogUtil;

public final class  NoticeDataListener implements DataNoticeListener
{
    public NoticeDataListener(FloatWindowManager sdk) {
        this.sdk = sdk;
    }
    
    final FloatWindowManager sdk;

	public final void error(int type, String msg)
    {
      LogUtil.info("InnerManager", "[ NoticeData error()]type="+type +"msg=="+msg);

    }
    public final void success(int type, String msg)
    {
        LogUtil.info("InnerManager", "[ NoticeData success()]type="+type +"msg=="+msg);
        if(type == 1)
        {
	      	sdk.refreshWindow(1);
        	
        }
        if(type == 2)
        {
        	sdk.refreshWindow(2);

        }
    }
}
