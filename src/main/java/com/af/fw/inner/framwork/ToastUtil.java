package com.af.fw.inner.framwork;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil
{
	public static void showToast(Context paramContext, String paramString)
	{
		Toast.makeText(paramContext, paramString, Toast.LENGTH_SHORT).show();
	}
}
