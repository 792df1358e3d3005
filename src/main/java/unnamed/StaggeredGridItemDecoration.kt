/*
 * Sets per-item offsets for a RecyclerView using StaggeredGridLayoutManager. Full-span items get
 * only vertical spacing. Other items split leftRightSpacing by column, so outer edges get the full
 * value and inner gaps add up to it. Their top comes from firstRowTopDp for the first spanCount
 * adapter positions when it is set, else from topBottomSpacing.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

//StaggeredGridLayoutManager 瀑布流布局 item 间距
class StaggeredGridItemDecoration : RecyclerView.ItemDecoration {
    private var defaultDp = 10

    //水平方向间距
    private var leftRightSpacing = defaultDp

    //垂直方向间距
    private var topBottomSpacing = defaultDp

    //第一行的顶部间距
    private var firstRowTopDp: Int? = null

    constructor(leftRightSpacing: Int, topBottomSpacing: Int) {
        this.leftRightSpacing = leftRightSpacing
        this.topBottomSpacing = topBottomSpacing
    }

    constructor(firstRowTopDp: Int, leftRightSpacing: Int, topBottomSpacing: Int) {
        this.leftRightSpacing = leftRightSpacing
        this.topBottomSpacing = topBottomSpacing
        this.firstRowTopDp = firstRowTopDp
    }

    override fun getItemOffsets( //获取item边距
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Any other layout manager or item params makes these casts throw ClassCastException.
        val lm = parent.layoutManager as StaggeredGridLayoutManager
        val lp =
            view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        val spanCount = lm.spanCount //总列数
        val currentPosition = lp.spanIndex //获取当前是第几列
        val position = parent.getChildAdapterPosition(view) //获取当前第几个item
        val isSpan = lp.isFullSpan //是否占满整行

        if (isSpan) {
            //跨一整排
            //如果是跨一整排的，直接上下设置偏移量
            outRect.set(
                0,
                //第一个item顶部不留间距
                if (position == 0) 0 else topBottomSpacing,
                0,
                topBottomSpacing //底部偏移量
            )
            return
        }

        // With spanCount 3 and spacing 20, column 0 gets 20/10, column 1 gets 10/10 and column 2
        // gets 10/20, so each gap between columns is 10 + 10 = 20.
        if (currentPosition == 0) { //第一列左padding全间距，右padding占一半
            outRect.left = leftRightSpacing
            outRect.right = outRect.left / 2
        } else if (currentPosition == (spanCount - 1)) { //最后一列左边占一半，右边全间距
            outRect.left = leftRightSpacing / 2
            outRect.right = leftRightSpacing
        } else { //中间列左右都占一半
            outRect.left = leftRightSpacing / 2
            outRect.right = leftRightSpacing / 2
        }

        // Non-full-span items keep the zero bottom that super left, so the vertical gap between
        // rows is the lower item's top.
        if (firstRowTopDp != null
            //第一行使用单独的顶部间距
            && position < spanCount
        ) {
            outRect.top = firstRowTopDp!!
        } else {
            outRect.top = topBottomSpacing
        }
    }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        parent.childCount
    }
}
