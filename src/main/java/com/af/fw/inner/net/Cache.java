/*
 * Key-value store for cached responses, keyed by request URL; CacheDispatcher calls initialize on
 * its own thread before any lookup.
 */
package com.af.fw.inner.net;

public interface Cache {
    CacheEntry get(String key);
    void put(String key, CacheEntry entry);
    void initialize();
}
