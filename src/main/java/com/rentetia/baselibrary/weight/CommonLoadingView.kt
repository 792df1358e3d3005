package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The app's spinning loading indicator: shown and spun by startLoading/showLoading, stopped and
 * hidden by stopLoading/hideLoading.
 */
class CommonLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var progressBar: ProgressBar? = null

    init {
        setup()
    }

    /** Adds the spinner once; later calls do nothing. */
    fun setup() {
        if (progressBar != null) return
        progressBar = ProgressBar(context).apply { isIndeterminate = true }
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun startLoading() {
        progressBar?.visibility = View.VISIBLE
    }

    fun stopLoading() {
        progressBar?.visibility = View.INVISIBLE
    }

    fun showLoading() {
        visibility = View.VISIBLE
        startLoading()
    }

    fun hideLoading() {
        stopLoading()
        visibility = View.GONE
    }
}
