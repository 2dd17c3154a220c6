/*
 * Request queue that feeds one cache thread and four network threads through two priority queues.
 * addRequest numbers each request and routes it either straight to the network or through the
 * cache. Requests for a URL already in flight are parked until finish releases them back to the
 * cache queue. start must be called before anything is processed, and calling it again replaces
 * the running dispatchers.
 */
package com.af.fw.inner.net;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetRequestQueue { 

    public interface RequestFinishedListener {
    }

    public NetRequestQueue(Cache cache, HttpStack network) {
        this(cache, network, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    } 
    private NetRequestQueue(Cache cache, HttpStack network, ResponseDelivery delivery) {
        this.cache = cache;
        this.network = network;
        this.dispatchers = new NetworkDispatcher[DEFAULT_NETWORK_THREAD_POOL_SIZE ];
        this.delivery = delivery;
    }  

    private NetworkDispatcher[] dispatchers;
	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE =4;  
    private AtomicInteger sequenceGenerator = new AtomicInteger();  
    /**
     * A key mapped to null means one request for that key is in flight with none waiting; a
     * non-null queue holds the waiting ones.
     */
    private final Map<String, Queue<Request<?>>> waitingRequests = new HashMap<String, Queue<Request<?>>>(); 
    private final Set<Request<?>> currentRequests = new HashSet<Request<?>>(); 
    private final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<Request<?>>(); 
    private final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<Request<?>>();
    private final Cache cache; 
    private final ResponseDelivery delivery;
    private final HttpStack network;   
    private List<RequestFinishedListener> finishedListeners = new ArrayList<RequestFinishedListener>(); 

    private CacheDispatcher cacheDispatcher;
    /**
     * Called through Request.onFinished. For a cacheable request it re-adds all requests parked
     * under the same key to the cache queue, where they can be answered from the entry the first
     * request stored.
     */
    final <T> void finish(Request<T> request) { 
        synchronized (currentRequests) {
            currentRequests.remove(request);
        } 
        synchronized (finishedListeners) {
          // registered listeners are iterated but not notified
          for (Object listener : finishedListeners) {
            }
        } 
        if (request.shouldCache()) {
            synchronized (waitingRequests) {
                String cacheKey = request.getCacheKey();
                Queue<Request<?>> waitingRequests = this.waitingRequests.remove(cacheKey);
                if (waitingRequests != null) {
                    cacheQueue.addAll(waitingRequests);
                }
            }
        }
    }  
    public final <T> Request<T> addRequest(Request<T> request) { 
        request.setRequestQueue(this);
        synchronized (currentRequests) {
            currentRequests.add(request);
        } 
        // The sequence orders equal-priority requests in the priority queues in first-in first-out
        // order, so it must be set before either queue sees the request.
        request.setSequence(sequenceGenerator.incrementAndGet()); 
        request.markStart(); 
        if (!request.shouldCache()) {
            networkQueue.add(request);
            return request;
        }  
        synchronized (waitingRequests) {
            String cacheKey = request.getCacheKey();
            // Example with three requests for one URL: the first maps the URL to null and enters
            // the cache queue, the second makes the queue [r2], the third makes it [r2, r3], and
            // both wait until the first finishes.
            if (waitingRequests.containsKey(cacheKey)) { 
                Queue<Request<?>> stagedRequests = waitingRequests.get(cacheKey);
                if (stagedRequests == null) {
                    stagedRequests = new LinkedList<Request<?>>();
                }
                stagedRequests.add(request);
                waitingRequests.put(cacheKey, stagedRequests);
            } else { 
                waitingRequests.put(cacheKey, null);
                cacheQueue.add(request);
            }
            return request;
        }
    }  
    
	public final void start() { 
        // Old dispatchers are told to quit before new ones are made; all of them share the same
        // queues, cache and delivery.
        if (cacheDispatcher != null) {
        	cacheDispatcher.quit();
        }

        for (int i = 0; i < dispatchers.length; i++) {
            if (dispatchers[i] != null) {
            	dispatchers[i].quit();
            }
        }

        cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
        cacheDispatcher.start(); 
        for (int i = 0; i < dispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, network,
                    cache, delivery);
            dispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }
}
