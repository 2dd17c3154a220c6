/*
 * Immutable HTTP result passed from the HttpStack or the cache to Request.parseNetworkResponse.
 */
package com.af.fw.inner.net;

import java.util.Map;

public final class NetworkResponse {
    public final int statusCode; 
    public final byte[] data;
    public final boolean notModified; 
    public final long networkTimeMs; 
    public final Map<String, String> responseHeaders; 
    public NetworkResponse(
            int statusCode, byte[] data, Map<String, String> headers,
            boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data; 
        this.responseHeaders = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }  

    /**
     * Used for cache hits: status 200, not modified false and a network time of 0.
     */
    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this(200, data, headers, false, 0);
    }
}
