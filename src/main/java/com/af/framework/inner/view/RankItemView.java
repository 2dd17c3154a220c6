/*
 * Builds one ranking row in code: a rank number with a small icon, then id and value texts. All
 * three texts are white, 14sp, single-line and ellipsized at the end. Each child gets a fixed
 * numeric id so code holding the row can find it with findViewById.
 */
package com.af.framework.inner.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.af.fw.inner.framwork.DensityUtil;

public class RankItemView extends LinearLayout {

	public RankItemView(Context context) {
		super(context);
		initViews(context);
	}

	public RankItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout rank_layout = new LinearLayout(context);
		rank_layout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// MATCH_PARENT with weight 1 on all three columns splits the row equally: in a 300px row
		// each column gets 300 + (300 - 900) / 3 = 100px.
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;

		TextView rank_num = new TextView(context);
		// Ids in this row: rank 100000033, id 100000034, value 100000035, icon 100000036.
		rank_num.setId(100000033);
		// The 3px gap applies only if a compound drawable is later set on this text.
		rank_num.setCompoundDrawablePadding(3);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rank_num.setTextSize(14.0f);
		rank_num.setSingleLine(true);
		rank_num.setTextColor(Color.WHITE);
		rank_num.setEllipsize(TruncateAt.END);
		rank_num.setPadding(DensityUtil.dpToPx(context, 20), 0, 0, 0);
		rank_layout.addView(rank_num, layoutParams2);

		ImageView imageView = new ImageView(context);
		// FIT_XY stretches any image to the fixed 10dp square, ignoring its aspect ratio.
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setId(100000036);
		layoutParams2 = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10));

		rank_layout.addView(imageView, layoutParams2);

		this.addView(rank_layout, layoutParams);

		TextView rank_id = new TextView(context);
		rank_id.setId(100000034);
		rank_id.setTextSize(14.0f);
		rank_id.setSingleLine(true);
		rank_id.setTextColor(Color.WHITE);
		rank_id.setEllipsize(TruncateAt.END);
		layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.weight = 1;
		// No left padding here, unlike the 20dp before the rank number, so the id and value texts
		// start at the edge of their columns.
		rank_id.setPadding(DensityUtil.dpToPx(context, 0), 0, 0, 0);
		this.addView(rank_id, layoutParams2);

		TextView rank_value = new TextView(context);
		rank_value.setId(100000035);
		rank_value.setSingleLine(true);
		rank_value.setEllipsize(TruncateAt.END);
		rank_value.setTextColor(Color.WHITE);
		rank_value.setTextSize(14.0f);
		layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.weight = 1;
		rank_value.setPadding(DensityUtil.dpToPx(context, 0), 0, 0, 0);
		this.addView(rank_value, layoutParams2);

	}

}
