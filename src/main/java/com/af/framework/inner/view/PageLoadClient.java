/*
 * Page-load callbacks for one MarketWebView. Each finished page schedules a new PageLoadTask on
 * the view's shared Timer to run two seconds later. The next page start cancels that task, so a
 * task runs only for a page that stays loaded for two seconds.
 */
package com.af.framework.inner.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;

final class PageLoadClient extends WebViewClient{

	final MarketWebView webView;

	
	PageLoadClient(MarketWebView webView){
		this.webView=webView;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		webView.pageTask = new PageLoadTask(webView,url);
		// One Timer per view is created lazily and reused for every later page.
		if (webView.timer == null) {
			webView.timer = new Timer();
		}
		webView.timer.schedule(webView.pageTask, 2000);
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(webView  .pageTask!=null){
			webView.pageTask.cancel();
			webView.pageTask=null;
		}
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A store link opens in Google Play; every other navigation loads in this same view.
		// Returning true stops the WebView's own handling.
		if (url.startsWith("market://")) {
			webView.openInMarket(url);
		} else {
			webView.loadUrl(url);
		}
		if(webView.marketListener!=null&&(url.contains("market://"))){
			MarketListener listener = webView.marketListener;
		}
		return true ;
	}  
	
}
