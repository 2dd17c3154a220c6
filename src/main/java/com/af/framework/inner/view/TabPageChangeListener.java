/*
 * Keeps a GameCentreLayout's tab strip in step with its ViewPager. When a page is selected, by
 * swipe or by setCurrentItem, the matching tab gets gamesTabBackground and the other tab gets
 * rankTabBackground. Scroll callbacks are left empty.
 */
package com.af.framework.inner.view;

import android.support.v4.view.ViewPager;

/**
 * 游戏中心和排行切换Listener
 */
public final class TabPageChangeListener implements ViewPager.OnPageChangeListener{

	final GameCentreLayout gameCentreLayout;
	
	public TabPageChangeListener(GameCentreLayout gameCentreLayout) {
		this.gameCentreLayout = gameCentreLayout;
	}

	public final void onPageScrollStateChanged(int state) {

	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Page 0 is GameCentreView and page 1 is RankView, in the order GameCentreLayout adds them;
	 * other indices change nothing. The setCurrentItem call asks for the page that is already
	 * selected.
	 */
	public final void onPageSelected(int currentPage) {
		switch (currentPage) {
		case 0:
			if (gameCentreLayout.gamesTab != null && gameCentreLayout.rankTab != null
					&& gameCentreLayout.viewPager != null
					&& gameCentreLayout.gamesTabBackground != null
					&& gameCentreLayout.rankTabBackground != null) {
				gameCentreLayout.gamesTab.setBackground(gameCentreLayout.gamesTabBackground);
				gameCentreLayout.viewPager.setCurrentItem(0);
				gameCentreLayout.rankTab.setBackground(gameCentreLayout.rankTabBackground);
			}
			break;
		case 1:
			if (gameCentreLayout.gamesTab != null && gameCentreLayout.rankTab != null
					&& gameCentreLayout.viewPager != null
					&& gameCentreLayout.gamesTabBackground != null
					&& gameCentreLayout.rankTabBackground != null) {
				gameCentreLayout.rankTab.setBackground(gameCentreLayout.gamesTabBackground);
				gameCentreLayout.viewPager.setCurrentItem(1);
				gameCentreLayout.gamesTab.setBackground(gameCentreLayout.rankTabBackground);
			}
			break;
		}
	}
}
