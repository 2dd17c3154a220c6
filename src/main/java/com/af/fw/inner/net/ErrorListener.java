/*
 * Callback that receives the error when a network request fails.
 */
package com.af.fw.inner.net;

public interface ErrorListener {
    void onError(InnerNetManagerError error);
}
