package unnamed

import com.rentetia.libemotion.R

/**
 * Maps bracketed emoji codes to drawable resource ids through two parallel lists that init fills
 * in matching order. Lookups answer only for the group type held in groupType; any other group
 * type gets the defaultNames list or -1.
 */
object EmojiTable {

	/**
	 * The only group type that the lookup methods below serve.
	 */
	val groupType = 1
	/**
	 * Returned by getEmojiNames for any group type other than groupType; nothing in init adds to
	 * it.
	 */
	var defaultNames = ArrayList<String>()
	/**
	 * Index i here pairs with index i in emojiResIds, so entries must be added and removed in
	 * pairs.
	 */
	var emojiCodes = ArrayList<String>()
	var emojiResIds = ArrayList<Int>()
	val maxEmojiCount = 20

	/**
	 * Returns the object itself, since Kotlin objects are already single instances.
	 */
	fun getInstance(): EmojiTable = this

	/**
	 * Adds 34 code and resource pairs, each code line directly before its resource line; list
	 * position follows this order.
	 */
	init {
		// 初始化Emoji表
		emojiCodes.add("[!机智]")
		emojiResIds.add(R.mipmap.l_emoji_witty)
		emojiCodes.add("[!真棒]")
		emojiResIds.add(R.mipmap.l_emoji_awesome)
		emojiCodes.add("[!微笑]")
		emojiResIds.add(R.mipmap.l_emoji_smile)
		emojiCodes.add("[!偷笑]")
		emojiResIds.add(R.mipmap.l_emoji_chuckle)
		emojiCodes.add("[!666]")
		emojiResIds.add(R.mipmap.l_emoji_666)
		emojiCodes.add("[!开心]")
		emojiResIds.add(R.mipmap.l_emoji_grin)
		emojiCodes.add("[!嘿哈]")
		emojiResIds.add(R.mipmap.l_emoji_haha)
		emojiCodes.add("[!挤眼]")
		emojiResIds.add(R.mipmap.l_emoji_wink)
		emojiCodes.add("[!托腮]")
		emojiResIds.add(R.mipmap.l_emoji_hold)
		emojiCodes.add("[!吃瓜]")
		emojiResIds.add(R.mipmap.l_emoji_melon)
		emojiCodes.add("[!飞吻]")
		emojiResIds.add(R.mipmap.l_emoji_kiss)
		emojiCodes.add("[!得意]")
		emojiResIds.add(R.mipmap.l_emoji_coolguy)
		emojiCodes.add("[!喜欢]")
		emojiResIds.add(R.mipmap.l_emoji_like)
		emojiCodes.add("[!疑问]")
		emojiResIds.add(R.mipmap.l_emoji_shocked)
		emojiCodes.add("[!加油]")
		emojiResIds.add(R.mipmap.l_emoji_comeon)
		emojiCodes.add("[!捂脸]")
		emojiResIds.add(R.mipmap.l_emoji_facepalm)
		emojiCodes.add("[!发呆]")
		emojiResIds.add(R.mipmap.l_emoji_daze)
		emojiCodes.add("[!庆祝]")
		emojiResIds.add(R.mipmap.l_emoji_celebrate)
		emojiCodes.add("[!害羞]")
		emojiResIds.add(R.mipmap.l_emoji_shy)
		emojiCodes.add("[!笑哭]")
		emojiResIds.add(R.mipmap.l_emoji_funny)
		emojiCodes.add("[!傲慢]")
		emojiResIds.add(R.mipmap.l_emoji_haughty)
		emojiCodes.add("[!擦汗]")
		emojiResIds.add(R.mipmap.l_emoji_speechless)
		emojiCodes.add("[!皱眉]")
		emojiResIds.add(R.mipmap.l_emoji_frown)
		emojiCodes.add("[!白眼]")
		emojiResIds.add(R.mipmap.l_emoji_slight)
		emojiCodes.add("[!爱心]")
		emojiResIds.add(R.mipmap.l_emoji_love)
		emojiCodes.add("[!点赞]")
		emojiResIds.add(R.mipmap.l_emoji_thumbsup)
		emojiCodes.add("[!坏笑]")
		emojiResIds.add(R.mipmap.l_emoji_trick)
		emojiCodes.add("[!呆]")
		emojiResIds.add(R.mipmap.l_emoji_scowl)
		emojiCodes.add("[!胜利]")
		emojiResIds.add(R.mipmap.l_emoji_peace)
		emojiCodes.add("[!可怜]")
		emojiResIds.add(R.mipmap.l_emoji_wretched)
		emojiCodes.add("[!大哭]")
		emojiResIds.add(R.mipmap.l_emoji_sob)
		emojiCodes.add("[!骷髅]")
		emojiResIds.add(R.mipmap.l_emoji_toasted)
		emojiCodes.add("[!吐舌]")
		emojiResIds.add(R.mipmap.l_emoji_tongue)
		emojiCodes.add("[!吃惊]")
		emojiResIds.add(R.mipmap.l_emoji_surprise)
	}

	fun getEmojiNames(groupType: Int): ArrayList<String> {
		// Hands back the list itself, not a copy, so changes a caller makes alter the table.
		if (groupType == this.groupType) return emojiCodes
		return defaultNames
	}

	/**
	 * Trims the name before lookup, so " [!666] " matches index 4 and returns
	 * R.mipmap.l_emoji_666; an unknown name or another group type returns -1.
	 */
	fun findEmojiResId(groupType: Int, name: String): Int {
		return if (groupType == this.groupType && emojiCodes.indexOf(
				name.trim()
			) >= 0
		) emojiResIds[emojiCodes.indexOf(name.trim())] else -1
	}
}
