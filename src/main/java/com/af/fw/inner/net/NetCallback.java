package com.af.fw.inner.net;

public interface NetCallback {

	/**
	 * @return the code of this callback
	 */
	public abstract int getCode();

	public abstract void onError(InnerNetManagerError error)
			throws InnerNetManagerError;

}
