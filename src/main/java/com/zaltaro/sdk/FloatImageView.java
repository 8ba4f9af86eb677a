/*
 * A draggable floating button: touches move its window through
 * MyWindowManager.updataFloatLocation, a tap opens the user center, and releasing a drag snaps it
 * to x 0 at a clamped height. Each placement made with isKeepSide set schedules a 5-second task
 * that moves it to x = -floatDiffSize, unless a later drag has cleared the flag. Down records the
 * press coordinates, move tracks the latest raw position, and up compares the first and latest raw
 * positions to tell a tap from a drag.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class FloatImageView extends ImageView {

	private float startX;// 记录手指按下时，在小悬浮球的X坐标
	private float startY;// 记录手指按下时，在小悬浮球的Y坐标
	private float firstDownX;// 记录手指按下时，第一次在屏幕的X坐标
	private float firstDownY;// 记录手指按下时，第一次在屏幕的Y坐标
	private float downX; // 记录手指最近一次在屏幕的X坐标
	private float downY; // 记录手指最近一次在屏幕的Y坐标
	/**
	 * Pixels plus 0.5, or 0 if the reflective lookup fails; used as the top clamp and in the
	 * bottom clamp.
	 */
	private float statubarHeight;// 状态栏的高度
	private float floatY; // 悬浮球最近一次所在的Y坐标

	private int floatSize; // 悬浮球的直径
	/**
	 * 45% of float_view_size, truncated: 100 px gives 45, so the delayed dock places the view at x
	 * = -45.
	 */
	private int floatDiffSize;
	private int screenHeight; // 屏幕的高度

	private boolean isKeepSide;

	private Handler mHandler;

	public FloatImageView(Context paramContext) {
		super(paramContext);
		statubarHeight = getStatuBarHeight();
		floatSize = ResourceUtils.getDimensionPixelSize(paramContext, "float_view_size");
		floatDiffSize = (int) ((ResourceUtils.getDimensionPixelSize(paramContext, "float_view_size")) * 0.45);
		screenHeight = paramContext.getResources().getDisplayMetrics().heightPixels;
		// Bound to the constructing thread's Looper, which runs the delayed dock tasks.
		mHandler = new Handler();
	}

	/**
	 * Reads the status_bar_height id from com.android.internal.R$dimen by reflection and resolves
	 * it through this view's resources.
	 */
	private float getStatuBarHeight() {
		float height = 0f;
		try {
			final Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			final Object object = clazz.newInstance();
			final Field field = clazz.getField("status_bar_height");
			final int temp = (Integer) field.get(object);
			height = getResources().getDimensionPixelSize(temp) + 0.5f;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指按下，记录坐标
			startX = event.getX();
			startY = event.getY();
			firstDownX = event.getRawX();
			firstDownY = event.getRawY();
			downX = event.getRawX();
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			downX = event.getRawX();
			downY = event.getRawY();
			// A raw position unchanged since the down event is not movement, so the gesture can
			// still end as a tap.
			if (firstDownX == downX && firstDownY == downY)
				break; // 点击事件
			isKeepSide = false;
			// x is the raw finger x minus the in-view grab offset, and y subtracts twice the
			// in-view y offset: raw (300, 800) grabbed at (20, 30) moves to (280, 740).
			updataFloatLocation(downX - startX, (downY - 2 * startY));
			break;
		case MotionEvent.ACTION_UP:
			if (firstDownX == downX && firstDownY == downY) // 点击事件
			{
				isKeepSide = true;
				// floatY stays 0 until the button is first placed, so the first tap puts it at half
				// the screen height.
				if (floatY == 0)
					floatY = screenHeight / 2;
				// The tap places the view at x 0 and the remembered height, then opens the user
				// center; getContext() is cast to Activity, so the view must be built with an
				// Activity context.
				updataFloatLocation(0f, floatY);
				GKSdkManager.openUserCenter((Activity)getContext());
			}
			// The drag branch needs a nonzero x offset and a changed raw x; a gesture whose raw x
			// never changed gets no snap here.
			if (Math.abs(downX - startX) > 0 && firstDownX != downX) // 非点击用户手动移动位置
			{
				isKeepSide = true;
				// Clamped to the screen: with height 2000, bar 60 and size 100, a y of 30 becomes
				// 60 and a y of 1950 (above 1940) becomes 1840.
				float finalY = downY - startY;
				if (finalY < statubarHeight)
					finalY = statubarHeight;
				if (finalY > (screenHeight - statubarHeight))
					finalY = screenHeight - statubarHeight - floatSize;
				updataFloatLocation(0f, finalY);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void updataFloatLocation(float x, float y) {
		MyWindowManager.updataFloatLocation(x, y);
		// Every move, drags included, records floatY, so a later tap reopens the button at the
		// last dragged height.
		floatY = y;
		// The delayed dock checks isKeepSide when it runs, so a drag started within the 5 s skips
		// it. It uses the latest floatY, not the y at posting.
		if (isKeepSide) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isKeepSide && MyWindowManager.getIv_float() != null)
						MyWindowManager.updataFloatLocation(-floatDiffSize, floatY);
				}
			}, 5000);
		}
	}
}
