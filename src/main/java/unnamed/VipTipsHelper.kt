/*
 * Keeps one in-memory cache of VIP A/B-test tip contents, keyed by entry. The cache is filled by a
 * single batch request and tied to the vipType, account and member level it was loaded for.
 * getTips only reads tipsCache, so loadVipAbtestContent must have succeeded before getTips can
 * return tips. getTips then localizes each tip. markTipsShown keeps a set of shown-tip keys, so a
 * caller can tell whether a given tip is new for the current account. The three cached fields are
 * plain vars, while the two collections are concurrent types.
 */
package unnamed

import com.rentetia.baselibrary.helper.VipAbtestEntry
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libutils.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object VipTipsHelper {

    private const val TAG = "VipTipsHelper"

    /**
     * Keyed by entry, falling back to entryId, and cleared and refilled only by a load that gets
     * code 0.
     */
    private val tipsCache = ConcurrentHashMap<String, VipAbtestContentModel>()
    /**
     * Composite keys from markTipsShown; within this object entries are only ever added.
     */
    private val currentPageShown = CopyOnWriteArraySet<String>()

    private var cachedVipType: Int? = null
    private var cachedAccountId: String? = null
    private var cachedMemberLevel: Int? = null

    suspend fun loadVipAbtestContent(vipType: Int) {
        val accountId = getAccountId()
        val level = getMemberLevel()
        // Skips the request only when vipType, account and level all match the last successful
        // load and the cache holds something, so an empty cache is always fetched again.
        if (cachedVipType == vipType && cachedAccountId == accountId &&
            cachedMemberLevel == level && tipsCache.isNotEmpty()
        ) return
        try {
            // Asks for every VipAbtestEntry value in one batch call.
            val entryList = VipAbtestEntry.values().map { it.value }
            val requestBody = hashMapOf("vipType" to vipType, "entries" to entryList)
            val mediaTypeJson = "application/json; charset=utf-8".toMediaTypeOrNull()
            val body = Gson().toJson(requestBody).toRequestBody(mediaTypeJson)
            val respObj = ExtendedRetrofitClient.create(VipAbtestApi::class.java)
                .getPopupTipsListByEntryBatch(body)
            // A missing code is read as -1, which leaves the cache and the cached fields
            // untouched.
            val code = respObj.get("code")?.asInt ?: -1
            if (code == 0) {
                // "result" is either an array or an object holding "list" or "data"
                val resultElem = respObj.get("result")
                val list: List<JsonObject> = when {
                    resultElem != null && resultElem.isJsonArray ->
                        (0 until resultElem.asJsonArray.size()).map { resultElem.asJsonArray.get(it).asJsonObject }
                    resultElem != null && resultElem.isJsonObject -> {
                        val obj = resultElem.asJsonObject
                        // The list field is tried before data; if neither is present, the result
                        // is an empty list.
                        val array = obj.get("list")?.asJsonArray ?: obj.get("data")?.asJsonArray
                        if (array != null) {
                            (0 until array.size()).map { array.get(it).asJsonObject }
                        } else {
                            emptyList()
                        }
                    }
                    else -> emptyList()
                }
                // Cleared only after code 0, so a failed request keeps the previous tips. A
                // success with no items empties the cache, which forces the next call to fetch
                // again.
                tipsCache.clear()
                for (element in list) {
                    val item = VipAbtestContentModel.fromJson(JSONObject(element.toString()))
                    // Items with neither entry nor entryId are dropped, and a later item with the
                    // same key overwrites an earlier one.
                    val key = item.entry ?: item.entryId ?: ""
                    if (key.isNotEmpty()) {
                        tipsCache[key] = item
                    }
                }
                // Recorded only after a success, so the skip check above compares against this
                // load.
                cachedVipType = vipType
                cachedAccountId = accountId
                cachedMemberLevel = level
            }
        } catch (e: Exception) {
            // Every exception is logged and swallowed, so callers never see a failure from this
            // method.
            LogUtils.e(TAG, "loadVipAbtestContent error: ${e.message}")
        }
    }

    fun getVipTierIndex(): Int {
        // Level 1 or below, including no user (read as 0), gives 0; level 2 gives 1; 3 and above
        // give 2.
        val memberLevel = LoginSession.instance.getCurrentAdminUser()?.memberUserInfo?.level ?: 0
        return when {
            memberLevel <= 1 -> 0
            memberLevel == 2 -> 1
            else -> 2
        }
    }

    fun getTips(entry: VipAbtestEntry, vipType: Int): VipTipsData? {
        checkCacheValid(vipType)
        // Returns null until a load has cached content for this entry.
        val item = tipsCache[entry.value] ?: return null
        val currentLang = LanguageHelper.currentLang()
        return VipTipsData(
            icon = firstContentText(item),
            tipDesc = resolveI18nText(currentLang, item.mainTxt, item.mainTxtI18n),
            buttonDesc = resolveI18nText(currentLang, item.buttonTxt, item.buttonTxtI18n),
            groupName = item.groupName,
            contentId = item.id,
        )
    }

    fun markTipsShown(entry: VipAbtestEntry, tips: VipTipsData): Boolean {
        val accountId = getAccountId()
        // Combines the account, entry, content id and both texts, with missing parts left empty,
        // so a changed text or a different account counts as a new tip.
        val key = "${accountId}_${entry.value}_${tips.contentId ?: ""}_${tips.tipDesc ?: ""}_${tips.buttonDesc ?: ""}"
        // add returns false for a key already present, so this is true only the first time a key
        // is marked.
        return currentPageShown.add(key)
    }

    fun checkCacheValid(vipType: Int) {
        val currentAccountId = getAccountId()
        val currentLevel = getMemberLevel()
        if (cachedVipType != vipType || cachedAccountId != currentAccountId ||
            cachedMemberLevel != currentLevel || tipsCache.isEmpty()
        ) {
            // The cache is stale here, but nothing is reset.
        }
    }

    fun getMemberLevel(): Int {
        // No user or no member info reads as level 0.
        return LoginSession.instance.getCurrentAdminUser()?.memberUserInfo?.level ?: 0
    }

    fun getAccountId(): String? {
        return LoginSession.instance.getUserId2()
    }

    fun firstContentText(content: VipAbtestContentModel): String? {
        val pics = content.entryPics
        return if (pics.isNullOrEmpty()) null else pics.first()
    }

    fun resolveI18nText(currentLangV: Int, defaultText: String?, i18nList: List<VipAbtestI18nItem>?): String? {
        // Falls back to defaultText when the list is null or empty, when no item has lang equal to
        // currentLangV, or when the matching desc is null or empty. For example, lang 2 with items
        // for 1 and 2 returns item 2's desc if it has text.
        if (i18nList.isNullOrEmpty()) return defaultText
        val found = i18nList.firstOrNull { it.lang == currentLangV }
        return if (found?.desc.isNullOrEmpty()) defaultText else found?.desc
    }
}
