/*
 * Wraps the outcome of a network call: success carries a value with its cache entry, failure
 * carries only an error, and the unused fields stay null.
 */
package com.af.fw.inner.net;

public final class Result<T> {

	public final T result;

	public final CacheEntry cacheEntry;

	public final InnerNetManagerError error;

	/**
	 * The only mutable field; it starts false and neither factory sets it.
	 */
	public boolean intermediate = false;

	private Result(T result, CacheEntry cacheEntry) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = null;
	}

	public static <T> Result<T> success(T result, CacheEntry cacheEntry) {
		return new Result<T>(result, cacheEntry);
	}

	private Result(InnerNetManagerError error) {
		this.result = null;
		this.cacheEntry = null;
		this.error = error;
	}

	public static <T> Result<T> failure(InnerNetManagerError error) {
		return new Result<T>(error);
	}

}
