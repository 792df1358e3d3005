/*
 * Reports a display notch's height in pixels through a callback. On API 28 and above it waits for
 * the decor view to post, then measures the first cutout rectangle. Below API 26 it reports 0. On
 * API 26 and 27 it tries a system feature flag and then three vendor probes, which read hidden
 * system classes or properties through reflection. Each probe falls back to false or 0 when its
 * lookup fails.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 不同厂商刘海屏
 */
public class NotchScreenUtil {

	/**
	 * onRects receives the raw cutout rectangles or null, and onHeight receives a height in
	 * pixels.
	 */
	public interface NotchCallback {
		void onRects(List<Rect> rect);
		void onHeight(int height);
	}

	/**
	 * Each branch ends in callback.onHeight. On API 28 and above this happens later, after the
	 * decor view's post; otherwise it happens before the method returns.
	 */
	public static void getNotchHeight(final Activity activity, final NotchCallback callback) {
		if (Build.VERSION.SDK_INT >= 28) {
			// This adapter turns the rectangle list into a height. Only the first rectangle is
			// used, a null or empty list gives 0, and the adapter's own onHeight is never called.
			fetchDisplayCutout(activity, new NotchCallback() {
				@Override
				public void onRects(List<Rect> rect) {
					int height = 0;
					if (rect != null && rect.size() > 0){
						height = rect.get(0).height();
					}
					callback.onHeight(height);
				}

				@Override
				public void onHeight(int height) {
				}
			});
		} else {
			// API 26 and 27 try the probes in this order, and the first match decides the result.
			if (Build.VERSION.SDK_INT < 26){
				callback.onHeight(0);
			} else{
				if (hasFeature(activity, "com.oppo.feature.screen.heteromorphism")){
					callback.onHeight(getOppoNotchHeight());
				} else if (hasHuaweiNotch(activity)){
					callback.onHeight(getHuaweiNotchHeight(activity));
				} else if (hasVivoNotch(activity)){
					// Converts 27 dp to pixels with truncation: density 3.0 gives 81, and density
					// 2.75 gives 74.
					callback.onHeight((int) (27 * activity.getResources().getDisplayMetrics().density));
				} else if (hasXiaomiNotch()){
					int rh = 0;
					// A missing dimen resource yields id 0, which leaves the height at 0.
					int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
					if(resourceId > 0){
						rh = activity.getResources().getDimensionPixelSize(resourceId);
					}
					callback.onHeight(rh);
				}else {
					callback.onHeight(0);
				}
			}
		}
	}

	@TargetApi(28)
	public static void fetchDisplayCutout(final Activity activity, final NotchCallback callback) {
		final View decorView = activity.getWindow().getDecorView();
		// Posting delays the read until the view is attached, since getRootWindowInsets returns
		// null before that.
		decorView.post(new Runnable() {
			@Override
			public void run() {
				WindowInsets wi = decorView.getRootWindowInsets();
				if (wi != null) {
					DisplayCutout cutout = wi.getDisplayCutout();
					if(cutout != null){
						callback.onRects(cutout.getBoundingRects());
						return;
					}
				}
				callback.onRects(null);
			}
		});
	}

	public static int getOppoNotchHeight() {
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Class[] paramTypes = {String.class};
			Method getInt = systemProperties.getMethod("get", paramTypes);
			Object[] params = {"ro.oppo.screen.heteromorphism"};
			String value = (String) getInt.invoke(systemProperties.newInstance(), params);
			if (!TextUtils.isEmpty(value)) {
				// Expects text shaped like "x1,y1:x2,y2" and returns y2 minus y1, so "0,0:1080,80"
				// gives 80. The x parts are parsed only so that malformed text throws.
				String[] height = value.split(":");
				String[] topRight = height[0].split(",");
				String[] bottomLeft = height[1].split(",");
				Integer.parseInt(topRight[0]);
				int top = Integer.parseInt(topRight[1]);
				Integer.parseInt(bottomLeft[0]);
				int bottom = Integer.parseInt(bottomLeft[1]);
				return bottom - top;
			}
		} catch (Throwable e) {
		}
		// An empty value, too few parts, a non-number or any reflection failure all end here with
		// 0.
		return 0;
	}

	public static int getHuaweiNotchHeight(final Activity activity) {
		try {
			if (activity == null){
				return 0;
			}
			Class HwNotchSizeUtil = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			// getNotchSize is static, so the class passed as receiver is ignored. Index 1 of the
			// returned array is taken as the height.
			int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
			return ret[1];
		} catch (Exception e) {
		}
		return 0;
	}

	public static boolean hasHuaweiNotch(final Activity activity) {
		boolean ret = false;
		try {
			if (activity == null){
				return false;
			}
			Class HwNotchSizeUtil = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (Exception e) {
		}
		return ret;
	}

	public static boolean hasVivoNotch(final Activity activity) {
		boolean ret = false;
		try {
			if (activity == null){
				return false;
			}
			Class FtFeature = activity.getClassLoader().loadClass("android.util.FtFeature");
			Method get = FtFeature.getMethod("isFeatureSupport", int.class);
			// 0x20 is passed as the feature id, and any reflection failure leaves the result
			// false.
			ret = (boolean) get.invoke(FtFeature, 0x00000020);
		} catch (Exception e) {
		}
		return ret;
	}

	public static boolean hasXiaomiNotch() {
		boolean ret = false;
		try {
			Class c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("getInt", String.class, int.class);
			// The property is read as an int with default 0, and only the value 1 counts as a
			// notch.
			ret = (Integer) (get.invoke(null, "ro.miui.notch", 0)) == 1;
		} catch (Throwable e) {
		}
		return ret;
	}

	public static boolean hasFeature(final Activity activity, final String feature) {
		boolean ret = false;
		try {
			if (activity != null) {
				// A null activity or any exception reports false.
				ret = activity.getPackageManager().hasSystemFeature(feature);
			}
		} catch (Exception e) {
		}
		return ret;
	}
}
