/*
 * Cached response body and headers; ttl and softTtl are compared with System.currentTimeMillis, so
 * they hold absolute times in milliseconds.
 */
package com.af.fw.inner.net;

import java.util.Collections;
import java.util.Map;

public final class CacheEntry {
    public byte[] data;
    public String etag;
    public long serverDate; 
    public long lastModified;
    public long ttl;
    public long softTtl;
    public Map<String, String> responseHeaders = Collections.emptyMap(); 
}
