/*
 * Parses the country JSON and sorts the countries by letter, then by English name or pinyin. It
 * delivers one flat list with a header row before each letter's first country, synchronously on
 * the caller's thread.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.account.model.AreaCodeResult
import com.rentetia.account.model.AreaCodeSectionBean
import com.rentetia.account.model.AreaElementBean

/**
 * Builds the calling-code list from the countries' JSON (AreaElementBean rows): one section a
 * letter (type_tag), with the English or Chinese names.
 */
class AreaCodeModel {

    @Volatile
    private var canceled = false

    fun load(json: String, isUseEnglish: Boolean, callback: ResultCallback2<AreaCodeResult>) {
        // Cleared on each call so that a cancel from an earlier load does not stop this one.
        canceled = false
        val elements = runCatching {
            Gson().fromJson<List<AreaElementBean>>(json, object : TypeToken<List<AreaElementBean>>() {}.type)
        }.getOrNull()
        if (canceled) return
        if (elements == null) {
            callback.onFailure(0, "", null)
            return
        }
        val datas = ArrayList<AreaCodeSectionBean>()
        val tags = ArrayList<String>()
        // Example: countries tagged B, A, A become header A, both A countries, header B, the B
        // country, with letters [A, B]. Chinese rows sort by pinyin but show nameCn.
        elements.sortedWith(compareBy({ it.tag }, { if (isUseEnglish) it.nameEn else it.pinyin })).forEach {
            if (tags.lastOrNull() != it.tag) {
                tags.add(it.tag)
                datas.add(AreaCodeSectionBean(true, it.tag))
            }
            datas.add(AreaCodeSectionBean(AreaCodeBean(if (isUseEnglish) it.nameEn else it.nameCn, it.code, it.tag)))
        }
        callback.onSuccess(AreaCodeResult(datas, tags))
    }

    fun cancel() {
        canceled = true
    }
}
