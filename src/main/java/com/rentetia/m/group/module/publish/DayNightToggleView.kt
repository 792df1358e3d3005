/*
 * Provides a sun/moon switch whose slider slides between the two icons. Tapping the icon that
 * isn't active calls toggle, which animates the slider, stores the new state, swaps the icons and
 * tells the listener. setDayMode sets the state from code without telling the listener.
 */
package com.rentetia.m.group.module.publish

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.rentetia.m.group.R
import unnamed.DayNightToggleBinding
import unnamed.DensityUtils

class DayNightToggleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var isDay: Boolean = true
    private var onToggleListener: ((Boolean) -> Unit)? = null

    /**
     * This is first accessed in init, so it is inflated during construction and then added as the
     * only child.
     */
    private val binding: DayNightToggleBinding by lazy {
        DayNightToggleBinding.inflate(LayoutInflater.from(context))
    }

    init {
        addView(binding.root)
        bindListeners()
    }

    fun bindListeners() {
        binding.ivSun.setOnClickListener {
            if (!isDay) toggle(true)
        }

        binding.ivMoon.setOnClickListener {
            if (isDay) toggle(false)
        }
    }

    fun toggle(toDay: Boolean, invokeListener: Boolean = true) {
        // The slider moves by the gap between the icons' left edges. These are 0 before layout,
        // which is why setDayMode posts this call.
        val dx = binding.ivMoon.left - binding.ivSun.left
        val translation = if (toDay) 0f else dx.toFloat()
        ObjectAnimator.ofFloat(binding.slider, "translationX", translation).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }

        // The state and icons change at once; only the slider movement runs over the 300 ms
        // animation.
        isDay = toDay
        updateIcons()

        if (invokeListener) {
            onToggleListener?.invoke(isDay)
        }
    }

    fun updateIcons() {
        var prop = isDay
        // In system night mode the selected and unselected icons swap. With isDay true, the sun
        // shows as unselected and the moon as selected.
        if (DensityUtils.isNightMode(context)){
            prop = !prop
        }
        val sunIcon = if (prop) {
            ContextCompat.getDrawable(context, R.mipmap.ic_sun_selected)
        } else {
            ContextCompat.getDrawable(context, R.mipmap.ic_sun_unselected)
        }

        val moonIcon = if (prop) {
            ContextCompat.getDrawable(context, R.mipmap.ic_moon_unselected)
        } else {
            ContextCompat.getDrawable(context, R.mipmap.ic_moon_selected)
        }

        binding.ivSun.setImageDrawable(sunIcon)
        binding.ivMoon.setImageDrawable(moonIcon)
    }

    fun setDayMode(isDayMode: Boolean) {
        post { toggle(isDayMode, false) }
    }

    fun setOnToggleListener(listener: (Boolean) -> Unit) {
        onToggleListener = listener
    }
}
