/*
 * Snaps the level seek bar to fixed positions when the user releases it and reports the chosen
 * level to the owning LevelSeekBarView. Progress and touch-start events are ignored, so only
 * release changes level, calls choose and records a click for analytics.
 */
package unnamed

import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Listener to perform custom snap logic when the user stops touching the [SeekBar].
 */
class SeekBarSnapListener(
    private val bar: AppCompatSeekBar,
    private val view: LevelSeekBarView
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Intentionally empty (unused in this case)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Intentionally empty (unused in this case)
    }

    @SensorsDataInstrumented
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Progress comes from the callback's seekBar, where null counts as 0, and the snapped
        // value goes to bar; each branch sets view.level before choose. For example, releasing at
        // 30 falls in 25..50, so bar moves to 50 and choose receives 1.
        bar.progress = when (seekBar?.progress ?: 0) {
            in Int.MIN_VALUE..24 -> 0.apply {
                view.level = 0
                view.choose?.invoke(view.level)
            }

            in 25..50 -> 50.apply {
                view.level = 1
                view.choose?.invoke(view.level)
            }

            in 51..75 -> 50.apply {
                view.level = 1
                view.choose?.invoke(view.level)
            }

            else -> 100.apply {
                view.level = 3
                view.choose?.invoke(view.level)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }

}
