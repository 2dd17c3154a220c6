/*
 * Hands results to requests by wrapping them in DeliveryRunnable and running them on a
 * Handler-backed executor.
 */
package com.af.fw.inner.net;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class ExecutorDelivery implements ResponseDelivery {
	 
    private final Executor executor;
    public ExecutorDelivery(final Handler handler) { 
        executor = new HandlerExecutor(this,handler);
    }
	@Override
    public final void postResponse(Request<?> request, Result<?> response) {
        postResponseWithCallback(request, response, null);
    }
	@Override
    public final void postResponseWithCallback(Request<?> request, Result<?> response, Runnable runnable) {
        // Marking the request delivered here lets NetworkDispatcher skip a later not-modified
        // response for a request already served from cache.
        request.markDelivered(); 
        request.markStart();
        executor.execute(new DeliveryRunnable(this,request,response,runnable));
    }	
	@Override
    public final void postError(Request<?> request, InnerNetManagerError error) {
        // Unlike responses, errors are not marked delivered.
        request.markStart();
        Result<?> response = Result.failure(error);
        executor.execute(new DeliveryRunnable(this,request, response, null));
    }    
}
