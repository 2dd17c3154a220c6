/*
 * Small idle floating tab that swaps itself for the ball window when touched. The constructor
 * loads a left- or right-facing asset image into a fixed 24x50 dp ImageView. onTouchEvent records
 * finger positions on press and move, and on release asks the shared FloatWindowManager to show
 * the ball window and hide this small window. The status bar height is read once by reflection,
 * cached in a static field, and subtracted from raw Y.
 */
package com.af.framework.inner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.af.fw.inner.framwork.FloatWindowManager;
import com.af.fw.inner.framwork.ResourceLoader;

import java.lang.reflect.Field;

/**
 * 小悬浮框（闲置状态的）
 */
public final class FloatingIdleView extends LinearLayout {
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private float touchOffsetX; // 拖动控件与控件左上角距离
	private float touchOffsetY;
	private float downRawX; // 手指按下到屏幕坐标，距离指定坐标(X=0,Y=0)
	private float downRawY;
	private float rawX;
	private float rawY;
	private Context mContext;
	public static int layoutWidth;
	public static int layoutHeight;
	// 获取状态栏高度
	private static int statusBarHeight = 0;

	/**
	 * Reads the platform's internal status_bar_height dimension id by reflection and converts it
	 * to pixels. A cached 0 means not yet found, so if the lookup throws, the trace is printed, 0
	 * is returned and the lookup runs again on the next call.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {

				Class<?> c = Class.forName("com.android.internal.R$dimen");

				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");

				int resourceId = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * The left flag picks idleleft.png over idle.png. Example: at a display density of 2.0 the
	 * image is 48 by 100 px.
	 */
	public FloatingIdleView(Context context, boolean left) {
		super(context);
		this.mContext = context;
		this.windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		LayoutParams linearLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		setLayoutParams(linearLayoutParams);

		// add content
		ImageView image = new ImageView(context);
		Bitmap bitmap = null;
		if (left) {
			bitmap = ResourceLoader.loadAssetBitmap("idleleft.png");
		} else {
			bitmap = ResourceLoader.loadAssetBitmap("idle.png");
		}

		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageBitmap(bitmap);

		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50,
				context.getResources().getDisplayMetrics());

		int width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 24,
				context.getResources().getDisplayMetrics());

		LayoutParams linearLayoutParams1 = new LayoutParams(width, height);
		addView(image, linearLayoutParams1);

		// The params set above are WRAP_CONTENT, so these statics hold that constant rather than
		// the image's pixel size.
		layoutWidth = getLayoutParams().width;
		layoutHeight = getLayoutParams().height;
	}

	public final void setWindowParams(WindowManager.LayoutParams windowParams) {
		this.windowParams = windowParams;
	}

	/**
	 * Returns true, consuming every event; any release, moved or not, shows the ball window and
	 * hides this view.
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchOffsetX = event.getX();
			this.touchOffsetY = event.getY();
			downRawX = event.getRawX();
			downRawY = event.getRawY() - getStatusBarHeight();
			rawX = event.getRawX();
			rawY = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			this.rawX = event.getRawX();
			this.rawY = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_UP:
			FloatWindowManager.getInstance(this.mContext).showBallWindow();
			FloatWindowManager.getInstance(this.mContext).hideSmallWindow();
			break;
		}
		return true;
	}
}
