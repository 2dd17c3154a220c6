/*
 * Records each callback as its kind and type and drops the message, under the instance lock so
 * several threads can report at once.
 */
package com.af.fw;

import com.af.fw.inner.framwork.DataNoticeListener;

import java.util.ArrayList;
import java.util.List;

/** Keeps what a DataNoticeListener was told, as "success 1" or "error 2". */
public final class RecordingListener implements DataNoticeListener {
    public final List<String> calls = new ArrayList<String>();

    @Override
    public synchronized void success(int type, String msg) {
        calls.add("success " + type);
    }

    @Override
    public synchronized void error(int type, String msg) {
        calls.add("error " + type);
    }
}
