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

    public RankAdapter(Context paramContext, List<RankEntry> paramList) {
        this.mContext = paramContext;
        entries(paramList);
    }

    public final void entries(List<RankEntry> paramList) {
        if (paramList != null) {
            entries = paramList;
            notifyDataSetInvalidated();
        }
    }

    public final int getCount() {
        return this.entries.size();
    }

    public final Object getItem(int paramInt) {
        return this.entries.get(paramInt);
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        RankViewHolder localRankViewHolder;
        if (paramView == null) {
            localRankViewHolder = new RankViewHolder();
            paramView = new RankItemView(this.mContext);
            localRankViewHolder.rankText = ((TextView) paramView.findViewById(100000033));
            localRankViewHolder.playerIdText = ((TextView) paramView.findViewById(100000034));
            localRankViewHolder.valueText = ((TextView) paramView.findViewById(100000035));
            localRankViewHolder.iconView = ((ImageView) paramView.findViewById(100000036));
            paramView.setTag(localRankViewHolder);
        } else {
            localRankViewHolder = (RankViewHolder) paramView.getTag();
        }
        RankEntry localRankEntry = (RankEntry) this.entries.get(paramInt);
        if (localRankEntry != null) {
            Bitmap localBitmap;
            // even rows get the nine-patch background from assets
            if (paramInt % 2 == 0) {
                localBitmap = ResourceLoader.loadAssetBitmap("item_bg.9.png");
                byte[] localObject = localBitmap.getNinePatchChunk();
                if (NinePatch.isNinePatchChunk(localObject)) {
                    NinePatchDrawable localNinePatchDrawable = new NinePatchDrawable(this.mContext
                            .getResources(), localBitmap, localObject, new Rect(), null);
                    paramView.setBackgroundDrawable(localNinePatchDrawable);
                }
            } else {
                paramView.setBackground(null);
            }
            localRankViewHolder.rankText.setText(new StringBuilder(String
                    .valueOf(paramInt + 1)).toString());
            localRankViewHolder.playerIdText.setText(new StringBuilder(String
                    .valueOf(localRankEntry.getPlayerId())).toString());
            localRankViewHolder.valueText.setText(new StringBuilder(String
                    .valueOf(localRankEntry.getValue())).toString());
            if (paramInt == 0) {
                localBitmap = ResourceLoader.loadAssetBitmap("one.png");
                localRankViewHolder.iconView.setImageBitmap(localBitmap);

            } else if (paramInt == 1) {
                localBitmap = ResourceLoader.loadAssetBitmap("two.png");
                localRankViewHolder.iconView.setImageBitmap(localBitmap);

            } else if (paramInt == 2) {
                localBitmap = ResourceLoader.loadAssetBitmap("three.png");
                localRankViewHolder.iconView.setImageBitmap(localBitmap);

            } else {
                localRankViewHolder.iconView.setImageBitmap(null);
            }
        }
        return paramView;
    }


}
