/*
 * Looks up dimension and drawable resources by name in the app's own package.
 */
package com.zaltaro.sdk;

import android.content.Context;

/**
 * 按名称在应用包中查找资源
 */
public class ResourceUtils {

	/** 获取尺寸资源的像素值 */
	public static int getDimensionPixelSize(Context context, String name) {
		return context.getResources().getDimensionPixelSize(getId(context, name, "dimen"));
	}

	/** 获取图片资源的id */
	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	private static int getId(Context context, String name, String type) {
		// getIdentifier gives 0 for an unknown name, and getDimensionPixelSize then rejects 0 with
		// Resources.NotFoundException.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
