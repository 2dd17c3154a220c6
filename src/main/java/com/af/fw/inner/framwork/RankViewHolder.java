/*
 * Holds the rank, player id, value and icon views of one leaderboard row so they can be reused.
 */
package com.af.fw.inner.framwork;

import android.widget.ImageView;
import android.widget.TextView;

final class RankViewHolder {
    TextView rankText;
    TextView playerIdText;
    TextView valueText;
    ImageView iconView;

    RankViewHolder() {
    }
}
