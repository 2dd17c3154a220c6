/*
 * ListView adapter that shows a leaderboard of RankEntry rows in RankItemView cells, reusing cells
 * through a view holder kept in each cell's tag. Row styling depends only on position: even rows
 * get a nine-patch background from assets, the first three rows get the one.png, two.png and
 * three.png images through ResourceLoader, and the rank shown is the position plus one.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.af.fw.inner.data.RankEntry;
import com.af.framework.inner.view.RankItemView;

import java.util.List;

public final class RankAdapter extends BaseAdapter {
    private List<RankEntry> entries;
    private Context mContext;

    public RankAdapter(Context context, List<RankEntry> entries) {
        this.mContext = context;
        entries(entries);
    }

    /**
     * A null list is ignored and the current one kept; otherwise the new list replaces it, and
     * attached views are told the old data is invalid.
     */
    public final void entries(List<RankEntry> entries) {
        if (entries != null) {
            this.entries = entries;
            notifyDataSetInvalidated();
        }
    }

    public final int getCount() {
        return this.entries.size();
    }

    public final Object getItem(int position) {
        return this.entries.get(position);
    }

    /**
     * The position doubles as the id, so ids do not follow entries when the list changes.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        if (convertView == null) {
            holder = new RankViewHolder();
            convertView = new RankItemView(this.mContext);
            // Child views are found once per new cell and cached in the holder; recycled cells
            // reach them through the tag.
            holder.rankText = ((TextView) convertView.findViewById(100000033));
            holder.playerIdText = ((TextView) convertView.findViewById(100000034));
            holder.valueText = ((TextView) convertView.findViewById(100000035));
            holder.iconView = ((ImageView) convertView.findViewById(100000036));
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        RankEntry entry = this.entries.get(position);
        // A null entry leaves the cell showing whatever a recycled cell held before.
        if (entry != null) {
            Bitmap bitmap;
            // even rows get the nine-patch background from assets
            if (position % 2 == 0) {
                bitmap = ResourceLoader.loadAssetBitmap("item_bg.9.png");
                byte[] chunk = bitmap.getNinePatchChunk();
                // The background is set only when the asset carries a valid nine-patch chunk.
                if (NinePatch.isNinePatchChunk(chunk)) {
                    convertView.setBackgroundDrawable(new NinePatchDrawable(this.mContext
                            .getResources(), bitmap, chunk, new Rect(), null));
                }
            } else {
                // Clearing the background on odd rows stops a recycled even-row cell from keeping
                // its stripe.
                convertView.setBackground(null);
            }
            // The rank comes from the list position, not from any rank stored on the entry.
            holder.rankText.setText(String.valueOf(position + 1));
            holder.playerIdText.setText(String.valueOf(entry.getPlayerId()));
            holder.valueText.setText(String.valueOf(entry.getValue()));
            if (position == 0) {
                bitmap = ResourceLoader.loadAssetBitmap("one.png");
                holder.iconView.setImageBitmap(bitmap);

            } else if (position == 1) {
                bitmap = ResourceLoader.loadAssetBitmap("two.png");
                holder.iconView.setImageBitmap(bitmap);

            } else if (position == 2) {
                bitmap = ResourceLoader.loadAssetBitmap("three.png");
                holder.iconView.setImageBitmap(bitmap);

            } else {
                // Rows past the third clear the icon, so a recycled top-three cell does not keep
                // its image.
                holder.iconView.setImageBitmap(null);
            }
        }
        return convertView;
    }


}
