package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Gaps between the option chips of the printer and material filters: 8dp right and below each. */
class FilterItemDecoration : RecyclerView.ItemDecoration() {
    private val spacingPx = DensityUtils.dpToPx(8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, spacingPx, spacingPx)
    }
}
