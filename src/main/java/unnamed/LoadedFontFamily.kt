/*
 * A font family backed by a loaded typeface, compared and hashed by that typeface alone; typeface
 * must be set before equals, hashCode or toString.
 */
package unnamed

class LoadedFontFamily protected constructor() : FontFamily(canLoadSynchronously = false) {

	lateinit var typeface: Typeface

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LoadedFontFamily) return false
		return typeface == other.typeface
	}

	override fun hashCode(): Int {
		return typeface.hashCode()
	}

	override fun toString(): String {
		return ("LoadedFontFamily(typeface=" + typeface).toString() + ")"
	}

}
