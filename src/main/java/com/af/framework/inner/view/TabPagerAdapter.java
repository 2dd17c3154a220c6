/*
 * Pager adapter over a fixed list of ready-made views: the page count is the list size, and each
 * page's key object is the view itself.
 */
package com.af.framework.inner.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 游戏中心和排行切换Adapter
 */
public final class TabPagerAdapter extends PagerAdapter {

	private List<View> views;

	public TabPagerAdapter(List<View> views) {
		this.views = views;
	}

	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(this.views.get(position));
	}

	public final int getCount() {
		return this.views.size();
	}

	/**
	 * Adds the stored view at index 0 and returns that same view as its key, so isViewFromObject
	 * can compare by identity. destroyItem detaches the view, but the list keeps it for reuse.
	 */
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView(this.views.get(position), 0);
		return this.views.get(position);
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
