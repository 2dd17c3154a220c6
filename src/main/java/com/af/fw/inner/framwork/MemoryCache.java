package com.af.fw.inner.framwork;

interface MemoryCache<K, V> {
    V get(K key);

    V put(K key, V value);
}
