/*
 * Builds the big game center window as a vertical stack. From top to bottom: a title bar with
 * logo, GameCenter and ID labels and a close button; a Games/Rank tab strip; a divider; a 220 dp
 * ViewPager holding GameCentreView and RankView; and a second divider. Backgrounds come from
 * nine-patch assets loaded through ResourceLoader. Tab taps go to onClick and swipes to
 * TabPageChangeListener, and both keep the selected tab's drawable in step with the pager page.
 * CloseClickListener reads the static isHomeMode set here.
 */
package com.af.framework.inner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.af.fw.inner.framwork.DensityUtil;
import com.af.fw.inner.framwork.ResourceLoader;

import java.util.ArrayList;

/**
 * 大框布局
 */
public final class GameCentreLayout extends LinearLayout implements View.OnClickListener{

	/**
	 * These statics are shared across instances, so each new GameCentreLayout overwrites them;
	 * CloseClickListener reads isHomeMode when hiding the window.
	 */
	public static int layoutWidth;
	public static int layoutHeight;
	public static boolean isHomeMode;
	
	/**
	 * Each stays null when its asset has no valid nine-patch chunk, and then onClick and
	 * TabPageChangeListener skip the whole tab switch.
	 */
	NinePatchDrawable gamesTabBackground;
	NinePatchDrawable rankTabBackground;

	/**
	 * Package-visible so TabPageChangeListener can restyle the tabs and move the pager.
	 */
	TextView 			rankTab;
	TextView 			gamesTab;
	
	private TextView 			idLabel;
	private TextView 			gameCenterLabel;
	
	ViewPager 				viewPager;
	private 		 			ArrayList<View> pages;
	private GameCentreView gameCentreView;
	private RankView       rankView;
	
	/**
	 * Children are only attached to this layout at the end, in top-to-bottom order.
	 */
	public GameCentreLayout(Context context,boolean isFromHome) {
		super(context);
	    isHomeMode=isFromHome;
		LayoutParams linearLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		linearLayoutParams.setMargins(DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 20));

		setLayoutParams(linearLayoutParams);
		setOrientation(VERTICAL);

		// initialize
		Bitmap bgMap = ResourceLoader.loadAssetBitmap("bg_main.9.png");
		// Each nine-patch asset follows the same pattern: the bitmap's chunk is checked, and the
		// drawable is set only when the chunk is valid, otherwise no background is set.
		byte[] chunk = bgMap.getNinePatchChunk();
		if (NinePatch.isNinePatchChunk(chunk)) {
			setBackgroundDrawable(new NinePatchDrawable(getResources(), bgMap,
					chunk, new Rect(), null));
		}

		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Bitmap bgTitleMap = ResourceLoader.loadAssetBitmap("bg_title.9.png");
		byte[] titleChunk = bgTitleMap.getNinePatchChunk();
		if (NinePatch.isNinePatchChunk(titleChunk)) {
			titleLayout.setBackgroundDrawable(new NinePatchDrawable(getResources(), bgTitleMap, titleChunk,
					new Rect(), null));
		}

