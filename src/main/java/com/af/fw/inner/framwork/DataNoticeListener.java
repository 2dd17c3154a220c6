/*
 * Callback pair through which a loader reports the success or failure of a load, with a message.
 */
package com.af.fw.inner.framwork;

/**
 * 数据加载结果的通知，type 1: 游戏列表，2: 排行榜
 */
public interface DataNoticeListener {
    void success(int type, String msg);

    void error(int type, String msg);
}
