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
        /**
         * Absent keys become null. Absent or empty arrays also become null rather than an empty
         * list.
         */
        public fun fromJson(json: JSONObject): VipAbtestContentModel {
            // Parse mainTxtI18n array
            val mainTxtI18nList = mutableListOf<VipAbtestI18nItem>()
            val mainTxtI18nArray = json.optJSONArray("mainTxtI18n")
            mainTxtI18nArray?.let { array ->
                for (i in 0 until array.length()) {
                    // getJSONObject throws if an element is not an object, so one malformed entry
                    // fails the whole parse.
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
                    // Non-string elements are kept in their string form rather than skipped.
                    entryPicsList.add(array.optString(i))
                }
            }

            return VipAbtestContentModel(
                id = json.optString("id", null),
                title = json.optString("title", null),
                mainTxt = json.optString("mainTxt", null),
                mainTxtI18n = mainTxtI18nList.takeIf { it.isNotEmpty() },
                buttonTxt = json.optString("buttonTxt", null),
                buttonTxtI18n = buttonTxtI18nList.takeIf { it.isNotEmpty() },
                isDefault = if (json.has("isDefault")) json.optBoolean("isDefault") else null,
                isVip = if (json.has("isVip")) json.optBoolean("isVip") else null,
                entryId = json.optString("entryId", null),
                entry = json.optString("entry", null),
                status = if (json.has("status")) json.optInt("status") else null,
                entryPics = entryPicsList.takeIf { it.isNotEmpty() },
                groupName = json.optString("groupName", null),
            )
        }
    }
}