		ImageView titleImageView = new ImageView(context);
		titleImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// This id anchors the RIGHT_OF rules below, so setId and those rules must use the same
		// value.
		titleImageView.setId(0x5F5E101);
		titleImageView.setImageBitmap(ResourceLoader
				.loadAssetBitmap("left_title.png"));

		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(context, 80), DensityUtil.dpToPx(context,
						45));

		imageLayoutParams.setMargins(DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 5), 0,
				DensityUtil.dpToPx(context, 5));

		imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		titleLayout.addView(titleImageView, imageLayoutParams);

		// right title background;
		// ----------------------
		RelativeLayout middleLayout = new RelativeLayout(context);
		// Rules are added to these params further down; they still apply because the same object
		// is passed to addView when middleLayout joins titleLayout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 45));
		layoutParams.setMargins(0, DensityUtil.dpToPx(context, 5), 0,
				DensityUtil.dpToPx(context, 5));
		middleLayout.setLayoutParams(layoutParams);

		Bitmap rightBgMap = ResourceLoader
				.loadAssetBitmap("right_title.9.png");
		byte[] rightBgChunk = rightBgMap.getNinePatchChunk();
		if (NinePatch.isNinePatchChunk(rightBgChunk)) {
			middleLayout.setBackgroundDrawable(new NinePatchDrawable(
					getResources(), rightBgMap, rightBgChunk, new Rect(), null));
		}

		layoutParams.addRule(RelativeLayout.RIGHT_OF, 0x5F5E101);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		// right title gamecenter
		// -------------------------
		gameCenterLabel = new TextView(context);
		// idLabel is placed BELOW this id, stacking the ID text under the GameCenter text.
		gameCenterLabel.setId(0x5F5E102);
		gameCenterLabel.setText("GameCenter");
		gameCenterLabel.setTextSize(14);
		gameCenterLabel.setSingleLine(true);
		gameCenterLabel.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams gameCenterLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gameCenterLabelParams.setMargins(DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 2), 0, 0);
		gameCenterLabel.setPadding(0, 0, DensityUtil.dpToPx(context, 5), 0);
		gameCenterLabelParams.addRule(RelativeLayout.RIGHT_OF, 0x5F5E101);
		gameCenterLabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		middleLayout.addView(gameCenterLabel, gameCenterLabelParams);

		// right title id
		// ------------------
		idLabel = new TextView(context);
		idLabel.setText("ID:100000");
		idLabel.setId(0x3B9ACA0B);
		idLabel.setSingleLine(true);
		idLabel.setTextSize(12);
		idLabel.setTextColor(Color.WHITE);
		idLabel.setPadding(0, 0, DensityUtil.dpToPx(context, 5), 0);
		RelativeLayout.LayoutParams idLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		idLabelParams.setMargins(DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 1), DensityUtil.dpToPx(context, 5),
				0);
		idLabelParams.addRule(RelativeLayout.RIGHT_OF, 0x5F5E101);
		idLabelParams.addRule(RelativeLayout.BELOW, 0x5F5E102);
		middleLayout.addView(idLabel, idLabelParams);

		titleLayout.addView(middleLayout, layoutParams);

		// close view
		// ----------------
		ImageView close = new ImageView(context);
		// Pinned right and vertically centred in the title bar; its click listener is attached at
		// the end of the constructor.
		close.setImageBitmap(ResourceLoader.loadAssetBitmap("close.png"));
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(context, 35), DensityUtil.dpToPx(context,
						35));

		closeLayoutParams.setMargins(DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 6), DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 5));

		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		close.setPadding(0, 0, DensityUtil.dpToPx(context, 5), 0);

		titleLayout.addView(close, closeLayoutParams);

		// tab background;
		// ------------------
		LinearLayout tabLayout = new LinearLayout(context);
		// A 40 dp row holding the two tabs side by side.
		LayoutParams tabLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 40));
		tabLayoutParams.setMargins(0, DensityUtil.dpToPx(context, 0), 0, 0);
		tabLayout.setLayoutParams(tabLayoutParams);
		tabLayout.setOrientation(HORIZONTAL);

		Bitmap bg_white = ResourceLoader.loadAssetBitmap("bg_white.9.png");
		byte[] bg_whiteChunk = bg_white.getNinePatchChunk();
		if (NinePatch.isNinePatchChunk(bg_whiteChunk)) {
			tabLayout.setBackgroundDrawable(new NinePatchDrawable(
					getResources(), bg_white, bg_whiteChunk, new Rect(), null));
		}

		// Games
		// ----------------
		Bitmap gamesBitmap = ResourceLoader
				.loadAssetBitmap("main_title_left.9.png");
		byte[] gamesChunk = gamesBitmap.getNinePatchChunk();
		if (NinePatch.isNinePatchChunk(gamesChunk)) {
			// This drawable marks the selected tab: Games starts with it, and choosing Rank swaps
			// the two drawables between the tabs.
			gamesTabBackground = new NinePatchDrawable(getResources(),
					gamesBitmap, gamesChunk, new Rect(), null);
		}

		gamesTab = new TextView(context);
		// onClick matches on these tab ids to choose the page.
		gamesTab.setId(0x5F5E132);
		gamesTab.setOnClickListener(this);
		gamesTab.setText("Games");
		gamesTab.setTextColor(Color.WHITE);
		gamesTab.setGravity(Gravity.CENTER);

		LayoutParams gamesParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		gamesParams.setMargins(0, DensityUtil.dpToPx(context, 2), 0, 0);
		// With weight 1 each, the two tabs split the row's width equally.
		gamesParams.weight = 1f;

		tabLayout.addView(gamesTab, gamesParams);
		gamesTab.setBackground(gamesTabBackground);

		// rank
		// -----
		Bitmap rankBitmap = ResourceLoader
				.loadAssetBitmap("main_title_right.9.png");
		byte[] rankChunk = rankBitmap.getNinePatchChunk();
		if (NinePatch.isNinePatchChunk(rankChunk)) {
			rankTabBackground = new NinePatchDrawable(getResources(),
					rankBitmap, rankChunk, new Rect(), null);
		}

		rankTab = new TextView(context);
		rankTab.setId(0x5F5E133);
		rankTab.setOnClickListener(this);
		rankTab.setTextColor(Color.WHITE);
		rankTab.setText("Rank");

		LayoutParams rankParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rankParams.setMargins(0, DensityUtil.dpToPx(context, 2), 0, 0);
		rankParams.weight = 1f;

		rankTab.setGravity(Gravity.CENTER);
		tabLayout.addView(rankTab, rankParams);
		rankTab.setBackground(rankTabBackground);
		// lineSep
		TextView line = new TextView(context);
		// Half-dp divider under the tabs, drawn from line.png.
		LayoutParams lineParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 0.5f));
		lineParams.setMargins(0, DensityUtil.dpToPx(context, 0), 0, 0);

		line.setLayoutParams(lineParams);
		Bitmap lineBitmap = ResourceLoader.loadAssetBitmap("line.png");

		line.setBackgroundDrawable(new BitmapDrawable(lineBitmap));

		// viewpager
		// ----------------
		LinearLayout viewPagerLayout = new LinearLayout(context);
		LayoutParams gameLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 220));
		gameLayoutParams.setMargins(0, DensityUtil.dpToPx(context, 0), 0, 0);
		viewPagerLayout.setLayoutParams(gameLayoutParams);
		viewPagerLayout.setOrientation(HORIZONTAL);

		Bitmap bg_whiteMap = ResourceLoader.loadAssetBitmap("bg_white.9.png");
		byte[] bg_whiteChunkMap = bg_whiteMap.getNinePatchChunk();
		if (NinePatch.isNinePatchChunk(bg_whiteChunkMap)) {
			viewPagerLayout.setBackgroundDrawable(new NinePatchDrawable(
					getResources(), bg_whiteMap, bg_whiteChunkMap,
					new Rect(), null));
		}

		viewPager = new ViewPager(context);
		viewPager.setId(0x3B9ACA14);
		LayoutParams viewPagerLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewPagerLayoutParams.setMargins(0, DensityUtil.dpToPx(context, 2), 0,
				0);
		viewPager.setLayoutParams(viewPagerLayoutParams);

		// List order fixes the page indices used elsewhere: 0 is GameCentreView and 1 is RankView,
		// and onClick and TabPageChangeListener rely on this.
		pages = new ArrayList<View>();
		// 实例化页面
		gameCentreView = new GameCentreView(context);
		gameCentreView.setId(0x3B9ACA0A);
		rankView = new RankView(context);

		pages.add(gameCentreView);
		pages.add(rankView);

		// 设置适配器
		viewPager.setAdapter(new TabPagerAdapter(pages));

		// 显示第一页
		viewPager.setCurrentItem(0);

		// 监听器
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		// Added without explicit params, so the pager keeps the LinearLayout params set on it
		// above.
		viewPagerLayout.addView(viewPager);

		// Second divider below the pager, with 2 dp above and 5 dp below.
		TextView line2 = new TextView(context);
		LayoutParams lineParams2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 0.5f));
		lineParams2.setMargins(0, DensityUtil.dpToPx(context, 2), 0,
				DensityUtil.dpToPx(context, 5));
		line2.setLayoutParams(lineParams2);

		Bitmap lineBitmap2 = ResourceLoader.loadAssetBitmap("line.png");
		line2.setBackgroundDrawable(new BitmapDrawable(lineBitmap2));

		// body end
		addView(titleLayout);
		addView(tabLayout);
		addView(line);

		// add viewpager
		addView(viewPagerLayout);
		addView(line2);
		// As in the floating views, these take the WRAP_CONTENT constants from the params set at
		// the top.
		layoutWidth = getLayoutParams().width;
		layoutHeight = getLayoutParams().height;
		close.setOnClickListener(new CloseClickListener(context));
	}

	/**
	 * Returns the game list page created in the constructor.
	 */
	public final GameCentreView getGameCentreView() {
		if (gameCentreView != null) {
			return gameCentreView;
		} else {
			return null;
		}
	}

	/**
	 * Returns the ranking page created in the constructor.
	 */
	public final RankView getRankView() {
		if (rankView != null) {
			return rankView;
		} else {
			return null;
		}
	}

	@Override
	public final void onClick(View view) {
		// For page 0, Games gets gamesTabBackground and Rank gets rankTabBackground; for page 1
		// the two are swapped. Changing the page also triggers TabPageChangeListener, which
		// applies the same styling.
		int id = view.getId();
		switch (id) {
		case 0x5F5E132:
			if (gamesTab != null && rankTab != null && viewPager != null
					&& gamesTabBackground != null && rankTabBackground != null) {
				gamesTab.setBackground(gamesTabBackground);
				viewPager.setCurrentItem(0);
				rankTab.setBackground(rankTabBackground);
			}
			break;
		case 0x5F5E133:
			if (gamesTab != null && rankTab != null && viewPager != null
					&& gamesTabBackground != null && rankTabBackground != null) {
				rankTab.setBackground(gamesTabBackground);
				viewPager.setCurrentItem(1);
				gamesTab.setBackground(rankTabBackground);
			}	
			break;
		}
	}
}
