/*
 * Callback run after a soft-expired cached response is delivered. It puts the request on the
 * dispatcher's network queue so a fresh response follows; an interrupted put is ignored.
 */
package com.af.fw.inner.net;

final class CacheRequeueTask implements Runnable {
    
	private final Request request;
	CacheDispatcher dispatcher ;
	CacheRequeueTask (CacheDispatcher dispatcher ,Request request){
		this.dispatcher = dispatcher;
    	this.request =request;
	}
	public final void run() {
    	  
	        try {
	            dispatcher.networkQueue.put(request);
	        } catch (InterruptedException e) {
	        }
	    }

}
