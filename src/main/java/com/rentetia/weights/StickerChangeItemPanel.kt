/*
 * Builds one adjustment panel from four StickerChangeItemViewHelp rows (horizontal, vertical,
 * scale, rotate), all inflated into the same actionRoot. It relays each row's value changes to
 * whichever listener the caller has set. Every row's tran callback is wired once in the
 * constructor and reads the matching nullable field at call time, so set*Listener may be called at
 * any point after construction, and a null field simply drops the event. All rows share one
 * key-back path through notifyKeyBack. bindActionInfo pushes stored positions into the rows
 * without firing the tran callbacks, and ensureAttached places the inflated layout into the parent
 * container.
 */
package com.rentetia.weights

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.rentetia.weights.bean.ActionInfoBean
import com.rentetia.weights.view.CommonContainerBottomBaseView
import unnamed.ActionChangeBinding
import unnamed.DensityUtils2

class StickerChangeItemPanel {
    private val binding: ActionChangeBinding
    private val container: ViewGroup
    /**
     * Tran callbacks receive the value computed by a row and the raw seek bar progress, with 50 as
     * the centre; each of these four fields is fed by exactly one row.
     */
    private var tranX: ((tranX: Double, progress: Int) -> Unit)? = null
    private var tranY: ((tranX: Double, progress: Int) -> Unit)? = null
    private var scale: ((tranX: Double, progress: Int) -> Unit)? = null
    private var rotate: ((tranX: Double, progress: Int) -> Unit)? = null
    private var keyBack: ((height: Int) -> Unit)? = null
    private val widgetType: Int
    private var xOffsetHelper: StickerChangeItemViewHelp
    private var yOffsetHelper: StickerChangeItemViewHelp
    private var scaleHelper: StickerChangeItemViewHelp
    private var rotateHelper: StickerChangeItemViewHelp

    constructor(context: AppCompatActivity, parentView: ViewGroup, widgetType: Int) {
        container = parentView
        // Must be assigned before the helpers are built, because applyStyle in each also-block
        // reads widgetType.
        this.widgetType = widgetType
        binding = ActionChangeBinding.inflate(context.layoutInflater)
        // Each helper adds its own row to actionRoot in its constructor, so rows appear in the
        // order they are constructed here.
        xOffsetHelper = StickerChangeItemViewHelp(
            context,
            binding.actionRoot,
            StickerChangeItemViewHelp.StickerActionType.TYPE_HOR, widgetType
        ).also {
            // The lambda reads tranX when the row fires, not now, so a listener set after
            // construction is still reached.
            it.setTranListener { tran, progress ->
                tranX?.invoke(tran, progress)
            }
            it.setKeyBackListener {
                notifyKeyBack(it)
            }
            applyStyle(context, it)

        }
        yOffsetHelper = StickerChangeItemViewHelp(
            context,
            binding.actionRoot,
            StickerChangeItemViewHelp.StickerActionType.TYPE_VER, widgetType
        ).also {
            it.setTranListener { tran, progress ->
                tranY?.invoke(tran, progress)
            }
            it.setKeyBackListener {
                notifyKeyBack(it)
            }
            applyStyle(context, it)

        }
        scaleHelper = StickerChangeItemViewHelp(
            context,
            binding.actionRoot,
            StickerChangeItemViewHelp.StickerActionType.TYPE_SCALE, widgetType
        ).also {
            it.setTranListener { tran, progress ->
                scale?.invoke(tran, progress)
            }
            it.setKeyBackListener {
                notifyKeyBack(it)
            }
            applyStyle(context, it)

        }
        rotateHelper = StickerChangeItemViewHelp(
            context,
            binding.actionRoot,
            StickerChangeItemViewHelp.StickerActionType.TYPE_ROTATE, widgetType
        ).also {
            it.setTranListener { tran, progress ->
                rotate?.invoke(tran, progress)
            }
            it.setKeyBackListener {
                notifyKeyBack(it)
            }
            applyStyle(context, it)
        }
    }

    /**
     * Forwards the Int value reported by any of the four rows; does nothing while no listener is
     * set.
     */
    private fun notifyKeyBack(height: Int) {
        keyBack?.invoke(height)
    }

    fun setupImageStyle(context: Context, itemViewHelp: StickerChangeItemViewHelp) {
        // Both styles use the same 17dp bottom padding, center and progress drawables; they differ
        // in the container, input and colour resources.
        itemViewHelp.setBottomPadding(DensityUtils2.dp2px(17f))
        itemViewHelp.setTitleTextColor(
            ContextCompat.getColor(
                context,
                com.rentetia.ui.R.color.dn_black_EEEEEE
            )
        )
        itemViewHelp.setContainerBackground(R.drawable.action_bg_chage_image_change_light)
        itemViewHelp.setCenterViewBackground(R.drawable.action_shape_seekbar_center)
        itemViewHelp.setProgressBackground(R.drawable.action_image_progress_bg)
        itemViewHelp.setInputBackground(R.drawable.action_bg_right_light)
        itemViewHelp.setInputTextColor(
            ContextCompat.getColor(
                context,
                com.rentetia.ui.R.color.dn_black_EEEEEE
            )
        )
    }

    fun setupDefaultStyle(context: Context, itemViewHelp: StickerChangeItemViewHelp) {
        itemViewHelp.setBottomPadding(DensityUtils2.dp2px(17f))
        itemViewHelp.setTitleTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.white))
        itemViewHelp.setContainerBackground(R.drawable.action_image_progress_546599_bg)
        itemViewHelp.setCenterViewBackground(R.drawable.action_shape_seekbar_center)
        itemViewHelp.setProgressBackground(R.drawable.action_image_progress_bg)
        itemViewHelp.setInputBackground(R.drawable.action_bg_chage_image)
        itemViewHelp.setInputTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.white))
    }

    /**
     * Each row's setProgress suppresses its tran callback for this one update, so restoring saved
     * positions does not echo back to the listeners.
     */
    fun bindActionInfo(actionInfoBean: ActionInfoBean) {
        xOffsetHelper.setProgress(actionInfoBean.xOffsetPosition)
        yOffsetHelper.setProgress(actionInfoBean.yOffsetPosition)
        scaleHelper.setProgress(actionInfoBean.scalePosition)
        rotateHelper.setProgress(actionInfoBean.rotatePosition)
    }

    fun setKeyBackListener(block: ((height: Int) -> Unit)?) {
        keyBack = block
    }

    fun setTranXListener(block: ((tranX: Double, progress: Int) -> Unit)?) {
        this.tranX = block
    }

    fun setTranYListener(block: ((tranX: Double, progress: Int) -> Unit)?) {
        this.tranY = block
    }

    fun setRotateListener(block: ((tranX: Double, progress: Int) -> Unit)?) {
        rotate = block
    }

    fun setScaleListener(block: ((tranX: Double, progress: Int) -> Unit)?) {
        scale = block
    }
    /**
     * Picks the image style only when widgetType equals TYPE_IMAGE's index; every other value,
     * including unknown ones, gets the default style.
     */
    fun applyStyle(context: Context, itemViewHelp: StickerChangeItemViewHelp) {
        if (widgetType == CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index) {
            setupImageStyle(context, itemViewHelp)
        } else {
            setupDefaultStyle(context, itemViewHelp)
        }
    }
    /**
     * Only acts when the root is not in a window. The container is emptied first, so any other
     * views in it are removed. Calling this again while attached does nothing.
     */
    fun ensureAttached() {
        if (!binding.root.isAttachedToWindow) {
            container.removeAllViews()
            container.addView(binding.root)
        }
    }

}
