/*
 * Runs a floating camera window on top of FloatBoxController and places it on screen through
 * positionHelper, in either a small or a big state. show opens the window at an anchor when it is
 * closed, or only restarts boxView with new parameters when it is open. close tears the window
 * down and removes it. The small state uses expandedPos and smallSize, and the big state uses
 * collapsedPos and bigSize; syncSavedState keeps savedPos, the helper's size and boxView's mode in
 * step after each switch. Dragging makes the inner layouts fill the window and clamps each move to
 * smallBound or bigBound.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R

class FloatCameraView(
    context: Context,
    screenW: Int,
    screenH: Int,
    borderWidth: Int,
    mView: ScrollablePanel
) : FloatBoxController(
    context,
    screenW,
    screenH,
    borderWidth,
    mView,
    true
), CameraPlayer, FloatBoxCallback {

    /** 原生悬浮窗位置管理工具 */
    private val positionHelper: FloatingViewWindow = FloatingViewWindow(context.applicationContext)

    /**
     * Set by openAtAnchor and cleared by close; show reads it to choose between opening the window
     * and only restarting boxView.
     */
    private var isOpened: Boolean = false
    /**
     * True from openAtAnchor until resetAnchorFlag sees positionHelper.remove() succeed, so a
     * failed remove leaves it set.
     */
    private var isAnchored: Boolean = false
    /**
     * Parameters from the last show call, compared with the next call's map by HashMap content
     * equality rather than identity.
     */
    private var cameraParam = HashMap<String, Any?>()

    override fun onAppBackground(isBack: Boolean) {}
    override fun dismiss() = close()

    override fun onDestroy() = close()

    /**
     * Sizes the helper to bigSize at savedPos first. It then sets both inner layouts to wrap
     * content (-2) with the border as padding, and only then lets notifyStateChanged and
     * applyLayoutForState resize the window for the current isSmall.
     */
    override fun onStart() {
        super.onStart()

        positionHelper.updateSizeAndPosition(
            bigSize.x, bigSize.y,
            savedPos.x, savedPos.y
        )

        val layout = boxRootView
        if (layout != null) {
            layout.findViewById<View>(R.id.cameraRootLayout).apply {
                setBackgroundColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.transparent))
                layoutParams.width = -2
                layoutParams.height = -2
            }

            layout.findViewById<View>(R.id.contentContainerLayout).apply {
                layoutParams.width = -2
                layoutParams.height = -2
                setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
            }
            layout.requestLayout()

            notifyStateChanged(isSmall)
            applyLayoutForState(isSmall)
        }
    }


    /**
     * Does nothing when the window is already small; otherwise it flips the flag and lets
     * syncSavedState store the position and resize. restore mirrors this.
     */
    override fun shrink() {
        if (isSmall) return
        isSmall = true
        syncSavedState()
    }

    override fun restore() {
        if (!isSmall) return
        isSmall = false
        syncSavedState()
    }

    override fun show(cameraInfo: HashMap<String, Any?>, anchorPoint: IntArray): Boolean {
        LogUtils.d("deviceCamera","open float")
        // The window's x is the anchor's x less the small width, and its y is a fixed 44dp. For
        // example, anchorPoint[0] = 1000 with smallSize.x = 300 gives an x of 700.
        val anchor = IntArray(2)
        anchor[1] = DensityUtils2.dp2px(44f)
        anchor[0] = anchorPoint[0] - smallSize.x

        // Compared before cameraParam is overwritten, so it reflects the previous call. In every
        // branch an open window only restarts boxView with the new map, and a closed one goes
        // through openAtAnchor, whose result is returned.
        val sameCamera = cameraParam == cameraInfo
        cameraParam = cameraInfo

        if (sameCamera) {
            if (isOpened) {
                boxView.applyParamsAndStart(cameraParam)
                return true
            } else {
                return openAtAnchor(anchor)
            }
        } else {
            if (!isOpened) {
                return openAtAnchor(anchor)
            }
            boxView.applyParamsAndStart(cameraParam)
        }
        return true
    }

    override fun close() {
        LogUtils.d("deviceCamera","close ${hashCode()}")
        isOpened = false
        isAnimating = false
        animator?.cancel()
        boxView.close()
        resetAnchorFlag()
    }

    fun openAtAnchor(anchorPoint: IntArray): Boolean {
        // Captured before isSmall and isDragging are cleared below; afterwards it could no longer
        // tell that the window was small or mid-drag.
        val resetNeeded = isSmall || isDragging
        isAnchored = true
        isOpened = true
        isDragging = false
        isSmall = false
        expandedPos.set(anchorPoint[0], anchorPoint[1])
        val result = applyPosition()
        // The camera starts only when the helper reports the window was added, and that result is
        // what the method returns. resetLayoutSize runs when showWindow succeeded, or else only
        // when the window was small or dragging before.
        val success = positionHelper.add()
        if (success) {
            boxView.applyParamsAndStart(cameraParam)
        }
        if (result) {
            resetLayoutSize()
            return success
        }
        if (resetNeeded) {
            resetLayoutSize()
        }
        return success
    }

    fun applyPosition(): Boolean {
        val success = showWindow()
        val layout = boxRootView ?: return success
        if (isSmall) {
            positionHelper.setSize(smallSize.x, smallSize.y)
            positionHelper.setGravityAndOffset(
                Gravity.START or Gravity.TOP,
                expandedPos.x, expandedPos.y
            )
        } else {
            positionHelper.setSize(bigSize.x, bigSize.y)
            positionHelper.setGravityAndOffset(
                Gravity.START or Gravity.TOP,
                collapsedPos.x, collapsedPos.y
            )
        }
        positionHelper.attachView(layout)
        return success
    }

    fun resetAnchorFlag() {
        if (!isAnchored) return
        if (positionHelper.remove()) isAnchored = false
    }

    fun resetLayoutSize() {
        // A missing root view skips the layout reset but still syncs the saved state.
        val layout = boxRootView ?: run {
            syncSavedState()
            return
        }
        // Uses safe calls here, so a missing view or null layout params is skipped, where onStart
        // would throw.
        layout.findViewById<View>(R.id.cameraRootLayout)?.apply {
            setBackgroundColor(ContextCompat.getColor(this@FloatCameraView.context, com.rentetia.ui.R.color.transparent))
            layoutParams?.let { params ->
                params.width = -2
                params.height = -2
            }
        }

        layout.findViewById<View>(R.id.contentContainerLayout).apply {
            layoutParams.width = -2
            layoutParams.height = -2
            setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
        }

        syncSavedState()
    }

    override fun applyLayoutForState(isSmall: Boolean) {
        if (isSmall) {
            positionHelper.updateSizeAndPosition(
                smallSize.x, smallSize.y,
                expandedPos.x, expandedPos.y
            )
        } else {
            positionHelper.updateSizeAndPosition(
                bigSize.x, bigSize.y,
                collapsedPos.x, collapsedPos.y
            )
        }
    }

    /**
     * Reads the helper's offset into savedPos before applyLayoutForState moves the window, so the
     * stored position is the one the user left.
     */
    private fun syncSavedState() {
        savedPos.set(positionHelper.offsetX, positionHelper.offsetY)
        applyLayoutForState(isSmall)
        notifyStateChanged(isSmall)
    }

    /**
     * Shows boardView again after onDragBegin hid it, and tells boxView the current mode.
     */
    override fun notifyStateChanged(isSmall: Boolean) {
        boxView.setSmallMode(isSmall)
        boxRootView?.apply {
            findViewById<View>(R.id.boardView).visibility = View.VISIBLE
            requestLayout()
        }
    }

    override fun onDragBegin() {
        super.onDragBegin()
        // Resizes the helper to -1 by -1 at offset 0,0, then switches the inner layouts to match
        // parent (-1) with a black background; onStart and resetLayoutSize undo this with wrap
        // content.
        positionHelper.updateSizeAndPosition(-1, -1, 0, 0)

        val layout = boxRootView
        if (layout != null) {
            layout.findViewById<View>(R.id.boardView).visibility = View.GONE

            // 重置内部布局参数及背景
            layout.findViewById<View>(R.id.cameraRootLayout).apply {
                setBackgroundColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.black))
                layoutParams.width = -1
                layoutParams.height = -1
            }

            layout.findViewById<View>(R.id.contentContainerLayout).apply {
                layoutParams.width = -1
                layoutParams.height = -1
                setPadding(0, 0, 0, 0)  // 全屏模式去掉 padding
            }

            boxView.resetLayout()
            layout.requestLayout()
        }
    }

    override fun onDragMove(dx: Int, dy: Int) {
        val layout = boxRootView ?: return
        // The small state adds the deltas to expandedPos and clamps it to 0..smallBound, writing
        // the clamped value back so the next move starts inside the bounds. For example, x = 950 +
        // 80 = 1030 against smallBound.x = 1000 becomes 1000.
        var x: Int
        var y: Int
        if (isSmall) {
            expandedPos.x += dx
            expandedPos.y += dy

            x = expandedPos.x
            y = expandedPos.y

            x = when {
                x > smallBound.x -> smallBound.x
                x < 0 -> 0
                else -> x
            }

            y = when {
                y > smallBound.y -> smallBound.y
                y < 0 -> 0
                else -> y
            }

            expandedPos.set(x, y)

            positionHelper.updatePosition(x, y)
        } else {
            // The big state starts from the helper's current offset instead of a stored field, and
            // clamps to 0..bigBound without saving the result.
            x = positionHelper.offsetX + dx
            y = positionHelper.offsetY + dy

            x = when {
                x > bigBound.x -> bigBound.x
                x < 0 -> 0
                else -> x
            }

            y = when {
                y > bigBound.y -> bigBound.y
                y < 0 -> 0
                else -> y
            }

            positionHelper.updatePosition(x, y)
        }

        layout.requestLayout()
    }
}
