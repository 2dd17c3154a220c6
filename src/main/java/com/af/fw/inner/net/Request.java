/*
 * Base for network requests handled by NetRequestQueue; subclasses parse the raw response and
 * deliver the typed result. It holds per-request state that the dispatchers read and update:
 * cancel and delivered flags, the cache entry, the sequence and start time, and the owning queue
 * used to report completion. Errors go to the ErrorListener given at construction.
 */
package com.af.fw.inner.net;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T> implements Comparable
{	 
	private CacheEntry cacheEntry = null; 
    private Integer sequence;
  
    private final int method;  
    private final String url;
    private String overrideUrl;
	private RetryPolicy retryPolicy;  
	private final int trafficTag;
    private boolean shouldCache = true; 
    private boolean canceled = false;
    private boolean responseDelivered = false; 
    private final ErrorListener listener; 
    private long startTimeMs = 0;
	private NetRequestQueue requestQueue;
	public Request(String url, ErrorListener listener) {
        // Every request uses method 0 and the default retry policy unless setRetryPolicy replaces
        // it.
        this.method = 0; 
        this.url = url; 
        this.listener = listener; 
        this.retryPolicy = new DefaultRetryPolicy();
        String host = null;
        if (!TextUtils.isEmpty(url)) {
            Uri _url = Uri.parse(url);
            if (_url != null) {
                host = _url.getHost();
            }
        }
        // The traffic tag is the host's hashCode, or 0 when the URL is empty or has no host.
        int hashHost = host == null ? 0 : host.hashCode(); 
        trafficTag = hashHost;
    }
	public final Request<?> setCacheEntry(CacheEntry entry) {
        cacheEntry = entry;
        return this;
    }

	public final Request<?> setSequence(int mSequence) {
        this.sequence = mSequence;
        return this;
	}

	public final Request<?> setRequestQueue(NetRequestQueue requestQueue) {
		this.requestQueue = requestQueue;
		return this;
	}
    
    public final Request<?> setRetryPolicy(RetryPolicy policy) {
        this.retryPolicy = policy;
        return this;
    }
    public final int getMethod() {
        return method;
    }

    public final String getUrl() {
        // An override URL also changes the cache key, since getCacheKey returns this value.
        return (overrideUrl != null) ? overrideUrl : url;
    }	

    public final int getTrafficStatsTag() {
        return trafficTag;
    }

	public final boolean isCanceled() {
	    return canceled;
	}
    public final void setOverrideUrl(String overrideUrl) {
        this.overrideUrl = overrideUrl;
    }	
	@Deprecated
    public static byte[] getPostBody() {
        return null;
    }
	
    public static String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + "UTF-8";
    }
    public static byte[] getBody() {
        return null;
    }

    public final int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }
    public final RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }
	public    static Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }
    
    public final void markStart() {
        // Only the first call stores a time and every later call does nothing, which is why
        // dispatchers can call it repeatedly.
        if (startTimeMs == 0) {
            startTimeMs = SystemClock.elapsedRealtime();
        }
    }
    final void onFinished() {
        // requestQueue is set by addRequest; a request that was never added finishes without
        // releasing anything.
        if (requestQueue != null) {
        	requestQueue.finish(this);
        }
    }	
	public final void markDelivered() {
        this.responseDelivered = true;
    }	
    public final String getCacheKey() {
        return getUrl();
    }
    public final CacheEntry getCacheEntry() {
        return cacheEntry;
    }
    public final boolean shouldCache() {
        return shouldCache;
    }
    
    public enum Priority {
        NORMAL
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }
	@Override
    public int compareTo(Object o) {
        // Both requests need a sequence, which addRequest sets. With only the NORMAL priority,
        // sequences 3 and 5 compare as -2, so 3 is taken first.
        Request other = (Request) o;
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ?
                this.sequence.intValue() - other.sequence.intValue() :
                right.ordinal() - left.ordinal();
    }
	public final boolean isResponseDelivered() {
	    return responseDelivered;
	}
	
    @Override
    public String toString() {
        // Produces, for example, "[ ] <url> 0x<tag> NORMAL 3", with [X] marking a canceled
        // request.
        String trafficStatsTag = "0x" + Integer.toHexString(getTrafficStatsTag());
        return (canceled ? "[X] " : "[ ] ") + getUrl() + " " +
                trafficStatsTag + " " + getPriority() + " " + sequence;
    }
    protected static InnerNetManagerError parseNetworkError(
            InnerNetManagerError error) {
        return error;
    }
    protected abstract void deliverResponse(T response); 	
    protected abstract Result<T> parseNetworkResponse(NetworkResponse response);
    public final void deliverError(InnerNetManagerError error) {
        // With no listener the error is dropped.
        if (listener != null) {
            listener.onError(error);
        }
    }    
}
