/*
 * Coordinates fetching of the app list and the rank list through one process-wide instance. init
 * reads the stored player id; when it is 0, a RegisterTask runs first and handleRegisterResponse
 * starts both loads once an id arrives. Each load either parses cached JSON when offline or queues
 * a task on the thread pool, and the task's reply comes back through ResultHandler to the matching
 * handle method. Results are saved through DataEntryManager and reported to one shared listener,
 * with type 1 for the app list and type 2 for ranks.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.os.Handler;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.DataEntryManager;
import com.af.fw.inner.data.RankEntry;
import com.af.fw.utils.LogUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class InnerManager
{
	/**
	 * 0 means no player id yet; init and submitRankValue start registration in that case.
	 */
	long playerId = 0;
	private static volatile InnerManager instance;
	/**
	 * Doubled by every retryRegister call, so from 1 it goes to 2 and then 4.
	 * handleRegisterResponse stops retrying once it exceeds 2, which allows two register attempts
	 * after init.
	 */
	private int retryCount = 1;
	DataNoticeListener listener; 

	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the instance, so the
	 * handle methods run on that thread.
	 */
	Handler mHandler = new ResultHandler(this);	
	static Context mContext;
	
	private ExecutorService executor = Executors.newCachedThreadPool();


	
	private InnerManager() {	}

	private void retryRegister(){
		retryCount = retryCount +retryCount;
		execute(new RegisterTask(this));
	}
	
	/**
	 * The context is only stored when the instance is still unset at the first check, so later
	 * calls with another context do not change mContext.
	 */
	public static InnerManager getInstance(Context context)
	{
		if (instance == null) {
			synchronized (InnerManager.TAG) {
				mContext = context;
				if (instance == null) {
					instance = new InnerManager();
				}
			}
		}
		return instance;
	}
	
	public final void init()
	{
		playerId = DataEntryManager.getInstance(mContext).getPlayerId();
		if(0 == playerId){
			retryRegister();
		}else{
			loadData(null);
			loadRankData(null);
		}				
	}

	/**
	 * 拉取游戏列表
	 * @param listener
	 */
	public final void loadData(DataNoticeListener listener)

	{
		// A load without a listener keeps the one a pending load was started with.
		if (listener != null) {
			this.listener = listener;
		}
		if(!CacheSpaceUtil.isNetworkAvailable( mContext))
		{
			// Offline, the last stored JSON is parsed instead; a null parse result reports error 1
			// and nothing is saved.
			String dataBytes = DataEntryManager.getInstance(mContext).getDataJson();
			List<DataEntry> dataList = RankJsonParser.parseDataJson(dataBytes);
			if (dataList == null) {
				if (this.listener != null) {
					this.listener.error(1, "data is null and is no net");
				}
				return;
			}
			DataEntryManager.getInstance(mContext).saveDataEntries(dataList);
			if(this.listener != null)
			{
				this.listener.success(1, "data success but is no net");
			} 
			return;
		}
		
		execute(new LoadDataTask(this));
	}
	/**
	 * 拉取排行榜
	 * @param listener
	 */
	public final void loadRankData(DataNoticeListener listener)
	{
		// A load without a listener keeps the one a pending load was started with.
		if (listener != null) {
			this.listener = listener;
		}
		if(!CacheSpaceUtil.isNetworkAvailable( mContext))
		{
			String dataBytes = DataEntryManager.getInstance(mContext).getRankJson();
			List<RankEntry> rankEntries = RankJsonParser.parseRankJson(mContext,dataBytes);
			if (rankEntries == null) {
				if (this.listener != null) {
					this.listener.error(2, "rank data is null and is no net");
				}
				return;
			}
			DataEntryManager.getInstance(mContext).saveRankEntries(rankEntries);
			if(this.listener != null)
			{
				this.listener.success(2, "rank data success but is no net");
			} 
			return;
		}
		
		execute(new RankLoadTask(this));
		
	}
	
	/**
	 * An empty or unparsable body reports error 2 and leaves the stored ranks untouched; otherwise
	 * both the parsed entries and the raw bytes are saved before success is reported.
	 */
	protected final void handleRankDataResponse(byte[] byteData)
	{

		List<RankEntry> rankEntries = RankJsonParser.parseRankBytes(mContext,byteData);		
		LogUtil.info("InnerManager", "[LoadRankDataResult]"+rankEntries);
		if(rankEntries == null || rankEntries.isEmpty())
		{
			if(listener != null)
			{
				listener.error(2, "rank data success but list is null or isEmpty");
			} 
			return;
		}
		else
		{
			DataEntryManager.getInstance(mContext).saveRankEntries(rankEntries);
			DataEntryManager.saveRankBytes(byteData);

			if(listener != null)
			{
				listener.success(2, "rank data success");
			} 
			return;
		}
	}
	
	protected final void handleDataResponse(byte[] byteData)
	{
		List<DataEntry> dataEntries = RankJsonParser.parseDataBytes(byteData);
		
		LogUtil.info("InnerManager", "[loadDataResult]"+dataEntries);
		if(dataEntries == null || dataEntries.isEmpty())
		{
			if(listener != null)
			{
				listener.error(1, "data success but list is null or isEmpty");
			} 
			return;
		}
		else
		{		
			DataEntryManager.getInstance(mContext).saveDataEntries(dataEntries);
			DataEntryManager.saveDataBytes(byteData);
			if(listener != null)
			{
				listener.success(1, "data success");
			} 
			return;
			
		}		
	}
	
	protected final void handleRegisterResponse(byte[] byteData)
	{
		playerId = RankJsonParser.parseRegPlayerId(byteData);
		LogUtil.info("InnerManager", "[regUserIdResult]"+playerId);

		// A nonzero id is stored and both lists are loaded, keeping the current listener.
		if(playerId != 0)
		{
			DataEntryManager.getInstance(mContext).setPlayerId(playerId);
			loadData(null);
			loadRankData(null);
		}else{
			if(retryCount > 2)
			{
				return;
			}
			retryRegister();
		}
	}	

	public final void execute(Runnable task)
	{
	    if (executor != null)
	    {
	      executor.execute(task);
	    }
	}

	public final void reportInstallReferrer(String installReferrer){		
		CacheSpaceUtil.isNetworkAvailable(mContext);
		execute(new ReferrerReportTask(this,installReferrer));	
	}

	  public final void submitRankValue(String rank)
	  {			
			// Without a player id the rank value is not sent and only a register attempt is made;
			// offline submissions are dropped.
			if(0 == playerId){
				retryRegister();
			}else{
				if(!CacheSpaceUtil.isNetworkAvailable( mContext))
				{
					return;
				}
			    execute(new ScoreSubmitTask(this,rank));		  
			}
	  }
	
	  
	private static final String TAG = "InnerManager";

	
}
