/*
 * Bottom panel whose seek bar is inflated once and moved in and out of parentView; a
 * SeekBarSnapListener sets level and calls choose when the user releases the bar.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup

class LevelSeekBarView(context: Activity, private val parentView: ViewGroup) :
    BottomPanel {

    private lateinit var binding: LevelSeekBarBinding
    internal var level = 1
    var choose: ((Int) -> Unit)? = null

    init {
        binding = LevelSeekBarBinding.inflate(context.layoutInflater, parentView, false)
        setupSeekBar()
        level = 1
    }

    private fun setupSeekBar() {

        with(binding.seekBar) {
            setOnSeekBarChangeListener(SeekBarSnapListener(this, this@LevelSeekBarView))
        }

    }

    override fun hide() {
        if (binding.root.isAttachedToWindow) parentView.removeView(binding.root)
        parentView.visibility = View.GONE
    }

    fun show() {
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        // Any earlier parent is detached first because Android's addView rejects a view that
        // already has a parent.
        parentView.addView(binding.root)
        parentView.visibility = View.VISIBLE
    }

}
