/*
 * Delivers one result to its request on the delivery executor's thread. A canceled request is just
 * finished; otherwise the result or the error goes to the request. An intermediate result keeps
 * the request open, and the optional callback runs last, which is how a soft-expired cache hit
 * gets requeued.
 */
package com.af.fw.inner.net;

final class DeliveryRunnable implements Runnable {
    final ExecutorDelivery delivery;
	 
	private final Request request;
    private final Result response;
    private final Runnable callback;

    public DeliveryRunnable(ExecutorDelivery delivery,Request request, Result response, Runnable callback) {
        this.delivery = delivery;
    	this.request = request;
        this.response = response;
        this.callback = callback;
    }

   @SuppressWarnings("unchecked")
	@Override
    public final void run() { 
        if (request.isCanceled()) {
        	  request.onFinished();
            return;
        }
        if (response.error == null) {
    		request.deliverResponse(response.result);
        } else {
            request.deliverError(response.error);
        } 
        if (response.intermediate) {
        	  request.markStart();
        } else {
        	  request.onFinished();
        } 
        if (callback != null) {
            callback.run();
        }
    }
    
}
