/*
 * Keeps one floating ball image in static fields and attaches it to an activity's window.
 * createFloat builds and adds it, updataFloatLocation moves it, and removeFloat detaches it. All
 * three share the view, its layout params and the WindowManager, so a move needs a prior
 * createFloat.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public class MyWindowManager {
    // 悬浮条
    private static FloatImageView iv_float = null;
    // 用于控制在屏幕(x,y)位置上显示信息
    private static WindowManager.LayoutParams floatParams = null;
    // 用于更新View
    private static WindowManager wManager = null;
    // 屏幕宽高
    private static int screenWidth;
    private static int screenHeight;

    public static FloatImageView getIv_float() {
        return iv_float;
    }

    /**
     * 创建悬浮球
     */
    public static void createFloat(Context context) {
        // Returns without work while a ball already exists, for a null context, or for a finishing
        // activity. Any other context must be an Activity, or the cast throws.
        if (iv_float != null || context == null || ((Activity) context).isFinishing()) {
            return;
        }
        iv_float = new FloatImageView(context);
        iv_float.setImageResource(ResourceUtils.getDrawableId(context, "public_sdk_float_icon"));

        // 获取屏幕的宽高
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // 获取WindowManager实例
        wManager = ((Activity) context).getWindowManager();
        // 设置LayoutParams(全局变量）相关参数
        floatParams = new WindowManager.LayoutParams();
        floatParams.format = PixelFormat.RGBA_8888;
        floatParams.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        floatParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 设置悬浮球宽高
        floatParams.width = ResourceUtils.getDimensionPixelSize(context, "float_view_size");
        floatParams.height = ResourceUtils.getDimensionPixelSize(context, "float_view_size");
        // 设置悬浮球的位置
        floatParams.x = (int) (-floatParams.width * 0.45);
        floatParams.y = screenHeight / 2;

        // 使用WMManager将悬浮球添加到Windows上
        wManager.addView(iv_float, floatParams);
    }

    /**
     * 删除悬浮球
     */
    public static void removeFloat() {
        if (iv_float != null) {
            // 从Windows上移除悬浮球
            wManager.removeViewImmediate(iv_float);
            // 清空引用，先设置iv_float=null再设置wManager=null
            iv_float = null;
            // floatParams is kept, but updataFloatLocation then fails on the null wManager until
            // createFloat runs again.
            wManager = null;
        }
    }

    /**
     * 更新悬浮窗位置
     */
    public static void updataFloatLocation(float downX, float downY) {
        // Coordinates are truncated to whole pixels and used directly as the window's top-left
        // offset under LEFT|TOP gravity.
        floatParams.x = (int) downX;
        floatParams.y = (int) downY;
        wManager.updateViewLayout(iv_float, floatParams);
    }

}
