package com.af.framework.inner.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;
import java.util.Timer;

/**
 * 
 * @备注：用来显示商城的webview
 */
@SuppressLint("SetJavaScriptEnabled")
public final class MarketWebView extends WebView{

	
	@SuppressWarnings("deprecation")
	public MarketWebView(Context context) {
		super(context);
		// Field initializers, including client, run right after super(context), so client is
		// already set when it is passed below.
		this.mContext = context;
        // From Honeycomb on the view draws with a software layer; setLayerType does not exist
        // below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {   
        	setLayerType(View.LAYER_TYPE_SOFTWARE, null);   
        }
		WebSettings settings = this.getSettings(); 
		settings.setJavaScriptEnabled(true);  
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		 
		this.setWebViewClient(client);
		this.setWebChromeClient(new WebChromeClient());
	}

	 
	PageLoadTask pageTask;
	// Started with the first finished page, so a view that only opens the store starts no thread.
	Timer timer;
	Context mContext;
	
	//webViewClient
	 private WebViewClient client = new PageLoadClient(this);
	 

	/*
	 * 跳转到google play
	 * 
	 */
	public final void openInMarket(String url) {
			// A null or empty URL does nothing.
			if(url!=null&&!"".equals(url)){
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
             // Lists every activity able to view the URL, and explicitly starts the first one
             // whose package is com.android.vending.
             List<ResolveInfo> apps = this.mContext.getPackageManager()  
                               .queryIntentActivities(it, 0);  
             boolean marketFound = false;  
             for (ResolveInfo app : apps) {
                 if (app.activityInfo.applicationInfo.packageName  
                         .equals("com.android.vending")) {  
                     ActivityInfo ai = app.activityInfo;  
                     ComponentName cn = new ComponentName(  
                         ai.applicationInfo.packageName, ai.name);  
                     // NEW_TASK is required because mContext need not be an Activity.
                     it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  
                                 | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
                     it.setComponent(cn);  
                     this.mContext.startActivity(it);  
                     marketFound = true;  
                     break;  
                 }
             }
             if (!marketFound) {  
                 Intent intent2 = new Intent();  
                 intent2.setAction(Intent.ACTION_VIEW); 
                 // A link without an id parameter opens as it is.
                 String market = url.indexOf("id=") < 0 ? url : "https://play.google.com/store/apps/details?id="+url.substring(url.indexOf("id=")+3, url.length());
                 Uri uri2 = Uri.parse(market);                      
                 intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                 intent2.setData(uri2);  
                 this.mContext.startActivity(intent2);  
              }
		}
	}

	MarketListener marketListener;
	
}
