/*
 * Worker thread that takes requests from the shared network queue and performs them through the
 * HttpStack. It stores cacheable results and posts the response or error to the delivery. Several
 * instances run on one queue, and each catches exceptions per request, so one failure does not end
 * its loop.
 */
package com.af.fw.inner.net;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import java.util.concurrent.BlockingQueue;

public final class NetworkDispatcher extends Thread {   
    private final BlockingQueue<Request<?>> networkQueue; 
    private final HttpStack network;   
    private final Cache cache; 
    private final ResponseDelivery delivery;
    private volatile boolean quitting = false;  
    public NetworkDispatcher(BlockingQueue<Request<?>> queue, HttpStack network, Cache cache, ResponseDelivery delivery) {
        networkQueue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    } 
    public final void quit() {
        quitting = true;
        interrupt();
    } 
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Request<?> request;
        while (true) {
            // The start time is taken before the blocking take, so the network time reported on
            // error includes time spent waiting for a request.
            long startTimeMs = SystemClock.elapsedRealtime();
            try {
                request = networkQueue.take();
            } catch (InterruptedException e) { 
                // An interrupt without quit is ignored and the thread waits again.
                if (quitting) {
                    return;
                }
                continue;
            }

            try {
                request.markStart();            
                if (request.isCanceled()) {
                	request.onFinished();
                    continue;
                } 
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Traffic for this request is counted under its host-derived tag.
                    TrafficStats.setThreadStatsTag(request.getTrafficStatsTag());
                }

                NetworkResponse networkResponse = network.performRequest(request);
                request.markStart();             
                // A not-modified answer for a request already served from cache is finished
                // without a second delivery.
                if (networkResponse.notModified && request.isResponseDelivered()) {
                	 request.onFinished();
                    continue;
                }

                Result<?> response = request.parseNetworkResponse(networkResponse);
                request.markStart(); 
                // Only cacheable requests whose parse produced a cache entry are written, keyed by
                // URL.
                if (request.shouldCache() && response.cacheEntry != null) {
                    cache.put(request.getCacheKey(), response.cacheEntry);
                    request.markStart();
                }
                request.markDelivered();
                delivery.postResponse(request, response);
            } catch (InnerNetManagerError error) {
                error.setNetworkTimeMs(SystemClock.elapsedRealtime() - startTimeMs);

                InnerNetManagerError parsed = Request.parseNetworkError(error);
                delivery.postError(request, parsed);

            } catch (Exception e) {
                // Any other exception is wrapped, so the request still gets an error callback.
                InnerNetManagerError error = new InnerNetManagerError(e);
                error.setNetworkTimeMs(SystemClock.elapsedRealtime() - startTimeMs);
                delivery.postError(request, error);
            }
        }
    }
}
