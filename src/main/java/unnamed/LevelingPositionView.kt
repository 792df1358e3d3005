package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The leveling probe points of the leveling status: one label a point, the one being probed
 * (index [current], -1 for none) selected. Written from DeviceTestStatusPresenter's setPositions call.
 */
class LevelingPositionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun setPositions(positions: List<String>, current: Int) {
        removeAllViews()
        positions.forEachIndexed { index, position ->
            addView(TextView(context).apply {
                text = position
                isSelected = index == current
            })
        }
    }
}
