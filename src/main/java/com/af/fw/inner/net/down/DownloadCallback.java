/*
 * Package-private callback that receives the download's info when a download completes.
 */
package com.af.fw.inner.net.down;

interface DownloadCallback {
    void onComplete(DownloadInfo info);
}
