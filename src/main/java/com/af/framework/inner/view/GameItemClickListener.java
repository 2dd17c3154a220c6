/*
 * Forwards a tapped game list row to the listener set on GameCentreView, casting the adapter's
 * item to DataEntry, then calls notifyDataSetChanged on GameCentreView's adapter to refresh the
 * list.
 */
package com.af.framework.inner.view;

import android.view.View;
import android.widget.AdapterView;

import com.af.fw.inner.data.DataEntry;

/**
 * 游戏中心游戏列表选中Listener
 */
final class GameItemClickListener implements AdapterView.OnItemClickListener {

	final GameCentreView gameCentreView;
	
	GameItemClickListener(GameCentreView gameCentreView) {
		this.gameCentreView = gameCentreView;
	}

	/**
	 * The adapter's items must be DataEntry objects; with no listener set, a tap only refreshes
	 * the list.
	 */
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DataEntry entry = (DataEntry) parent.getAdapter()
				.getItem(position);

		if (gameCentreView.listener != null) {
			gameCentreView.listener.onEntrySelected(entry);
		}

		gameCentreView.adapter.notifyDataSetChanged();
	}
}
