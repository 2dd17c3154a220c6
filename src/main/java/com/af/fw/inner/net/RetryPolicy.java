package com.af.fw.inner.net;

public interface RetryPolicy {

	/**
	 * @return the timeout of the next attempt, in ms
	 */
	public abstract int getCurrentTimeout();

	public abstract void onError(InnerNetManagerError error)
			throws InnerNetManagerError;

}
