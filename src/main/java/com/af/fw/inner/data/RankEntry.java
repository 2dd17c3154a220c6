/*
 * Holds one leaderboard row as a mutable bean: the rank, the player id and the score as text. The
 * rank can be set but has no getter.
 */
package com.af.fw.inner.data;

/**
 * 排行榜的一行
 */
public final class RankEntry {
    private int rank;
    private long playerId;
    private String value;

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
