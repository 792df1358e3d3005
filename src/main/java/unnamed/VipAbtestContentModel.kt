/*
 * Parses a JSONObject into an immutable record of nullable text, flag, status and list fields.
 * fromJson first collects the three arrays into lists, then builds the record, mapping empty lists
 * to null so that absent and empty arrays look the same. String fields use isNull, which turns
 * both missing and JSON-null keys into null. The two flags and status use has instead, so only an
 * absent key gives null.
 */
package unnamed

import org.json.JSONObject

public data class VipAbtestContentModel(
    public val id: String? = null,
    public val title: String? = null,
    public val mainTxt: String? = null,
    public val mainTxtI18n: List<VipAbtestI18nItem>? = null,
    public val buttonTxt: String? = null,
    public val buttonTxtI18n: List<VipAbtestI18nItem>? = null,
    public val isDefault: Boolean? = null,
    public val isVip: Boolean? = null,
    public val entryId: String? = null,
    public val entry: String? = null,
    public val status: Int? = null,
    public val entryPics: List<String>? = null,
    public val groupName: String? = null,
) {
    public companion object VipAbtestContentParser {
        public fun fromJson(json: JSONObject): VipAbtestContentModel {
            // Parse mainTxtI18n array
            val mainTxtI18nList = mutableListOf<VipAbtestI18nItem>()
            // optJSONArray returns null when the key is absent or not an array, which leaves the
            // list empty. getJSONObject throws a JSONException if any element is not an object,
            // and that aborts the whole parse.
            val mainTxtI18nArray = json.optJSONArray("mainTxtI18n")
            mainTxtI18nArray?.let { array ->
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    mainTxtI18nList.add(VipAbtestI18nItem.parse(item))
                }
            }

            // Parse buttonTxtI18n array
            val buttonTxtI18nList = mutableListOf<VipAbtestI18nItem>()
            val buttonTxtI18nArray = json.optJSONArray("buttonTxtI18n")
            buttonTxtI18nArray?.let { array ->
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    buttonTxtI18nList.add(VipAbtestI18nItem.parse(item))
                }
            }

            // Parse entryPics array
            val entryPicsList = mutableListOf<String>()
            val entryPicsArray = json.optJSONArray("entryPics")
            entryPicsArray?.let { array ->
                for (i in 0 until array.length()) {
                    // optString converts non-string elements to text, so {"entryPics": [1]} yields
                    // "1".
                    entryPicsList.add(array.optString(i))
                }
            }

            // With {"isVip": null}, has returns true and optBoolean falls back to false, so isVip
            // becomes false, while {"title": null} gives a null title. optInt accepts numeric
            // strings, so "3" becomes 3, and it returns 0 for values it cannot read.
            return VipAbtestContentModel(
                id = if (json.isNull("id")) null else json.optString("id"),
                title = if (json.isNull("title")) null else json.optString("title"),
                mainTxt = if (json.isNull("mainTxt")) null else json.optString("mainTxt"),
                mainTxtI18n = mainTxtI18nList.takeIf { it.isNotEmpty() },
                buttonTxt = if (json.isNull("buttonTxt")) null else json.optString("buttonTxt"),
                buttonTxtI18n = buttonTxtI18nList.takeIf { it.isNotEmpty() },
                isDefault = if (json.has("isDefault")) json.optBoolean("isDefault") else null,
                isVip = if (json.has("isVip")) json.optBoolean("isVip") else null,
                entryId = if (json.isNull("entryId")) null else json.optString("entryId"),
                entry = if (json.isNull("entry")) null else json.optString("entry"),
                status = if (json.has("status")) json.optInt("status") else null,
                entryPics = entryPicsList.takeIf { it.isNotEmpty() },
                groupName = if (json.isNull("groupName")) null else json.optString("groupName"),
            )
        }
    }
}
