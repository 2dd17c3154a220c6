/*
 * On a long press, only refreshes the GameCentreView list, then returns false to report the long
 * press as not handled.
 */
package com.af.framework.inner.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 游戏中心游戏列表长按Listener
 */
final class GameItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final GameCentreView gameCentreView;
	
	GameItemLongClickListener(GameCentreView gameCentreView) {
		this.gameCentreView = gameCentreView;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		gameCentreView.adapter.notifyDataSetChanged();
		return false;
	}
}
