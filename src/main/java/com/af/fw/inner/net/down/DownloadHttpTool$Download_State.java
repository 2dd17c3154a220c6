package com.af.fw.inner.net.down;

enum DownloadHttpTool$Download_State {
    Ready, Downloading, Pause, Exception, Compeleted
}
