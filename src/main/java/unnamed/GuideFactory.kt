package unnamed

import android.app.Activity
import com.rentetia.baselibrary.helper.guide.core.GuideOverlay
import com.rentetia.baselibrary.helper.guide.model.HighLightBuilder

/** Starts a guide over an activity: GuideFactory.get(activity).create(label).add(page)...build() shows it. */
class GuideFactory private constructor(private val activity: Activity) {

    fun create(label: String) = Builder(activity, label)

    class Builder(private val activity: Activity, private val label: String) {
        private val pages = ArrayList<HighLightBuilder>()
        private var listener: GuideListener? = null

        fun add(page: HighLightBuilder) = apply { pages.add(page) }

        fun setListener(listener: GuideListener?) = apply { this.listener = listener }

        /** Builds the overlay and shows its first page; null pages show nothing. */
        fun build(): GuideOverlay = GuideOverlay(activity, label, pages, listener).also { it.show() }
    }

    companion object {
        @JvmStatic
        fun get(activity: Activity) = GuideFactory(activity)
    }
}
