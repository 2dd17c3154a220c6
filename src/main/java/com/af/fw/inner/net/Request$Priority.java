package com.af.fw.inner.net;

public enum Request$Priority {
    NORMAL
}
