/*
 * Posts, replaces and removes status-bar notifications for downloads. Each DownloadInfo gets one
 * notification whose id is its task id cast to int, so a later showCompleteNotification call for a
 * task replaces the progress notification that showDownloadNotification posted for it.
 * cancelNotification and cancelEntryNotification remove a notification by that id. Both show
 * methods use the legacy Notification constructor below Honeycomb and Notification.Builder from
 * Honeycomb on. Tapping either notification fires a broadcast from buildProgressIntent or
 * buildInstallIntent.
 */
package com.af.framework.inner.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.DataEntryManager;
import com.af.fw.inner.framwork.DiskBitmapCache;
import com.af.fw.inner.framwork.DownloadDatabase;
import com.af.fw.inner.framwork.Md5Util;
import com.af.fw.inner.net.down.DownloadInfo;
import com.af.fw.utils.LogUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;

/**
 * 
 * @类描述：生成下载的通知信息
 */

public final class DownloadNotifier{


	
	/**
	 * Shared counter that both intent builders pre-increment, so the first PendingIntent uses
	 * request code 101 and the next uses 102. Distinct request codes keep each PendingIntent
	 * separate instead of matching an earlier one.
	 */
	private static int requestCode = 100;
	
	
	//取消指定任务的Notification
	public static void cancelNotification(Context context, long taskId) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		// The long id is narrowed to int exactly as in the notify calls, so the same task id finds
		// the same notification even when it exceeds the int range.
		nm.cancel((int)taskId);
	}
	

	@SuppressWarnings("deprecation")
	public static void showDownloadNotification(Context context,  DownloadInfo info) {
		// Notification.Builder is not available below Honeycomb, so this branch uses the
		// deprecated constructor and setLatestEventInfo.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { 
			
	    	PendingIntent pi = buildProgressIntent(context, info);
	    	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
			Notification notification = new Notification(android.R.drawable.stat_sys_download, "New message received", System.currentTimeMillis());  
			notification.setLatestEventInfo(context, info.getName(), info.getDescription(), pi);
			// Plain assignment replaces any default flags before the ongoing and no-clear bits are
			// added, so the user cannot swipe this notification away.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR ;
		    nm.notify((int)info.getTaskId(), notification);
			
			
		} else {
			 PendingIntent pi = buildProgressIntent(context, info);
	    	Bitmap bitmap =  null ;
	    
			try {
				String url=null;
				url = info.getIcnUrl();
				String imageUrl=  new StringBuilder(url.length()
						+ 12).append("#W0#H0")
						.append(url).toString();
				DiskLruCache cache = DiskBitmapCache.openDiskCache(context);
				DiskLruCache.Snapshot snapshot = cache.get(Md5Util.md5(imageUrl));
				if(snapshot!=null){
					bitmap =  BitmapFactory.decodeStream(snapshot.getInputStream(0));
					// The snapshot is closed after decoding and the cache after the lookup, so
					// each call opens and releases the cache on its own.
					snapshot.close();
				}
				cache.close();
			
			
			} catch (IOException e) {
				// On an I/O failure the bitmap stays null, and the notification is posted without
				// a large icon.
				e.printStackTrace();
			}
	    	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
	    	Notification notification = new Notification.Builder(context).setContentIntent(pi).setSmallIcon(android.R.drawable.stat_sys_download)
	    			.setLargeIcon(bitmap)
	    			.setWhen(System.currentTimeMillis())
	    			.setTicker("New message received")
	    			.setAutoCancel(false)
	    			.setContentTitle(info.getName())
	    	
							.setContentText(info.getDescription())
												
							.build();
			// These flags are added after build(). Together with setAutoCancel(false), neither
			// tapping nor swiping removes the notification; only the cancel methods do.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR ;
		    nm.notify((int)info.getTaskId(), notification);
		}
	}

	@SuppressWarnings("deprecation")
	public static void showCompleteNotification(Context context, DownloadInfo info) {
		// Here the icon lookup runs before the version check and uses the same #W0#H0 key rule as
		// showDownloadNotification.
		String url = info.getIcnUrl();
		Bitmap bitmap =  null ;
    
		try {
			
			String imageUrl=  new StringBuilder(url.length()
					+ 12).append("#W0#H0")
					.append(url).toString();
			DiskLruCache cache = DiskBitmapCache.openDiskCache(context);
			DiskLruCache.Snapshot snapshot = cache.get(Md5Util.md5(imageUrl));
			if(snapshot!=null){
				bitmap =  BitmapFactory.decodeStream(snapshot.getInputStream(0));
				snapshot.close();
			}
			cache.close();
		
		
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { 
	    	String title = info.getName();
	    	String detail = info.getDescription();
			PendingIntent pi = buildInstallIntent(context, info);
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
			Notification notification = new Notification(android.R.drawable.stat_sys_download_done, "New message received",
					System.currentTimeMillis());  
			notification.setLatestEventInfo(context, title, detail, pi);
			// The flags end as no-clear plus ongoing, the same result as in the Builder branch
			// below.
			notification.flags = Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR ;
		    nm.notify((int)info.getTaskId(), notification);
			
			
		} else {
	    	String title = info.getName();
	    	String detail = info.getDescription();
			PendingIntent pi = buildInstallIntent(context, info);
	    	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
	    	Notification notification = new Notification.Builder(context).setContentIntent(pi)
	    	.setSmallIcon(android.R.drawable.stat_sys_download_done)
	    	.setLargeIcon(bitmap)
	    	.setWhen(System.currentTimeMillis())
	    	.setTicker("New message received")
	    	.setAutoCancel(false)
	    	.setContentTitle(title)
	    	.setContentInfo("Tap to PLAY!")
			.setContentText(detail)
	    								
							.build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR ;
		    // Same id as the progress notification, so the completed state replaces it in place.
		    nm.notify((int)info.getTaskId(), notification);
		}
	}

	/**
	 * Builds a broadcast with action action_to_install, limited to this app's package, carrying
	 * the task id as an int, the download URL and the package name. FLAG_CANCEL_CURRENT discards
	 * any existing matching PendingIntent first.
	 */
	private static PendingIntent buildInstallIntent(Context context,
			DownloadInfo info) {
		String action = "action_to_install";
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra("app_id", (int)info.getTaskId());
		intent.putExtra("app_url", info.getUrl());
		intent.putExtra("pkg_name", info.getPkgName());
		PendingIntent pi = PendingIntent.getBroadcast(context, ++requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		return pi;
	}
	/**
	 * Builds a broadcast with no action, limited to this app's package and carrying only the task
	 * id. FLAG_ONE_SHOT lets it be sent at most once.
	 */
	private static PendingIntent buildProgressIntent(Context context,
			DownloadInfo info) {
		Intent intent  = new Intent();
		intent.setPackage(context.getPackageName());
		intent.putExtra("app_id", (int)info.getTaskId());
		PendingIntent pi = PendingIntent.getBroadcast(context, ++requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
		return pi;
	}

	public static void cancelEntryNotification(Context context, String pkgName) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		// The manager is initialised before the lookup. A package missing there is searched among
		// the download database's temporary entries, and if both lookups return null nothing is
		// cancelled.
		DataEntryManager.init(context);
		DataEntry p = DataEntryManager.getDataEntry(pkgName);
		LogUtil.info("InnerManager", "[CustomNotification getDataEntry()]=" + p);
		
		if (p == null) {
			p = DownloadDatabase.getInstance(context).queryTempEntryByPkg(pkgName);
			LogUtil.info("InnerManager", "[CustomNotification findDataEntrybyId()]=" + p);
		}
		if (p != null) {
			// Cancels by the entry's app id narrowed to int, so it removes a notification only
			// when that value equals the task id used at posting.
			nm.cancel((int)p.getAppId());
		}
		
	}

	public static void cancelAllNotifications(Context context) {
		 NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		 // Removes every notification this app has posted, not only download notifications.
		 nm.cancelAll();
	}

}
