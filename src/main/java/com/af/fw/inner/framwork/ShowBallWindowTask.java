/*
 * Runs on the manager's handler thread. When the game centre is closed, it replaces the ball with
 * the small view; otherwise the ball stays.
 */
package com.af.fw.inner.framwork;

/**
 * GameCentreView未展开时，隐藏ball窗口并显示小浮窗
 */
final class ShowBallWindowTask implements Runnable {
    final HideTimerTask timerTask;

    ShowBallWindowTask(HideTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (!timerTask.manager.isBigWindowShowing()) {
            timerTask.manager.hideBallWindow();
            timerTask.manager.showSmallWindow();
        }
    }
}
