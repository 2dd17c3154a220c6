/*
 * Feeds a grid of games in which each cell is built in code as a vertical LinearLayout: a 50 dp
 * square icon above a one-line name cut off with an ellipsis. Cells are reused through
 * convertView, and icons arrive asynchronously through IconLoader. The adapter keeps the list
 * reference it is given, so changes made to that list show after notifyDataSetChanged.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.af.fw.inner.data.DataEntry;

import java.util.List;

/**
 * 游戏列表的格子：图标和游戏名(占位项显示状态)
 */
public final class EntryAdapter extends BaseAdapter {
    private List<DataEntry> entries;
    private Context mContext;

    public EntryAdapter(Context context, List<DataEntry> entries) {
        this.mContext = context;
        entries(entries);
    }

    public final void entries(List<DataEntry> entries) {
        // A null list is ignored and the current list stays in place.
        if (entries != null) {
            this.entries = entries;
            notifyDataSetChanged();
        }
    }

    public final int getCount() {
        return this.entries.size();
    }

    public final Object getItem(int position) {
        return this.entries.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // The cast depends on convertView always being a cell that this adapter built.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, DensityUtil.dpToPx(mContext, 8), 0, DensityUtil.dpToPx(mContext, 8));
            ImageView icon = new ImageView(mContext);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            int size = DensityUtil.dpToPx(mContext, 50);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(mContext);
            name.setTextColor(Color.WHITE);
            name.setTextSize(12.0f);
            name.setSingleLine(true);
            name.setEllipsize(TruncateAt.END);
            name.setGravity(Gravity.CENTER);
            cell.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        DataEntry entry = this.entries.get(position);
        // Child 0 is the icon and child 1 is the name, in the order they were added. IconLoader
        // tags the view with the url, so a recycled cell ignores a late icon for the entry it
        // showed before.
        IconLoader.getInstance(mContext).load((ImageView) cell.getChildAt(0), entry.getIconUrl());
        ((TextView) cell.getChildAt(1)).setText(entry.getAppName() != null ? entry.getAppName() : entry.getStatus());
        return cell;
    }
}
