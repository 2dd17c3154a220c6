package com.af.fw.inner.framwork;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class BinderConnection
implements ServiceConnection {
	private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
	boolean connected = false;

	public final IBinder getBinder()
			throws InterruptedException
	{
		if (this.connected) {
			throw new IllegalStateException();
		}
		this.connected = true;
		return (IBinder)this.binderQueue.take();
	}

	public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
	{
		try
		{
			this.binderQueue.put(paramIBinder);
		}
		catch (InterruptedException localInterruptedException) {}
	}

	public final void onServiceDisconnected(ComponentName paramComponentName) {}
}
