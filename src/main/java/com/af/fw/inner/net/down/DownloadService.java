/*
 * Unbound service whose start intent carries the download type and the app id.
 */
package com.af.fw.inner.net.down;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务：点击可下载的游戏(type != 0)后开始下载，同一个游戏不重复下载
 */
public final class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing type extra defaults to 0, which starts nothing.
        if (intent != null && intent.getIntExtra("type", 0) != 0) {
            long appId = intent.getLongExtra("app_id", 0);
            DownloadManager manager = DownloadManager.getInstance(this);
            // Checking for an existing task first stops a second tap from starting a parallel
            // download for the same app id.
            if (!manager.isTaskExist(appId)) {
                manager.startTask(new DownloadRequest(appId, DownloadController.create(this)));
            }
        }
        // NOT_STICKY means the system does not restart the service with a null intent after the
        // process is killed.
        return START_NOT_STICKY;
    }
}
