/*
 * Holds the settings of one guide page, which GuideOverlay reads while showing and drawing that
 * page. Every setter returns the builder for chaining, and instances are made only through
 * newInstance.
 */
package com.rentetia.baselibrary.helper.guide.model

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.rentetia.baselibrary.helper.guide.core.GuideOverlay
import unnamed.HighLightConfig

/** One page of a guide: its highlights, the tip layout shown over the mask and the ids that go on. */
class HighLightBuilder private constructor() {
    val highLights = ArrayList<HighLight>()
    @LayoutRes var layoutRes: Int = 0
        private set
    /**
     * When this is empty, a tap anywhere on the mask moves to the next page.
     */
    var nextIds: IntArray = IntArray(0)
        private set
    /**
     * Black at alpha 0xB3 of 0xFF, about 70% opaque.
     */
    @ColorInt var backgroundColor: Int = 0xB3000000.toInt()
        private set
    var onLayoutInflated: ((View, GuideOverlay) -> Unit)? = null
        private set

    fun addHighLight(
        view: View, shape: HighLight.Shape, round: Int, paddingX: Int, paddingY: Int,
        radiusX: Int, radiusY: Int, config: HighLightConfig?
    ) = apply { highLights.add(HighLight(view, shape, round, paddingX, paddingY, radiusX, radiusY, config)) }

    /**
     * Replaces any earlier ids; with no ids given, the whole mask advances.
     */
    fun setLayoutRes(@LayoutRes res: Int, vararg ids: Int) = apply { layoutRes = res; nextIds = ids }

    fun setBackgroundColor(@ColorInt color: Int) = apply { backgroundColor = color }

    fun setOnLayoutInflatedListener(listener: (View, GuideOverlay) -> Unit) = apply { onLayoutInflated = listener }

    companion object {
        @JvmStatic
        fun newInstance() = HighLightBuilder()
    }
}
