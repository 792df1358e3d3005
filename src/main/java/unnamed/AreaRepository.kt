package unnamed

import com.rentetia.location.base.model.AreaLocationBean
import com.rentetia.location.model.AreaLocationResult
import com.rentetia.location.model.AreaSectionLocationBean

/**
 * Builds one level of the region picker from the areas of the region data: sorted by their
 * initial (pinyin in Chinese, else the English name), each area tagged with it, and with
 * [withSections] a section row a letter and the letters for the index.
 */
class AreaRepository {

    @Volatile
    private var destroyed = false

    fun loadAreas(areas: List<AreaLocationBean?>, chinese: Boolean, withSections: Boolean, callback: ResultCallback2<AreaLocationResult?>) {
        if (destroyed) return
        val sorted = areas.filterNotNull().onEach { it.tag = initialOf(if (chinese) it.pinyin else it.nameEn) }
            .sortedWith(compareBy({ it.tag == "#" }, { it.tag }, { (if (chinese) it.pinyin else it.nameEn).orEmpty().lowercase() }))
        val datas = ArrayList<AreaSectionLocationBean>()
        val tags = ArrayList<String>()
        for (area in sorted) {
            if (withSections && tags.lastOrNull() != area.tag) {
                tags.add(area.tag)
                datas.add(AreaSectionLocationBean(true, area.tag))
            }
            datas.add(AreaSectionLocationBean(area))
        }
        callback.onSuccess(AreaLocationResult(datas, tags))
    }

    /** The letter an area is filed under: its name's first letter, "#" for any other sign. */
    private fun initialOf(name: String?): String {
        val c = name?.trim()?.firstOrNull()?.uppercaseChar() ?: return "#"
        return if (c in 'A'..'Z') c.toString() else "#"
    }

    fun onDestroy() {
        destroyed = true
    }
}
