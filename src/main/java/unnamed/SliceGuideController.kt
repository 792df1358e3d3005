/*
 * Runs a three-step slicing guide. startGuide queues three SVGA assets and decodes them one at a
 * time, adding each result (null on failure) so that list index equals step number. setBinding
 * wires the skip and next buttons, and showCurrentStep draws a step once its video exists. Binding
 * and loading may finish in either order, because each side triggers showCurrentStep when the
 * other is ready.
 */
package unnamed

import android.content.Context
import android.view.View
import com.rentetia.modulecloudslice.R
import java.util.ArrayDeque
import java.util.Queue
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADrawable

class SliceGuideController(
    private val context: Context
) {
    /**
     * The parser is created on first use and shared by all decodes; SYNCHRONIZED builds only one
     * even under concurrent first access.
     */
    private val videoPlayerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SVGAParser(context)
    }

    private var binding: SliceGuideBinding? = null
    private var guideStep: Int = 0
    /**
     * Asset names still waiting to decode; loadNextVideo takes one at a time, so decodes run in
     * sequence.
     */
    private val pendingVideos: Queue<String> = ArrayDeque()
    private val guideItems: MutableList<SVGAVideoEntity?> = ArrayList()
    private var finishGuide: (() -> Unit)? = null

    val isGuideEnabled: Boolean = AppConfig.isShowSliceGuide()

    fun setBinding(binding: SliceGuideBinding?) {
        this.binding = binding
        binding?.apply {
            skipButton.clickWithTrigger {
                // Jumping to 3 makes showCurrentStep take its finishing branch.
                guideStep = 3
                showCurrentStep()
            }
            nextButton.clickWithTrigger {
                guideStep++
                showCurrentStep()
            }
            // Swallow touches so nothing below the guide reacts.
            root.setOnTouchListener { _, _ -> true }
        }
        // If videos loaded before the binding arrived, the current step is shown now; otherwise
        // the guide stays hidden until a decode triggers it.
        if (guideItems.isNotEmpty()) {
            showCurrentStep()
        } else {
            binding?.root?.visibility = View.GONE
        }
    }

    private fun getVideoPlayer(): SVGAParser = videoPlayerLazy.value

    fun clearGuideItems() {
        guideItems.clear()
    }

    private fun loadNextVideo() {
        val next = pendingVideos.poll() ?: return
        getVideoPlayer().decodeFromAssets(
            next,
            object : SVGAParser.ParseCompletion {
                // Loaded.
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    guideItems.add(videoItem)
                    // Redraws only when this video belongs to the step being waited on; for
                    // example, step 0 is drawn when the size becomes 1.
                    if (binding != null && guideItems.size - 1 == guideStep) showCurrentStep()
                    loadNextVideo()
                }

                // Failed; a null keeps the list aligned with the steps.
                override fun onError() {
                    guideItems.add(null)
                    if (binding != null && guideItems.size - 1 == guideStep) showCurrentStep()
                    loadNextVideo()
                }
            }
        )
    }

    /**
     * Returns false and queues nothing when isGuideEnabled, read once at construction, is false.
     */
    fun startGuide(): Boolean {
        if (!isGuideEnabled) return false
        pendingVideos.offer("slice_pick.svga")
        pendingVideos.offer("slice_multi_pick.svga")
        pendingVideos.offer("slice_drag.svga")
        loadNextVideo()
        return true
    }

    fun setFinishGuide(finishGuide: (() -> Unit)?) {
        this.finishGuide = finishGuide
    }

    private fun showCurrentStep() {
        if (guideStep >= 3) {
            binding?.animView?.stopAnimation(true)
            binding?.root?.visibility = View.GONE
            // Records that the guide was shown, so later instances start with it disabled.
            AppConfig.setShowSliceGuide(false)
            finishGuide?.invoke()
            return
        }
        // The step is shown once its video has loaded.
        if (guideStep >= guideItems.size) return
        binding?.root?.visibility = View.VISIBLE
        val textResId = when (guideStep) {
            0 -> R.string.m_cs_text_guide_slice_pick
            1 -> R.string.m_cs_text_guide_slice_multi_pick
            else -> R.string.m_cs_text_guide_slice_drag
        }
        binding?.guideText?.setText(textResId)
        // The skip label shows the step counted from one, so step 0 displays 1.
        binding?.skipButton?.text = context.getString(R.string.m_cs_text_guide_jump_text, guideStep + 1)
        val item = guideItems[guideStep]
        // A failed video moves straight to the next step; recursion stops at a pending step, a
        // loaded step, or step 3, which ends the guide.
        if (item == null) {
            guideStep++
            showCurrentStep()
        } else {
            binding?.animView?.apply {
                stopAnimation(true)
                setImageDrawable(SVGADrawable(item))
                startAnimation()
            }
        }
    }
}
