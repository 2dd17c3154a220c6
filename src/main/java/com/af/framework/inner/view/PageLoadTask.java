/*
 * TimerTask carrying a MarketWebView and the URL of a finished page. PageLoadClient schedules and
 * cancels it, and run executes on the Timer's background thread.
 */
package com.af.framework.inner.view;

import java.util.TimerTask;

final class PageLoadTask extends TimerTask {

	final MarketWebView webView;


	public PageLoadTask(MarketWebView webView,String url){
		this.webView= webView;
		this.url = url;
	}
	
	@Override
	public void run() {
		if(webView.marketListener!=null&&(url.contains("market://"))){
			MarketListener listener = webView.marketListener;
			String pageUrl = this.url;
		}else if(webView.marketListener!=null){
			MarketListener listener = webView.marketListener;
			String pageUrl = this.url;
		}

	}

	String url;
	
}
