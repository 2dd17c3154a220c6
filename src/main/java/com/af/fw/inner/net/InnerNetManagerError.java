/*
 * Checked exception for network request failures, built from a message or a cause, with a settable
 * network time in milliseconds.
 */
package com.af.fw.inner.net;

public class InnerNetManagerError extends Exception {
    private static final long serialVersionUID = 1L;
    private long networkTimeMs;

    public InnerNetManagerError(String message) {
        super(message);
    }

    public InnerNetManagerError(Throwable cause) {
        super(cause);
    }

    public final void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }
}
