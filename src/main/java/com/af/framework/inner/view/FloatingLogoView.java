/*
 * Draggable logo floating window that opens the big window when tapped. onTouchEvent moves the
 * window with the finger by updating the WindowManager params given through setWindowParams, and
 * saves each new position in shared preferences. On release it treats a move under 10 px on both
 * axes as a tap and calls openWindow. The optional Handler gets message 1 on press and 2 on
 * release, and onClick posts a LogoClickRunnable to it, which also calls openWindow.
 */
package com.af.framework.inner.view;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.af.fw.inner.framwork.FloatWindowManager;
import com.af.fw.inner.framwork.ResourceLoader;
import com.af.fw.inner.framwork.StatusBarUtil;
import com.af.fw.utils.ShareprefrenceUtil;

/*小框logo*/
public final class FloatingLogoView extends LinearLayout implements
		View.OnClickListener {

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private Context mContext;
	private Handler mHandler;

	private float touchOffsetX; // 拖动控件与控件左上角距离
	private float touchOffsetY;
	private float downRawX; // 手指按下到屏幕坐标，距离指定坐标(X=0,Y=0)
	private float downRawY;
	private float rawX;
	private float rawY;

	public static int layoutWidth;// 获取view的像素宽度和高度
	public static int layoutHeight;

	// 获取状态栏高度
	private static int statusBarHeight = 0;

	/**
	 * Fetches the height once through StatusBarUtil into a static shared by all instances; a
	 * result of 0 is fetched again on the next call.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
		}
		return statusBarHeight;
	}

	public FloatingLogoView(Context context, Handler handler) {
		super(context);
		this.mHandler = handler;
		this.mContext = context;
		this.windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		LayoutParams linearLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		setLayoutParams(linearLayoutParams);

		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(ResourceLoader
				.loadAssetBitmap("logo.png"));

		int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				50, context.getResources().getDisplayMetrics());

		LayoutParams linearLayoutParams1 = new LayoutParams(i, i);

		addView(imageView, linearLayoutParams1);
		layoutWidth = getLayoutParams().width;
		layoutHeight = getLayoutParams().height;
	}

	/**
	 * Shows the big window, passing true, then hides the ball window, both through the shared
	 * FloatWindowManager instance.
	 */
	final void openWindow() {
		FloatWindowManager.getInstance(getContext()).showBigWindow(true);
		FloatWindowManager.getInstance(getContext()).hideBallWindow();
	}

	public final void setWindowParams(WindowManager.LayoutParams windowParams) {
		this.windowParams = windowParams;
	}

	@Override
	public final void onClick(View view) {
		this.mHandler.post(new LogoClickRunnable(this));
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The touch offset inside the view keeps the view's corner from jumping to the finger
			// while dragging. rawX and rawY start equal to the press point, so a release with no
			// move gives zero distance.
			this.touchOffsetX = event.getX();
			this.touchOffsetY = event.getY();
			downRawX = event.getRawX();
			downRawY = event.getRawY() - getStatusBarHeight();
			rawX = event.getRawX();
			rawY = event.getRawY() - getStatusBarHeight();
			if (this.mHandler != null) {
				this.mHandler.sendEmptyMessage(1);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Distance from press to last move, truncated to whole pixels. Example: press at (100,
			// 200), last move at (105, 207) gives w=5, h=7, both under 10, so the window opens; a
			// last move at (120, 200) gives w=20 and nothing opens.
			int w = (int) (rawX - downRawX);
			int h = (int) (rawY - downRawY);
			if (this.mHandler != null) {
				this.mHandler.sendEmptyMessage(2);
			}
			// 判断按下到抬起，x,y轴有无移动
			if (downRawX == rawX && downRawY == rawY) {
				openWindow();
			}
			if (Math.abs(w) < 10 && Math.abs(h) < 10) {
				openWindow();
			}

			break;

		case MotionEvent.ACTION_MOVE:
			this.rawX = event.getRawX();
			this.rawY = event.getRawY() - getStatusBarHeight();
			// The new window corner is the finger minus its offset inside the view. Example:
			// offset (10, 15), raw finger (300, 440), 25 px status bar gives rawY 415 and a window
			// at (290, 400). setWindowParams must be called before the first move.
			this.windowParams.x = (int) (this.rawX - this.touchOffsetX);
			this.windowParams.y = (int) (this.rawY - this.touchOffsetY);
			// Every move writes both coordinates to shared preferences.
			ShareprefrenceUtil.newInstance(getContext()).putX(
					this.windowParams.x);
			ShareprefrenceUtil.newInstance(getContext()).putY(
					this.windowParams.y);
			this.windowManager.updateViewLayout(this, this.windowParams);
			break;
		}
		return true;
	}
}
