/*
 * Calls notifyDataSetChanged on GameCentreView's adapter whenever the selected row changes and
 * when the selection is cleared.
 */
package com.af.framework.inner.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 游戏中心游戏列表游戏列表选中View界面更新Listener
 */
final class GameItemSelectListener implements AdapterView.OnItemSelectedListener {
	
	final GameCentreView gameCentreView;
	
	GameItemSelectListener(GameCentreView gameCentreView) {
		this.gameCentreView = gameCentreView;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		gameCentreView.adapter.notifyDataSetChanged();
	}

	public final void onNothingSelected(AdapterView<?> parent) {
		gameCentreView.adapter.notifyDataSetChanged();
	}
}
