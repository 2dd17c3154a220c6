/*
 * Handles a tap on a listed app entry. With a network, it asks the download service to act on the
 * entry, then either opens the entry's URL in a market view or checks the stored download records.
 * FloatWindowManager supplies the shared context, and DownloadDatabase keeps a temporary copy of
 * the entry that can later be found by package name or by app id.
 */
package com.af.fw.inner.framwork;

import android.content.ComponentName;
import android.content.Intent;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.net.down.DownloadInfo;
import com.af.framework.inner.view.EntrySelectListener;
import com.af.framework.inner.view.MarketWebView;
import com.af.fw.utils.LogUtil;
import com.af.fw.utils.ServiceUtils;

import java.util.List;

final class DataEntryClickHandler implements EntrySelectListener
{
  DataEntryClickHandler(FloatWindowManager sdk) {
    this.sdk = sdk;
  }
  
  final FloatWindowManager sdk;

  @Override
  public final void onEntrySelected(DataEntry dataEntry)
  {
    if (dataEntry == null) {
      return;
    }
    // Without a network nothing is started or stored; the user only sees a toast.
    if(!CacheSpaceUtil.isNetworkAvailable(FloatWindowManager.mContext))
    {
	    ToastUtil.showToast(FloatWindowManager.mContext, "Please check the network");	
    } else {
    	Intent intent = new Intent();
		intent.putExtra("app_id", dataEntry.getAppId());
		intent.putExtra("type", dataEntry.getApkType());
		// The service is addressed by an explicit component in this app's own package, and it is
		// started for every entry type before the branch below.
		intent.setComponent(new ComponentName(FloatWindowManager.mContext.getPackageName(), ServiceUtils.getDownLoadService()));
		FloatWindowManager.mContext.startService(intent);	
		
	    // Type 0 entries are opened through the market view and counted as a click; any other type
	    // is decided by the download records for its app id.
	    if(dataEntry.getApkType() == 0){
			MarketWebView marketView = new MarketWebView(FloatWindowManager.mContext);
		    marketView.openInMarket(dataEntry.getAppUrl());
		    StatisticsReporter.reportEvent12(FloatWindowManager.mContext, "click the icon", dataEntry.getAppId()+"");	
		    
		    DownloadDatabase.getInstance(FloatWindowManager.mContext).insertTempEntry(dataEntry);	    
		    LogUtil.info("InnerManager", "[ onClick()==findDataEntrybyName()]="+ DownloadDatabase.getInstance(FloatWindowManager.mContext).queryTempEntryByPkg(dataEntry.getPkgName()));
		    LogUtil.info("InnerManager", "[ onClick()==findDataEntrybyId()]="+ DownloadDatabase.getInstance(FloatWindowManager.mContext).queryTempEntryById(dataEntry.getAppId()));
	    }else{  
	    	List<DownloadInfo> downList = DownloadDatabase.getInstance(FloatWindowManager.mContext).queryDownloadInfos(dataEntry.getAppId()); 
			if(downList == null || downList.isEmpty())
			{
			    DownloadDatabase.getInstance(FloatWindowManager.mContext).insertTempEntry(dataEntry);	 
			}
			else//已经开始下载
			{
				// Only the first record is checked. A status of 1 just shows a toast, and an
				// existing record never causes a second temporary insert.
				DownloadInfo info = downList.get(0);
				if(info != null && info.getLoadStatus() == 1)//正在下载，
				{
			      	ToastUtil.showToast(FloatWindowManager.mContext, "It's downloading");
				} 
			}
	}
  }
  }
}
