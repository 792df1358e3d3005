/*
 * Classifies integer page type codes. Two codes count as canvas pages, and one code each as
 * template and cover.
 */
package unnamed

object PageTypeChecks {
    fun isCanvasPageType(pageType: Int): Boolean {
        return pageType == 41 || pageType == 47
    }

    fun isTemplatePageType(pageType: Int): Boolean {
        return pageType == 48
    }

    fun isCoverPageType(pageType: Int): Boolean {
        return pageType == 49
    }
}
