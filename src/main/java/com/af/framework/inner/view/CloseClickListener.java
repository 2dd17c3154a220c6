/*
 * Handles a tap on the big window's close button: it reports a statistics event, then asks the
 * shared FloatWindowManager to hide the big window, passing the home-mode flag that
 * GameCentreLayout stored when it was built.
 */
package com.af.framework.inner.view;

import android.content.Context;
import android.view.View;

import com.af.fw.inner.framwork.FloatWindowManager;
import com.af.fw.inner.framwork.StatisticsReporter;

/**
 * 点击关闭大框
 */
final class CloseClickListener implements android.view.View.OnClickListener {

	private final Context context;
	
	CloseClickListener(Context context) {
		this.context = context;
	}

	public final void onClick(View v) {
		StatisticsReporter.reportEvent102(context, "close a big window", "");
		FloatWindowManager.getInstance(this.context).hideBigWindow(GameCentreLayout.isHomeMode);
	}
}
