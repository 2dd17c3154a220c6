package com.af.fw.inner.net.down;

/**
 * for notify ui about download start and end.
 * 
 */
public interface DownloadStateListener {

	public abstract void onDownloadEnd();

	public abstract void onDownloadStart();

}
