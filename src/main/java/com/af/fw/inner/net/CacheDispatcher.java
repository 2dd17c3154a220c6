/*
 * Background thread that answers queued requests from the cache where it can. Each request taken
 * from the cache queue is finished if canceled, or forwarded to the shared network queue on a miss
 * or hard expiry. Otherwise it is parsed from the cached bytes and delivered, and a soft-expired
 * entry is delivered as intermediate and then sent to the network for a refresh.
 */
package com.af.fw.inner.net;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

public final class CacheDispatcher extends Thread {
 
    private final BlockingQueue<Request<?>> cacheQueue; 
    final BlockingQueue<Request<?>> networkQueue;  
    private final Cache cache;  
    private final ResponseDelivery delivery;
    private volatile boolean quitting = false;
    public CacheDispatcher(
            BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
            Cache cache, ResponseDelivery delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }   

    /**
     * The interrupt wakes a blocked take; the loop only returns when quitting is set, and other
     * interrupts are ignored.
     */
    public final void quit() {
        quitting = true;
        interrupt();
    }
 
    @SuppressWarnings("unchecked")
	@Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        cache.initialize();

        while (true) {
            try { 
                final Request<?> request = cacheQueue.take();
                // markStart records only the first call, so the repeated calls below leave the
                // start time unchanged.
                request.markStart();            
                if (request.isCanceled()) {
                	  request.onFinished();
                    continue;
                } 

                CacheEntry entry = cache.get(request.getCacheKey());
                if (entry == null) { 
                    request.markStart(); 
                    networkQueue.put(request);
                    continue;
                }  

                // Past the hard TTL, the entry is attached to the request and the request is
                // refetched without any cached delivery.
                if (entry.ttl < System.currentTimeMillis()) { 
                    request.markStart(); 
                      request.setCacheEntry(entry);
                                               
                    networkQueue.put(request);
                    continue;
                } 
                request.markStart();

				// Cached bytes are parsed as if they were a fresh 200 response with the stored
				// headers.
				NetworkResponse networkResponse = new NetworkResponse(entry.data, entry.responseHeaders);
				Result response = request.parseNetworkResponse(networkResponse);
                request.markStart(); 
                
                if (entry.softTtl < System.currentTimeMillis()) { 
                	  request.markStart(); 
                	    request.setCacheEntry(entry);
                	  // Mark the response as intermediate.
                     
                  response.intermediate = true;    
                  // The requeue task runs after delivery on the delivery thread and puts the same
                  // request on the network queue.
                  delivery.postResponseWithCallback(request, response, new CacheRequeueTask(this,request));
                } else { 
                    delivery.postResponse(request, response);
                }
            } catch (InterruptedException e) { 
                if (quitting) {
                    return;
                }
            }
        }
    }
}
