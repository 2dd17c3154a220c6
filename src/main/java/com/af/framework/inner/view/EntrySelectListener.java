/*
 * Callback that receives the DataEntry of the game picked from the game center list.
 */
package com.af.framework.inner.view;

import com.af.fw.inner.data.DataEntry;

/**
 * 游戏中心游戏列表选中Listener接口
 */
public abstract interface EntrySelectListener {

	public abstract void onEntrySelected(DataEntry entry);
}
