/*
 * Hands a request's parsed result, optionally with a Runnable to run afterwards, or its error back
 * to the caller.
 */
package com.af.fw.inner.net;

public interface ResponseDelivery {
    void postResponse(Request<?> request, Result<?> response);

    void postResponseWithCallback(Request<?> request, Result<?> response, Runnable runnable);

    void postError(Request<?> request, InnerNetManagerError error);
}
