/*
 * Retry policy that grows the timeout after each error and rethrows the error once more than
 * maxRetries errors have occurred.
 */
package com.af.fw.inner.net;

public final class DefaultRetryPolicy implements RetryPolicy{  
    private int timeoutMs; 
    private final int maxRetries; 
    private final float backoffMultiplier;  
    private int attemptCount; 
    public DefaultRetryPolicy() {
            this(2500,1,1f);
    }  

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
	@Override
	public final int getCurrentTimeout() {
		return timeoutMs;
	} 
	@Override
    public final void onError(InnerNetManagerError error) throws  InnerNetManagerError {
        // With the defaults 2500, 1 and 1f, the first error raises the timeout to 5000 and allows
        // a retry; the second raises it to 10000, makes attemptCount 2 and throws.
        attemptCount++;
        timeoutMs += timeoutMs * backoffMultiplier;
        boolean hasAttemptRemaining = attemptCount <= maxRetries;
        if (!hasAttemptRemaining) {
            throw error;
        }
    }
}
