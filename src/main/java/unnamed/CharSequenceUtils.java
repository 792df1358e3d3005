package unnamed;

/**
 * {@link CharSequence} utilities.
 */
public final class CharSequenceUtils {
	/**
	 * Returns {@code true} if the input {@code CharSequence} is equal to one of the {@link
	 * CharSequence}s in the input array.
	 */
	public static boolean equalsAny(CharSequence v1, CharSequence[] values) {
		// Two nulls count as a match, while a null array with a non-null v1 gives false. Matching
		// uses each element's equals, so a String element does not equal a StringBuilder holding
		// the same characters.
		boolean containsAny = v1 == null && values == null;
		if (values != null) {
			for (CharSequence value : values) {
				containsAny = containsAny || value.equals(v1);
			}
		}
		return containsAny;
	}

	/**
	 * Returns {@code true} if the input {@code CharSequence} contains any of the characters in the
	 * input {@code CharSequence}.
	 */
	public static boolean containsAnyOf(CharSequence v1, CharSequence cs) {
		// A null cs gives false before v1 is looked at.
		return cs == null ? false : containsAnyChar(v1, toCharArray2(cs));
	}

	/**
	 * Strings use toCharArray and other types are copied char by char. v2 must not be null.
	 */
	public static char[] toCharArray2(CharSequence v2) {
		if (v2 instanceof String) return ((String)v2).toCharArray();

		int length = v2.length();
		char[] chars = new char[v2.length()];
		for (int index = 0; index < length; index++) chars[index] = v2.charAt(index);

		return chars;
	}

	/**
	 * A high surrogate counts only when it is the last entry of chars, or when the next char of v1
	 * matches the next entry of chars. Every other char matches on its own.
	 */
	public static boolean containsAnyChar(CharSequence v1, char[] chars) {
		if (isEmpty(v1) || isEmptyChars(chars)) return false;
		int len1 = v1.length();
		int len2 = chars.length;
		int len1Offset = len1 - 1;
		int len2Offset = len2 - 1;
		for (int index1 = 0; index1 < len1; index1++) {
			char v1Char = v1.charAt(index1);
			for (int index2 = 0; index2 < len2; index2++) {
				char v2Char = chars[index2];
				if (v1Char == v2Char) {
					if (Character.isHighSurrogate(v1Char)) {
						if (index2 == len2Offset) return true;
						if (index1 < len1Offset && chars[index2 + 1] == v1.charAt(index1 + 1))
							return true;
					} else
						return true;
				}
			}
		}
		return false;
	}

	/** Returns the index within {@code v1} of the first occurrence of the specified {@code v2}. */
	public static int indexOfFrom(CharSequence v1, CharSequence v2, int fromIndex) {
		return v1.toString().indexOf(v2.toString(), fromIndex);
	}

	/**
	 * Matches do not overlap because the search resumes after each one. For example, "aa" in "aaa"
	 * counts 1.
	 */
	public static int countOccurrences(CharSequence v1, CharSequence v2) {
		if (isEmpty(v1) || isEmpty(v2)) return 0;
		int count = 0;
		int index = 0;
		while ((index = indexOfFrom(v1, v2, index)) != -1) {
			count++;
			index += v2.length();
		}
		return count;
	}

	public static boolean isEmpty(CharSequence v) {
		return v == null || v.length() == 0;
	}

	public static boolean isEmptyChars(char[] chars) {
		return chars == null || chars.length == 0;
	}
}
