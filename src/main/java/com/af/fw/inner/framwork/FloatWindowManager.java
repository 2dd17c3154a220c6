/*
 * Keeps one manager per process that adds and removes three overlay views through the system
 * WindowManager: a small idle view docked to a side edge, a ball logo, and the large game centre
 * layout. The ball and the small view share one saved position, and each show snaps it to the
 * nearer side edge and stores it back. Showing the ball starts a five-second timer. When the timer
 * fires, HideTimerTask and ShowBallWindowTask swap the ball for the small view on the handler's
 * thread, unless the large window is open. Each show adds its view only while the field is null,
 * and each hide clears the field so the next show rebuilds it.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.DataEntryManager;
import com.af.fw.inner.data.RankEntry;
import com.af.framework.inner.view.FloatingIdleView;
import com.af.framework.inner.view.FloatingLogoView;
import com.af.framework.inner.view.GameCentreLayout;
import com.af.framework.inner.view.GameCentreView;
import com.af.framework.inner.view.RankView;
import com.af.fw.utils.LogUtil;
import com.af.fw.utils.ShareprefrenceUtil;

import java.util.List;
import java.util.Timer;

/**
 * 描述:
 * 悬浮窗口管理类，管理窗口状态
 */
public final class FloatWindowManager {
    /**
     * Also serves as the lock object in getInstance.
     */
    static String TAG = "FloatWindowManager";
    private static boolean initialFlag = true;
    /**
     * WindowManager
     */
    private WindowManager windowManager;

    /**
     * Context
     */
    static Context mContext;

    /**
     * GameCentreView
     */
    private GameCentreView gameCentreView;
    /**
     * 排行榜AF号
     */
    private TextView playerIdValueText;
    /**
     * 排行榜值
     */
    private TextView rankValueText;
    /**
     * 排行
     */
    private TextView rankText;
    /**
     * AF号
     */
    private TextView playerIdText;
    /**
     * RankView
     */
    private RankView rankView;
    private ImageView rankIcon;

    /**
     * DataEntryClickHandler
     */
    private DataEntryClickHandler gameCentreListener;
    /**
     * WindowStateListener
     */
    private NoticeDataListener windowStateListener;
    /**
     * Handler
     */
    Handler mHandler = new FloatWindowHandler(FloatWindowManager.this);
    /**
     * 小浮窗
     */
    private FloatingIdleView smallWindow;
    /**
     * 小球浮窗
     */
    private FloatingLogoView ballWindow;
    /**
     * 大浮窗
     */
    private GameCentreLayout bigWindow;
    /**
     * 启动类型
     */
    private int windowType;
    private int count = 1;

    /**
     * 小浮窗params
     */
    private LayoutParams smallLayoutParams;
    /**
     * 小捷径params
     */
    private LayoutParams ballLayoutParams;
    /**
     * 大浮窗params
     */
    private LayoutParams bigLayoutParams;
    /**
     * 隐藏timer
     */
    Timer hideTimer;

    /**
     * 构造函数
     *
     * @param context
     */
    private FloatWindowManager(Context context) {
        // Only fetches the system WindowManager; the views themselves are built by the show
        // methods. The handler field is created with the instance, so it is bound to the looper of
        // the thread that first calls getInstance.
        getWindowManager(context);
    }

    /**
     * 获取窗口类型
     *
     * @param isSmallWindow
     * @return int
     */
    private int getWindowType(boolean isSmallWindow) {
        // Large windows are application panels, and so is every window once setType(1) has been
        // called. Otherwise small windows use TYPE_PHONE before KitKat and TYPE_TOAST from KitKat
        // on. showBigWindow passes isFromNotification here, so a large window opened from a
        // notification gets the small-window types.
        if (!isSmallWindow || windowType == 1) {
            return LayoutParams.TYPE_APPLICATION_PANEL;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return LayoutParams.TYPE_PHONE;
        } else {
            return LayoutParams.TYPE_TOAST;
        }
    }


    /**
     * Declared volatile so that the unsynchronized first check in getInstance sees a fully built
     * manager.
     */
    private static volatile FloatWindowManager instance;

