/*
 * Turns color strings into ARGB ints, falling back on a default, false or -1 instead of throwing
 * for bad input.
 */
package unnamed

import android.graphics.Color
import java.util.regex.Pattern

object ColorUtils {

	/**
	 * 解析颜色字符串（RGB值，8位16进制数字前面要加#），不合法时使用默认颜色
	 */
	fun parseColor(color: String?, defaultColor: String): Int {
		// Only the eight-digit #AARRGGBB form passes, so #RRGGBB falls back to defaultColor, which
		// must itself parse.
		return Color.parseColor(if (color != null && Pattern.matches("#[a-f0-9A-F]{8}", color)) color else defaultColor)
	}

	/**
	 * 判断颜色是否为浅色
	 */
	fun isLightColor(color: Int): Boolean {
		// Weighted luma over 0..1: pure green gives 0.587 and counts as light, pure red gives
		// 0.299 and does not.
		return (Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f) / 255.0f > 0.5f
	}

	/**
	 * 判断颜色是否为浅色
	 */
	fun isLightColor(color: String?): Boolean {
		return try {
			if (color != null && !color.isBlank()) {
				isLightColor(Color.parseColor(color))
			} else false
		} catch (e: Exception) {
			false
		}
	}

	/**
	 * 解析颜色字符串，为空或解析失败时返回-1
	 */
	fun parseColorSafely(color: String?): Int {
		return runCatching {
			if (!color.isNullOrBlank()) {
				Color.parseColor(color)
			} else -1
		}.getOrNull() ?: -1
	}
}
