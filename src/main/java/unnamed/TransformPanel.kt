/*
 * Builds a panel that moves models along X and Y with two ruler views, linked both ways to a
 * ModelRenderController. The constructor runs initViews, which inflates the binding and wires the
 * centre, reset and select-all buttons and the rulers. attachToParent must be called next: it
 * registers render callbacks, puts the panel in the parent, switches to translate mode and loads
 * the first values. refreshValues copies the controller's translate array into the rulers, and
 * ruler drags send values back through setTranslates, using the shared scaleValues array.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.weight.DecimalScaleRulerView
import com.rentetia.jni.MultiSlice
import com.rentetia.modulecloudslice.R
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

@Suppress("DEPRECATION")
class TransformPanel(
    private val context: Context,
    private val parent: FrameLayout,
    private val renderNotify: ModelRenderController
) {
    /**
     * Model IDs captured on attach or when select-all is turned on; select-all uses them when it
     * is turned off.
     */
    private var selectAll : IntArray? = null
    private lateinit var viewBinding: TransformPanelBinding
    private val unit = "mm"
    /**
     * Indices 0 and 2 are the X min and max, 1 and 3 the Y min and max, and 4 and 5 the current X
     * and Y; each refresh replaces the whole array.
     */
    private var scaleValues = FloatArray(6) { 0f }
    /**
     * Minimum gap in milliseconds between two toasts from the same ruler.
     */
    private var internal : Long = 2000

    /**
     * Time of the last toast for each ruler: slot 0 is the X ruler, slot 1 the Y ruler.
     */
    private val index = LongArray(2) { 0L }

    init {
        initViews()
    }

    /**
     * Throttles toasts for each ruler: after a toast at 10000 ms, a touch at 11500 is skipped
     * (1500 < 2000) and one at 12000 shows and stores 12000. The first touch always shows because
     * the slot starts at 0.
     */
    private fun showToast(lastTimeIndex : Int){
        if(System.currentTimeMillis() - this.index[lastTimeIndex] >= internal){
            this.index[lastTimeIndex] = System.currentTimeMillis()
            ToastUtils.show(context.resources.getString(R.string.m_cs_text_toast_5))
        }
    }

    /**
     * Clamps each controller value into its range before giving it to the ruler; for example X =
     * 250 with range -100..200 shows as 200mm. The clamped value stays in scaleValues, so a later
     * drag on the other ruler sends it to the controller. Passing false also refreshes the
     * select-all indicator.
     */
    private fun refreshValues(onlyTranslation: Boolean) {
        viewBinding.run {
            if(!onlyTranslation) {
                D.isSelected =
                    renderNotify.hasLoadedModels()
            }
            // Mode 1 is the same mode that the reset dialog passes to resetByMode.
            H.isSelected = renderNotify.hasAnyToReset(1)
            scaleValues = renderNotify.getTranslates()

            //x轴刻度尺
            scaleValues[4] = scaleValues[4].let { value ->
                when {
                    value < scaleValues[0] -> scaleValues[0]
                    value > scaleValues[2] -> scaleValues[2]
                    else -> value
                }
            }
            L.setRange(scaleValues[4], scaleValues[0],scaleValues[2],10)
            L.setCurrentValue(scaleValues[4])
            // toInt truncates toward zero, so -12.7 is shown as -12mm.
            K.text = "${scaleValues[4].toInt()}$unit"

            //y轴刻度尺
            scaleValues[5] = scaleValues[5].let { value ->
                when {
                    value < scaleValues[1] -> scaleValues[1]
                    value > scaleValues[3] -> scaleValues[3]
                    else -> value
                }
            }
            O.setRange(scaleValues[5], scaleValues[1],scaleValues[3],10)
            O.setCurrentValue(scaleValues[5])
            P.text = "${scaleValues[5].toInt()}$unit"
        }
    }

    /**
     * Only the confirm button resets. It refreshes translation only, leaving the select-all state
     * as it is, and turns off the reset button.
     */
    private fun showResetDialog() {
        // 创建并显示确认对话框
        val msg = context.resources.getString(R.string.m_cs_text_toast_28)
        MessageDialog2(
            context = context,
             message = msg,
            rightClickListener = { dialog, which ->
                // 执行重置逻辑
                dialog.dismiss()
                renderNotify.resetByMode(1) // 重置位移参数
                refreshValues(true) // 刷新界面显示
                viewBinding.H.isSelected = false
            }
        ).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }.show()
    }

    private fun initViews() {
        viewBinding = TransformPanelBinding.inflate(LayoutInflater.from(context))
        viewBinding.run {
            // 点击事件绑定
            F.clickWithTrigger {
                // Centring needs at least one selected model; with none, it shows the same toast
                // as an untouchable ruler.
                if (renderNotify.getSelectionCount() < 1) {
                    // 没有选中的模型，显示toast 提示
                    ToastUtils.show(context.resources.getString(R.string.m_cs_text_toast_5))
                } else {
                    renderNotify.centerSelectedModels()
                    ToastUtils.show(context.resources.getString(R.string.m_cs_text_toast_47))
                    refreshValues(true)
                }
            }
            H.clickWithTrigger {
                // The selected state of the reset button acts as its enabled flag; refreshValues
                // and ruler changes set it, and a confirmed reset clears it.
                if (it.isSelected) showResetDialog() // 只有允许重置时才执行
            }
            E.clickWithTrigger {
                D.isSelected = !D.isSelected

                if (D.isSelected) {
                    // 全选逻辑
                    selectAll = renderNotify.getModelIds().toIntArray()
                    renderNotify.setAllModelsSelected(true)

                } else {
                    // 取消全选逻辑
                    if (selectAll != null) {
                        // When the selection count still equals the number of remembered IDs,
                        // clears selection on them; otherwise passes them to selectModelsExcludly.
                        if (selectAll!!.size == renderNotify.getSelectionCount()) {
                            renderNotify.selectModels(selectAll!!, false)
                        }else {
                            renderNotify.selectModelsExcludly(selectAll!!, true)
                        }
                    }
                }
            }


            L.apply {
                // 配置刻度尺样式并初始化范围
                setupRuler(this)

                // 处理无法触摸的情况
                setUnableTouchListener {
                    showToast(0)
                }

                // 监听刻度值变化，更新显示并触发渲染
                setValueChangeListener { value ->
                    K.text = "${value.toInt()}$unit"
                    // Each drag sends both axes and takes the other axis from scaleValues, so that
                    // array must hold current values; the drag also makes reset available.
                    scaleValues[4] = value
                    renderNotify.setTranslates(value,scaleValues[5])
                    viewBinding.H.isSelected = true
                }
            }
            O.apply {
                setupRuler(this)
                setUnableTouchListener {
                    showToast(1)
                }
                setValueChangeListener { value ->
                    P.text = "${value.toInt()}$unit"
                    scaleValues[5] = value
                    renderNotify.setTranslates(scaleValues[4],value)
                    viewBinding.H.isSelected = true
                }
            }

            // 设置居中按钮背景渐变
            val colors = IntArray(2).apply {
                // Both colour stops are the same, so the gradient draws as a flat fill with
                // rounded corners.
                this[0] = ContextCompat.getColor(context, UiR.color.c69D394)
                this[1] = ContextCompat.getColor(context, UiR.color.c69D394)
            }

            val gradientDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                gradientType = GradientDrawable.LINEAR_GRADIENT
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                this.colors = colors
                cornerRadius = dp(4f).toFloat()
            }

            F.background = gradientDrawable


        }
    }

    private fun setupRuler(ruler: DecimalScaleRulerView) {
        // 基础样式配置
        ruler.run {
            // 两侧阴影效果由资源配置决定
            setSideShadow(context.resources.getBoolean(BaseR.bool.show_ruler_shaw))
            // 禁用两侧刻度显示
            setSidesShowRuler(false)
            // 配置刻度尺样式
            setStyle(
                dp(10f),
                dp(17f),
                dp(9f),
                dp(9f),
                dp(3f),
                dp(12f),
                ContextCompat.getColor(context, UiR.color.cCCCCCC),
                dp(1f),
                dp(2f)
            )
            // 设置刻度范围：初始0，范围-180到180
            setRange(0f, -180f, 180f, 10)
        }
    }

    /**
     * Must run after construction; the cast throws ClassCastException unless the controller is a
     * ModelDataRenderController2.
     */
    fun attachToParent() {
        // 配置渲染通知的各类回调事件
        (renderNotify as ModelDataRenderController2).run {
            setTranslateComplete {
                // 平移完成时刷新界面显示
                refreshValues(true)
            }
            setModelSelectEvent {
                // 模型选择状态改变时更新UI
                viewBinding.run {
                    val enabled = renderNotify.getSelectionCount() > 0 // 只有选中模型时才可操作
                    L.isEnabled = enabled
                    O.isEnabled = enabled
                }
                // False means the select-all indicator is read again as well.
                refreshValues(false) // 刷新数值显示
            }
            setLoadCompleteListener4 {
                // 模型加载完成时更新全选按钮状态
                viewBinding.D.isSelected = renderNotify.hasLoadedModels()
            }
        }

        // 添加面板到父容器
        parent.run {
            // Clearing the parent first means a second attach replaces the panel rather than
            // stacking another, but it also removes any other child views.
            removeAllViews () // 清除原先的子视图
            addView(viewBinding.root, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, dp(23f), 0, 0)
            })
        }

        // 设置操作模式和初始化数据
        renderNotify.setOperateMode(MultiSlice.VIEWER_OPERATE_MODE_TRANSLATE)
        // refreshValues may show select-all as on when models are loaded, so the first tap on E
        // turns it off and needs these IDs.
        selectAll = renderNotify.getModelIds().toIntArray() // 获取所有模型ID
        refreshValues(false) // 刷新数值显示
    }
}