    /**
     * create a single instance for FloatWindowManager
     *
     * @param context
     * @return
     */
    public static FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            // Double-checked locking. mContext is set only while no instance exists, so later
            // callers' contexts are ignored until onDestroy clears the instance.
            synchronized (TAG) {
                mContext = context;
                if (instance == null) {
                    instance = new FloatWindowManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取WindowManager
     *
     * @param context
     * @return WindowManager
     */
    private WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 开启隐藏timer
     */
    public void startHideTimer() {
        // A pending timer is left alone, so repeated calls do not push the five-second deadline
        // back. Each Timer runs its task on its own background thread.
        if (hideTimer == null) {
            hideTimer = new Timer();
            hideTimer.schedule(new HideTimerTask(FloatWindowManager.this), 5000L);
        }
    }

    /**
     * 取消隐藏timer
     */
    public void cancelHideTimer() {
        if (hideTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and
            // startHideTimer then builds a new one.
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * 判断是否展开GameCentreView
     *
     * @return
     */
    public boolean isBigWindowShowing() {
        // True from showBigWindow until hideBigWindow or onDestroy clears the field.
        return bigWindow != null;
    }

    /**
     * 显示小浮窗
     */
    public void showSmallWindow() {
        WindowManager wm = getWindowManager(mContext);
        int x = ShareprefrenceUtil.newInstance(mContext).getX();
        int y = ShareprefrenceUtil.newInstance(mContext).getY();
        int windowWidth = wm.getDefaultDisplay().getWidth();
        int windowHeight = wm.getDefaultDisplay().getHeight();
        if (smallWindow == null) {
            // Docks the view to the nearer side. Example: on a display 1080 pixels wide, a saved x
            // of 600 is at least 540, so the right-edge variant is built and x becomes 1080.
            if (x < windowWidth / 2) {
                smallWindow = new FloatingIdleView(mContext, true);
            }
            if (x >= windowWidth / 2) {
                smallWindow = new FloatingIdleView(mContext, false);
            }
            // Params live only while the view is shown; hideSmallWindow nulls them, so each new
            // show recomputes the position from the saved values.
            if (smallLayoutParams == null) {
                smallLayoutParams = new LayoutParams();
                smallLayoutParams.type = getWindowType(true);
                smallLayoutParams.format = PixelFormat.RGBA_8888;
                // These flags let touches outside the view reach whatever lies behind it, and keep
                // key focus away from the overlay.
                smallLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
                smallLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallLayoutParams.width = FloatingIdleView.layoutWidth;
                smallLayoutParams.height = FloatingIdleView.layoutHeight;
                if (x < windowWidth / 2) {
                    smallLayoutParams.x = 0;
                    smallLayoutParams.y = y;
                }
                if (x >= windowWidth / 2) {
                    smallLayoutParams.x = windowWidth;
                    smallLayoutParams.y = y;
                }
                // Saving the snapped position lets the ball and the next small view appear at the
                // same edge.
                ShareprefrenceUtil.newInstance(mContext).putX(smallLayoutParams.x);
                ShareprefrenceUtil.newInstance(mContext).putY(smallLayoutParams.y);
            }

            smallWindow.setWindowParams(smallLayoutParams);
            wm.addView(smallWindow, smallLayoutParams);
        }
    }

    /**
     * 隐藏小浮窗
     */
    public void hideSmallWindow() {
        if (smallWindow != null) {
            WindowManager wm = getWindowManager(mContext);
            wm.removeViewImmediate(smallWindow);
            smallWindow = null;
            smallLayoutParams = null;
        }
    }

    /**
     * 显示悬浮ball
     */
    public void showBallWindow() {
        WindowManager wm = getWindowManager(mContext);
        int x = ShareprefrenceUtil.newInstance(mContext).getX();
        int y = ShareprefrenceUtil.newInstance(mContext).getY();
        int windowWidth = wm.getDefaultDisplay().getWidth();
        int windowHeight = wm.getDefaultDisplay().getHeight();
        if (ballWindow == null) {
            ballWindow = new FloatingLogoView(mContext, mHandler);
            if (ballLayoutParams == null) {
                ballLayoutParams = new LayoutParams();
                ballLayoutParams.type = getWindowType(true);
                ballLayoutParams.format = PixelFormat.RGBA_8888;
                ballLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
                ballLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                ballLayoutParams.width = FloatingLogoView.layoutWidth;
                ballLayoutParams.height = FloatingLogoView.layoutHeight;
                // The default spot is the right edge at half the display height, for example y 960
                // on a display 1920 pixels high. A saved y of -1 keeps this default; any other
                // saved y is used, with x snapped to the nearer edge.
                ballLayoutParams.x = windowWidth;
                ballLayoutParams.y = windowHeight / 2;

                if (y != -1) {
                    if (x < windowWidth / 2) {
                        ballLayoutParams.x = 0;
                        ballLayoutParams.y = y;
                    }
                    if (x >= windowWidth / 2) {
                        ballLayoutParams.x = windowWidth;
                        ballLayoutParams.y = y;
                    }
                }
                ShareprefrenceUtil.newInstance(mContext).putX(ballLayoutParams.x);
                ShareprefrenceUtil.newInstance(mContext).putY(ballLayoutParams.y);
            }

            ballWindow.setWindowParams(ballLayoutParams);
            wm.addView(ballWindow, ballLayoutParams);
        }
        // Called even when the ball is already shown; it only schedules a timer if none is
        // pending.
        startHideTimer();
    }

    /**
     * 隐藏悬浮ball
     */
    public void hideBallWindow() {
        if (ballWindow != null) {
            WindowManager wm = getWindowManager(mContext);
            wm.removeViewImmediate(ballWindow);
            ballWindow = null;
            ballLayoutParams = null;
        }
        // Cancelling here stops a pending timer from swapping in the small view after the ball has
        // been removed.
        cancelHideTimer();
    }

    /**
     * 显示GameCentreView
     *
     * @param isFromNotification
     */
    public void showBigWindow(boolean isFromNotification) {
        WindowManager wm = getWindowManager(mContext);
        int windowWidth = wm.getDefaultDisplay().getWidth();
        int windowHeight = wm.getDefaultDisplay().getHeight();

        if (bigWindow == null) {
            StatisticsReporter.reportEvent101(mContext, "open a big window", "");
            // Both data requests below receive this listener, and hideBigWindow drops it again.
            windowStateListener = new NoticeDataListener(FloatWindowManager.this);
            bigWindow = new GameCentreLayout(mContext, isFromNotification);
            DataEntryManager.getInstance(mContext);
            List<DataEntry> entries = DataEntryManager.getEntries();
            DataEntryManager.getInstance(mContext);
            List<RankEntry> rankEntries = DataEntryManager.getRankEntries();
            gameCentreView = bigWindow.getGameCentreView();
            rankView = bigWindow.getRankView();
            if (rankView != null) {
                rankText = (TextView) rankView.findViewById(100000040);
                playerIdValueText = (TextView) rankView.findViewById(100000041);
                rankValueText = (TextView) rankView.findViewById(100000042);
                rankIcon = (ImageView) rankView.findViewById(100000046);

                // These texts are filled from saved preferences when the window opens, and
                // refreshWindow updates them later.
                rankText.setText(ShareprefrenceUtil.newInstance(mContext).getLong("my_rank") + "");
                playerIdValueText.setText(DataEntryManager.getInstance(mContext).getPlayerId() + "");
                rankValueText.setText(ShareprefrenceUtil.newInstance(mContext).getString("my_value") + "");
            }

            playerIdText = (TextView) bigWindow.findViewById(1000000011);
            playerIdText.setText(DataEntryManager.getInstance(mContext).getPlayerId() + "");

            gameCentreView.setEntries(entries, mContext);
            rankView.setRankData(rankEntries, mContext);
            gameCentreListener = new DataEntryClickHandler(FloatWindowManager.this);
            gameCentreView.setListener(gameCentreListener);
            // loadData is requested only when no entries are held. Rank data is requested every
            // time the window opens.
            if (entries == null || entries.isEmpty()) {
                InnerManager.getInstance(mContext).loadData(windowStateListener);
            }
            InnerManager.getInstance(mContext).loadRankData(windowStateListener);
            if (bigLayoutParams == null) {
                bigLayoutParams = new LayoutParams();
                bigLayoutParams.type = getWindowType(isFromNotification);
                bigLayoutParams.format = PixelFormat.RGBA_8888;
                bigLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
                bigLayoutParams.gravity = Gravity.CENTER;
                // Only a display exactly 480 pixels wide gets 90 percent width (432 pixels). Any
                // other width uses the layout's fixed width.
                if (windowWidth == 480) {
                    bigLayoutParams.width = (int) (windowWidth * 0.9);
                } else {
                    bigLayoutParams.width = GameCentreLayout.layoutWidth;
                }

                LogUtil.info("InnerManager", "[FloatWindowManager] createBigWindow()" + windowWidth);

                bigLayoutParams.height = GameCentreLayout.layoutHeight;
            }
            wm.addView(bigWindow, bigLayoutParams);
        }
    }

    /**
     * 隐藏GameCentreView
     *
     * @param show
     */
    public void hideBigWindow(boolean show) {
        if (bigWindow != null) {
            WindowManager wm = getWindowManager(mContext);
            wm.removeViewImmediate(bigWindow);
            bigWindow = null;
            bigLayoutParams = null;
            gameCentreView = null;
            playerIdText = null;
            playerIdValueText = null;
            rankText = null;
            rankValueText = null;
            rankIcon = null;
            windowStateListener = null;
        }
        // With show true, the ball comes back and its hide timer starts again.
        if (show) {
            showBallWindow();
        }
    }

    /**
     * 刷新窗口
     *
     * @param type
     */
    protected void refreshWindow(int type) {
        // type 1 refreshes the game entries and type 2 the rank list. The player id and rank texts
        // below are refreshed for any type.
        if (gameCentreView != null && type == 1) {
            DataEntryManager.getInstance(mContext);
            List<DataEntry> entries = DataEntryManager.getEntries();
            gameCentreView.updateEntries(entries);
        }
        if (rankView != null && type == 2) {
            DataEntryManager.getInstance(mContext);
            List<RankEntry> rankEntries = DataEntryManager.getRankEntries();
            rankView.updateRankData(rankEntries);
        }
        if (playerIdText != null) {
            playerIdText.setText(DataEntryManager.getInstance(mContext).getPlayerId() + "");
        }
        if (rankIcon != null && rankText != null) {
            long rank = ShareprefrenceUtil.newInstance(mContext).getLong("my_rank");
            rankText.setText(rank + "");
            // Only ranks 1 to 3 set an icon; any other rank leaves the image already shown.
            if (rank == 1) {
                Bitmap one = ResourceLoader.loadAssetBitmap("one.png");
                rankIcon.setImageBitmap(one);
            }
            if (rank == 2) {
                Bitmap two = ResourceLoader.loadAssetBitmap("two.png");
                rankIcon.setImageBitmap(two);
            }
            if (rank == 3) {
                Bitmap three = ResourceLoader.loadAssetBitmap("three.png");
                rankIcon.setImageBitmap(three);
            }
        }
        if (playerIdValueText != null) {
            playerIdValueText.setText(DataEntryManager.getInstance(mContext).getPlayerId() + "");
        }
        if (rankValueText != null) {
            rankValueText.setText(ShareprefrenceUtil.newInstance(mContext).getString("my_value") + "");
        }
    }

    /**
     * Removes whichever views exist and drops pending what 1 and 2 messages and the timer. It then
     * clears instance, so the next getInstance builds a new manager and takes the new context.
     */
    public void onDestroy() {
        if (smallWindow != null) {
            WindowManager wm = getWindowManager(mContext);
            wm.removeViewImmediate(smallWindow);
            smallWindow = null;
            smallLayoutParams = null;
        }
        if (ballWindow != null) {
            WindowManager wm = getWindowManager(mContext);
            wm.removeViewImmediate(ballWindow);
            ballWindow = null;
            ballLayoutParams = null;
        }
        if (bigWindow != null) {
            WindowManager wm = getWindowManager(mContext);
            wm.removeViewImmediate(bigWindow);
            bigWindow = null;
            bigLayoutParams = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.removeMessages(2);
        }
        cancelHideTimer();
        windowManager = null;
        instance = null;
        StatisticsReporter.reportEvent103(mContext, "close all window", "");
    }

    /**
     * setType
     *
     * @param type
     */
    public void setType(int type) {
        // getWindowType reads this only when layout params are built, so it affects views shown
        // after the call, not ones already on screen.
        this.windowType = type;
    }

}
