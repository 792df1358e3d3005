/*
 * Joins two strings with a single comma after stripping leading and trailing commas from each, and
 * drops whichever side ends up empty.
 */
package unnamed;

import android.text.TextUtils;

public final class CommaJoiner extends ValueJoiner {
	public static final String trimCommas(final String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		int newStart = 0;
		int newEnd = str.length();
		for (; newStart < str.length() && str.charAt(newStart) == ','; newStart++) {}
		while (newEnd > 0 && str.charAt(newEnd - 1) == ',') {
			newEnd--;
		}
		// Only an all-comma string reaches this: for ",,," newStart climbs to 3 and newEnd falls
		// to 0, so null is returned.
		if (newEnd < newStart) {
			return null;
		}
		if ((newStart != 0) || (newEnd != str.length())) {
			return str.substring(newStart, newEnd);
		}
		return str;
	}

	@Override
	public final String join(final String str1, final String str2) {
		final String str1Trimmed = trimCommas(str1);
		final String str2Trimmed = trimCommas(str2);
		if (TextUtils.isEmpty(str1Trimmed)) {
			return str2Trimmed;
		} else if (TextUtils.isEmpty(str2Trimmed)) {
			return str1Trimmed;
		}
		return str1Trimmed + "," + str2Trimmed;
	}
}
