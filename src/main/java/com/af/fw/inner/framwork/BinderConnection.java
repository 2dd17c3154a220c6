/*
 * Passes the binder delivered in onServiceConnected to a caller blocked in getBinder, through a
 * one-slot queue.
 */
package com.af.fw.inner.framwork;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class BinderConnection
implements ServiceConnection {
	private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
	boolean connected = false;

	/**
	 * Single use: a second call throws IllegalStateException. The first call blocks with no
	 * timeout until the service connects.
	 */
	public final IBinder getBinder()
			throws InterruptedException
	{
		if (this.connected) {
			throw new IllegalStateException();
		}
		this.connected = true;
		return this.binderQueue.take();
	}

	public final void onServiceConnected(ComponentName name, IBinder binder)
	{
		try
		{
			this.binderQueue.put(binder);
		}
		catch (InterruptedException e) {}
	}

	public final void onServiceDisconnected(ComponentName name) {}
}
