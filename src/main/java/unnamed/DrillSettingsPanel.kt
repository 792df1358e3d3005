/*
 * Builds and runs the drill settings UI: a title bar (close, undo, redo, done) placed in topParent
 * and a settings panel (radius, depth, one-layer toggle, shape choice) placed in parent. Every
 * user edit is pushed straight to renderNotify, and attachViews pushes the full current state
 * again each time the panel is shown. Renderer feedback arrives through handleDrillState, which
 * attachViews registers, and updates progress, toasts and undo/redo enablement. The panel keeps
 * its own state in isSelected and selectedShape; selectedShape == -1 marks a panel that has never
 * been attached.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.helper.widget.Layer
import androidx.core.content.ContextCompat
import com.rentetia.jni.MultiSlice
import com.rentetia.modulecloudslice.R
import com.rentetia.ui.R.color

class DrillSettingsPanel(
    private val context: Context,
    val parent: FrameLayout,
    val topParent: FrameLayout,
    private val renderNotify: ModelRenderController,
) {

    /**
     * Both bindings are assigned in init, so they are ready before any public method can run.
     */
    lateinit var viewBinding: DrillSettingsBinding

    // 顶部 Drill Title ViewBinding 引用
    lateinit var drillTitleViewBinding: DrillTitleBinding

    /**
     * Shared by the close and done buttons; while null, close only cancels the drill and done does
     * nothing.
     */
    private var exitOutDrill: (() -> Unit)? = null

    /**
     * Title first, then settings; setupInputFilters runs inside initViewBinding, so the default
     * texts already reach renderNotify through the watchers during construction.
     */
    init {
        initDrillTitle()
        initViewBinding()
    }

    fun setExitOutDrillListener(exitOutDrill: (() -> Unit)?) {
        this.exitOutDrill = exitOutDrill
    }

    private fun initDrillTitle(){
        val tmpBinding = DrillTitleBinding.inflate(LayoutInflater.from(context))
        drillTitleViewBinding = tmpBinding

        // 44dp tall bar pushed below the status bar; attachViews later adds the root with its own
        // params, which replace these.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            DensityUtils2.dp2px(44f)
        )
        params.setMargins(params.leftMargin, StatusBarUtils.getStatusBarHeight(context), params.rightMargin, params.bottomMargin)
        tmpBinding.root.layoutParams = params

        // A StateListDrawable uses the first state set that matches, so the disabled entry must
        // come before the empty set, which matches any state.
        val drawableLeft = StateListDrawable().apply {
            addState(intArrayOf(-android.R.attr.state_enabled), ContextCompat.getDrawable(context, R.mipmap.m_cs_ic_revoke_left_2))
            addState(intArrayOf(), ContextCompat.getDrawable(context, R.mipmap.m_cs_ic_revoke_left))
        }
        val drawableRight = StateListDrawable().apply {
            addState(intArrayOf(-android.R.attr.state_enabled), ContextCompat.getDrawable(context, R.mipmap.m_cs_ic_revoke_right_2))
            addState(intArrayOf(), ContextCompat.getDrawable(context, R.mipmap.m_cs_ic_revoke_right))
        }
        tmpBinding.undoImage.setImageDrawable(drawableLeft)
        tmpBinding.redoImage.setImageDrawable(drawableRight)

        // Same first-match rule as the drawables: grey when disabled, white otherwise.
        val redoUndoColor = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(ContextCompat.getColor(context, color.c666666), ContextCompat.getColor(context, color.white))
        )
        tmpBinding.undoText.setTextColor(redoUndoColor)
        tmpBinding.redoText.setTextColor(redoUndoColor)

        val doneColor = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(ContextCompat.getColor(context, color.c666666), ContextCompat.getColor(context, color.white))
        )
        tmpBinding.doneText.setTextColor(doneColor)

        tmpBinding.closeText.clickWithTrigger { onCloseClicked(it) }
        tmpBinding.undoLayer.clickWithTrigger { onSelectLayerOn(it) }
        tmpBinding.redoLayer.clickWithTrigger { onSelectLayerOff(it) }
        tmpBinding.doneText.clickWithTrigger { onExitDrillClicked(it) }
    }
    private fun initViewBinding(){
        val tmpBinding =  DrillSettingsBinding.inflate(LayoutInflater.from(context))
        viewBinding = tmpBinding
        viewBinding.apply {
            oneLayerLayout.clickWithTrigger {onToggleSelected(it)}
            shapeOvalLayout.clickWithTrigger {onOvalClicked(it)}
            shapeTriangleLayout.clickWithTrigger {onTriangleClicked(it)}
            shapeSquareLayout.clickWithTrigger {onSquareClicked(it)}
        }
        // 添加EditText滤镜和TextWatcher
        setupInputFilters()
    }

    /**
     * 刷新打孔撤销/重做按钮状态
     */
    private fun updateButtonStates() {
        // The pair from the renderer is destructured as (can undo, can redo); done is enabled if
        // either is possible.
        val (canRevoke, canRestore) = renderNotify.getDrillUndoRedo()
        drillTitleViewBinding.apply {
            undoImage.isEnabled = canRevoke
            undoText.isEnabled = canRevoke
            redoImage.isEnabled = canRestore
            redoText.isEnabled = canRestore
            doneText.isEnabled = canRevoke || canRestore
        }
    }

    private fun setupInputFilters(){
        viewBinding.apply {
        drillRadiusEdit.hint = "0.01-20.00"
            // Set after the watcher is attached, so afterTextChanged fires and the renderer gets
            // radius 3.0 at construction.
            drillRadiusEdit.setText("3.0")
            drillRadiusEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    val text = p0?.toString()
                    // Empty or unparsable text, e.g. "" or "abc", falls back to 3.0f instead of
                    // reaching the renderer as an error.
                    val value = text?.toFloatOrNull() ?: 3.0f
                    renderNotify.setDrillRadius(value)
                }
            })
            // Appends two filters to any existing ones into a new array; because this runs after
            // the initial setText, that first "3.0" does not pass through them, while later
            // setText calls do.
            drillRadiusEdit.filters = drillRadiusEdit.filters?.plus(MaxDecimalsInputFilter())?.plus(ScaleRangeInputFilter(drillRadiusEdit, 20.0))
            drillDepthEdit.hint = "0.10-100.00"
            drillDepthEdit.setText("10.0")
            drillDepthEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Same fallback rule as the radius, with 10.0f as the default.
                override fun afterTextChanged(p0: Editable?) {
                    val text = p0?.toString()
                    val value = text?.toFloatOrNull() ?: 10.0f
                    renderNotify.setDrillDepth(value)
                }
            })
            // The 100.0 passed to ScaleRangeInputFilter matches the upper bound in the hint.
            drillDepthEdit.filters = drillDepthEdit.filters?.plus(MaxDecimalsInputFilter())?.plus(ScaleRangeInputFilter(drillDepthEdit, 100.0))
        }
    }


    /**
     * Starts true and is flipped on each click; the check view's selected state and the renderer
     * both mirror it.
     */
    private var isSelected = true
    private fun onToggleSelected(it: LinearLayout){
        isSelected = !isSelected
        viewBinding.oneLayerCheck.isSelected = isSelected
        renderNotify.setDrillOneLayer(isSelected)
    }


    /**
     * -1 until the first attach; then 0 oval, 1 triangle, 2 square, matching the branches in
     * updateShapeViews and the count table in attachViews.
     */
    private var selectedShape = -1
    private fun applyShapeBackground(
        view: FrameLayout,
        checked: Boolean
    ){
        val shapeActiveColor = ContextCompat.getColor(context, color.dn_E5F9ED_1C1E22)
        val shapeDefaultColor = ContextCompat.getColor(context, color.dn_white_1C1E22)
        val cornerRadius = DensityUtils2.dp2px(4f).toFloat()
        // mutate() lets this view's drawable be restyled without changing other views that share
        // the same drawable state; only a newly created drawable gets the 4dp corner radius.
        val gradientDrawable = if (view.background is GradientDrawable) {
            view.background.mutate() as GradientDrawable
        } else {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setCornerRadius(cornerRadius)
            }
        }
        if (checked) {
            //被选中：描边颜色 c00C651，背景色 dn_E5F9ED_1C1E22
            gradientDrawable.apply {
            setStroke(DensityUtils2.dp2px(0.5f), ContextCompat.getColor(context, com.rentetia.ui.R.color.c00C651))
            setColor(shapeActiveColor) }
        } else {
            //未被选中：描边颜色 dn_F1F3F8_1C1E22，背景色 dn_white_1C1E22
            gradientDrawable.apply {
                setStroke(DensityUtils2.dp2px(0.5f), ContextCompat.getColor(context, com.rentetia.ui.R.color.dn_F1F3F8_1C1E22))
                setColor(shapeDefaultColor)
            }
        }
        view.background = gradientDrawable
    }
    /**
     * Every shape is redrawn on each call so exactly the one matching selectedShape shows the
     * checked style and active icon, and any value outside 0..2 leaves all three unchecked.
     */
    private fun updateShapeViews(){
        viewBinding.apply {
            if(selectedShape == 0){
                applyShapeBackground(shapeOvalLayout,true)
                shapeOvalImage.setImageResource(R.mipmap.m_cs_ic_oval)
            }else{
                applyShapeBackground(shapeOvalLayout,false)
                shapeOvalImage.setImageResource(R.mipmap.m_cs_ic_oval_2)
            }
            if(selectedShape == 1){
                applyShapeBackground(shapeTriangleLayout,true)
                shapeTriangleImage.setImageResource(R.mipmap.m_cs_ic_triangle)
            }else{
                applyShapeBackground(shapeTriangleLayout,false)
                shapeTriangleImage.setImageResource(R.mipmap.m_cs_ic_triangle_2)
            }
            if(selectedShape == 2){
                applyShapeBackground(shapeSquareLayout,true)
                shapeSquareImage.setImageResource(R.mipmap.m_cs_ic_square)
            }else{
                applyShapeBackground(shapeSquareLayout,false)
                shapeSquareImage.setImageResource(R.mipmap.m_cs_ic_square_2)
            }
        }
    }

    /**
     * 圆形
     */
    private fun onOvalClicked(it:FrameLayout){
        selectedShape = 0
        updateShapeViews()
        // These counts must stay in sync with the when table in attachViews, which resends them on
        // every attach.
        renderNotify.setDrillCount(20)
    }
    /**
     * 三角形
     */
    private fun onTriangleClicked(it:FrameLayout){
        selectedShape = 1
        updateShapeViews()
        renderNotify.setDrillCount(3)
    }
    /**
     * 方形
     */
    private fun onSquareClicked(it:FrameLayout){
        selectedShape = 2
        updateShapeViews()
        renderNotify.setDrillCount(4)
    }


    private fun onCloseClicked(it:View){
        // Cancels the drill before leaving, unlike done, which leaves without cancelling.
        renderNotify.cancelDrill()
        exitOutDrill?.invoke()
    }

    private fun onSelectLayerOn( it:Layer) {
        // Button enablement is not refreshed here; it refreshes in updateButtonStates, called from
        // attachViews and from handleDrillState states 0 and 3.
        renderNotify.drillUndoRedo(true)
    }

    private fun onSelectLayerOff(it:Layer){
        renderNotify.drillUndoRedo(false)
    }

    private fun onExitDrillClicked(it:View){
        exitOutDrill?.invoke()
    }


    /**
     * 添加当前面板
     */
    fun attachViews(){
        (renderNotify as SliceRenderController).drillResultListener =
            this@DrillSettingsPanel::handleDrillState

        // The cast above throws ClassCastException if renderNotify is not a SliceRenderController;
        // both containers are cleared so only this panel's views remain in them.
        topParent.removeAllViews()
        topParent.addView(drillTitleViewBinding.root,FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Places the title 23dp from the top of topParent instead of the status bar margin set
            // in initDrillTitle.
            setMargins(0,DensityUtils2.dp2px(23f),0,0)
        })

        parent.removeAllViews()

        parent.addView(viewBinding.root)

        // First attach only: default toggle and oval shape. The radius 0.5f and depth 10.0f sent
        // here are followed by the edit-text values sent below, which are the last ones the
        // renderer receives.
        if(selectedShape == -1){
            renderNotify.setDrillRadius(0.5f)
            renderNotify.setDrillDepth(10.0f)
            isSelected = true
            viewBinding.oneLayerCheck.isSelected = isSelected
            selectedShape = 0
            updateShapeViews()
        }else{
            viewBinding.apply {
                // On later attaches an emptied field is refilled; setText fires the watcher, so
                // the default also reaches the renderer.
                if(drillRadiusEdit.text.isNullOrEmpty()){
                    drillRadiusEdit.setText("3.0")
                }
                if(drillDepthEdit.text.isNullOrEmpty()){
                    drillDepthEdit.setText("10.0")
                }
            }
        }

        // Drill mode is set first, then every parameter is pushed, so the renderer receives the
        // full state each time the panel is shown, not only on change.
        renderNotify.setOperateMode(MultiSlice.VIEWER_OPERATE_MODE_DRILL)
         //应用输入框中的参数，无效时使用默认值
        renderNotify.setDrillRadius(viewBinding.drillRadiusEdit.text?.toString()?.toFloatOrNull() ?: 3.0f)
        renderNotify.setDrillDepth(viewBinding.drillDepthEdit.text?.toString()?.toFloatOrNull() ?: 10.0f)
        renderNotify.setDrillOneLayer(isSelected)
        // Example: selectedShape 1 sends 3; any unlisted value sends 20, the same as the oval.
        val count = when(selectedShape){
            0 -> 20
            1 -> 3
            2 -> 4 //用4个点代表方形
            else -> 20
        }
        renderNotify.setDrillCount(count)
        updateButtonStates()
    }

    /**
     * 处理打孔状态变化
     */
    private fun handleDrillState(state: Int, progress: Int) {
        // 输入框为空时恢复默认值
        viewBinding.apply {
            // Runs for every state, so an emptied field is reset and, through its watcher, the
            // renderer gets 3.0 or 10.0 before the state is handled.
            if(drillRadiusEdit.text.isNullOrEmpty()){
                drillRadiusEdit.setText("3.0")
            }
            if(drillDepthEdit.text.isNullOrEmpty()){
                drillDepthEdit.setText("10.0")
            }
        }
        // progress is read only for state 6; states outside 0..6 change nothing beyond the refill
        // above.
        when (state) {
            // 刷新撤销/重做按钮状态
            0 -> updateButtonStates()
            // 显示进度条并重置进度
            1 -> {
                viewBinding.drillProgressLayout.visibility = View.VISIBLE
                // Progress is reset to 0 here so a new run does not start from the previous run's
                // value.
                viewBinding.drillProgressBar.progress = 0
            }
            // 打孔失败：隐藏进度条并提示
            2 -> {
                viewBinding.drillProgressLayout.visibility = View.GONE
                // 显示提示
                ToastUtils.showShortRes(R.string.m_cs_toast_drill_fail)
            }
            // 隐藏进度条并刷新撤销/重做按钮状态
            3 -> {
                viewBinding.drillProgressLayout.visibility = View.GONE
                updateButtonStates()
            }
            // 显示错误提示
            4 -> ToastUtils.showShort(context.resources.getString(R.string.m_cs_text_toast_23))
            // 显示错误提示
            5 -> ToastUtils.showShort(context.resources.getString(R.string.m_cs_text_toast_32))
            // 更新进度条
            6 -> {
                viewBinding.drillProgressBar.progress = progress
            }
            else -> {

            }
        }
    }
}
