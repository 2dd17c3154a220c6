/*
 * Ranking panel built in code. A FrameLayout stacks two 220dp-high children: a column with a 30dp
 * header over a 160dp ListView fed by RankAdapter, and a transparent RelativeLayout whose 30dp bar
 * sits at its bottom. The bar therefore fills 190 to 220dp, just below the list's 30 to 190dp.
 * setRankData installs a new adapter, with twenty placeholder rows when no data is given, and
 * updateRankData passes later lists to it. The header and bar texts start with fixed labels or
 * placeholder digits and carry fixed ids.
 */
package com.af.framework.inner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.af.fw.inner.data.RankEntry;
import com.af.fw.inner.framwork.DensityUtil;
import com.af.fw.inner.framwork.RankAdapter;
import com.af.fw.inner.framwork.ResourceLoader;
import com.af.fw.utils.ShareprefrenceUtil;

import java.util.ArrayList;
import java.util.List;

public class RankView extends FrameLayout {

	public RankView(Context context) {
		super(context);
		initViews(context);
	}

	public RankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private ListView listView;

	private RankAdapter rankAdapter;

	private void initViews(Context context) {

		LinearLayout bottomArea = new LinearLayout(context);

		bottomArea.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 220));
		// This LinearLayout.LayoutParams is converted to a FrameLayout one when the column is
		// added to this view, and its width and height carry over.
		bottomArea.setLayoutParams(layoutParams);

		LinearLayout top = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 30));
		top.setOrientation(LinearLayout.HORIZONTAL);
		top.setLayoutParams(layoutParams);
		Bitmap bitmap = ResourceLoader.loadAssetBitmap("item_bg.9.png");
		// loadAssetBitmap must return a bitmap here, because its chunk is read without a null
		// check. If the bitmap carries no valid nine-patch chunk, the header gets no background.
		byte[] chunk = bitmap.getNinePatchChunk();
		if (NinePatch.isNinePatchChunk(chunk)) {
			NinePatchDrawable bitmapDrawable = new NinePatchDrawable(
					getResources(), bitmap, chunk, new Rect(), null);
			top.setBackgroundDrawable(bitmapDrawable);
		}

		TextView rank_num = new TextView(context);
		// Header ids run from 100000030 for Rank to 100000032 for the mode label.
		rank_num.setId(100000030);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.weight = 1;
		rank_num.setTextSize(15.0f);
		rank_num.setSingleLine(true);
		rank_num.setTextColor(Color.WHITE);
		rank_num.setEllipsize(TruncateAt.END);
		rank_num.setText("Rank");
		rank_num.setPadding(DensityUtil.dpToPx(context, 10), 0, 0, 0);
		top.addView(rank_num, layoutParams);

		TextView rank_id = new TextView(context);
		rank_id.setId(100000031);
		rank_id.setTextSize(15.0f);
		rank_id.setSingleLine(true);
		rank_id.setTextColor(Color.WHITE);
		rank_id.setEllipsize(TruncateAt.END);
		rank_id.setText("ID");
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		top.addView(rank_id, layoutParams);

		TextView rank_value = new TextView(context);
		rank_value.setId(100000032);
		rank_value.setSingleLine(true);
		rank_value.setEllipsize(TruncateAt.END);
		rank_value.setTextColor(Color.WHITE);
		rank_value.setTextSize(15.0f);
		// The third header label is the mode string from shared preferences. Joining it to an
		// empty string means a null result shows as the text null.
		String name = ShareprefrenceUtil.newInstance(context).getModeString();
		rank_value.setText("" + name);
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		top.addView(rank_value, layoutParams);

		bottomArea.addView(top);

		listView = new ListView(context);
        // With no divider and a transparent cache color hint, rows sit flush and scrolling paints
        // no solid background behind them.
        listView.setDivider(null); 
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		// A 160dp list under the 30dp header leaves 30dp of the 220dp column free, and the bottom
		// bar covers that space.
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 160));

		bottomArea.addView(listView, layoutParams);

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 220)));
		
		// The bar is added with these params: full width, 30dp high, and bottom-aligned by the
		// rule set just before it is attached.
		RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 30));
		
		LinearLayout bottom = new LinearLayout(context);
		
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 30));
		
		layoutParams.setMargins(0, DensityUtil.dpToPx(context, 10), 0, 0);

		bottom.setOrientation(LinearLayout.HORIZONTAL);
		bottom.setLayoutParams(layoutParams);

		Bitmap bottom_bg = ResourceLoader.loadAssetBitmap("bottom_bg.9.png");
		byte[] bottom_chunk = bottom_bg.getNinePatchChunk();
		// Use the nine-patch image as the bottom bar's background
		if (NinePatch.isNinePatchChunk(bottom_chunk)) {
			NinePatchDrawable bitmapDrawable = new NinePatchDrawable(
					getResources(), bottom_bg, bottom_chunk, new Rect(), null);

			bottom.setBackgroundDrawable(bitmapDrawable);
		}
		

		LinearLayout rank = new LinearLayout(context);
		rank.setOrientation(LinearLayout.HORIZONTAL);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;

		// Bar placeholders are rank 0 and 000000 for both id and value, in black 16sp on the
		// nine-patch background.
		TextView rank_num2 = new TextView(context);
		rank_num2.setCompoundDrawablePadding(3);
		// Bar ids: rank 100000040, id 100000041, value 100000042, icon 100000046.
		rank_num2.setId(100000040);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.gravity = Gravity.CENTER_VERTICAL;
		rank_num2.setTextSize(16.0f);
		rank_num2.setSingleLine(true);
		rank_num2.setTextColor(Color.BLACK);
		rank_num2.setEllipsize(TruncateAt.END);
		rank_num2.setText("0");
		rank_num2.setPadding(DensityUtil.dpToPx(context, 20), 0, 0, 0);
		rank.addView(rank_num2, layoutParams2);

		ImageView imageView2 = new ImageView(context);
		imageView2.setScaleType(ScaleType.FIT_XY);
		imageView2.setId(100000046);
		layoutParams2 = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 15));

		rank.addView(imageView2, layoutParams2);

		bottom.addView(rank, layoutParams);

		TextView rank_id2 = new TextView(context);
		rank_id2.setId(100000041);
		rank_id2.setTextSize(16.0f);
		rank_id2.setSingleLine(true);
		rank_id2.setTextColor(Color.BLACK);
		rank_id2.setEllipsize(TruncateAt.END);
		rank_id2.setText("000000");
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		rank_id2.setPadding(DensityUtil.dpToPx(context, 0), 0, 0, 0);

		bottom.addView(rank_id2, layoutParams);

		TextView rank_value2 = new TextView(context);
		rank_value2.setId(100000042);
		rank_value2.setSingleLine(true);
		rank_value2.setEllipsize(TruncateAt.END);
		rank_value2.setTextColor(Color.BLACK);
		rank_value2.setTextSize(16.0f);
		rank_value2.setText("000000");
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		rank_value2.setPadding(DensityUtil.dpToPx(context, 0), 0, 0, 0);
		bottom.addView(rank_value2, layoutParams);
		
		// The rule has to be on relativeParam before addView, because that call attaches these
		// params to the bar.
		relativeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

		relativeLayout.addView(bottom, relativeParam);
		relativeLayout.setBackgroundColor(Color.TRANSPARENT);
	
		// Children are drawn in the order they are added, so the RelativeLayout lies over the
		// column; only its bar is opaque.
		this.addView(bottomArea);
		this.addView(relativeLayout);

	}

	public final void setRankData(List<RankEntry> entryslist, Context context) {
		if (entryslist == null || entryslist.isEmpty()) {
			// Placeholder ranking shown until real data arrives
			List<RankEntry> entrys = new ArrayList<RankEntry>(20);
			// In the placeholder rows, i = 0 gives rank 1 and player id 200000, and i = 19 gives
			// rank 20 and id 200019.
			for (int i = 0; i < 20; i++) {
				RankEntry entry =new RankEntry(); 
			    entry.setRank(i + 1);

			    entry.setPlayerId(200000 + i);

			    // The placeholder value matches the id beside it: for i = 3 both are 200003.
			    entry.setValue("" + (200000 + i)); 

			    entrys.add(entry);

			}
			rankAdapter = new RankAdapter(context, entrys);
			listView.setAdapter(rankAdapter);
			return;
		}

		// Each call replaces the adapter, so rows from an earlier call are dropped.
		rankAdapter = new RankAdapter(context, entryslist);
		listView.setAdapter(rankAdapter);

	}

	public final void updateRankData(List<RankEntry> rankdata) {
		// Until setRankData has created an adapter, the list passed here is ignored.
		if (rankAdapter != null) {
			rankAdapter.entries(rankdata);
		}

	}

}
