/*
 * Drives a collapsible slicing operation menu. setSliceType and refresh fill menuItems with either
 * the DLP or the FDM entries, and OperationAdapter, which is constructed over menuItems, renders
 * them, so the list is refilled before the adapter is notified. The constructor runs initViews,
 * which wires the toggle row, the RecyclerView and a right-rounded background. Item taps pass a
 * click check, go to the listener set by setOperateListener, and redraw the lay-flat row so its
 * checked icon and background can change. updateExpandState keeps the arrow and label in step with
 * the list's visibility.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuInfoBean
import com.rentetia.modulecloudslice.model.bean.MenuItem

/**
 * 切片操作菜单
 */
class ColorSliceMenu {

    private var viewBinding: ChooseDevicesBinding
    private var context: Context
    /**
     * Receives the tapped MenuInfoBean; while null, taps still redraw the lay-flat row but reach
     * no one.
     */
    private var operateListener: ((MenuInfoBean) -> Unit)? = null
    /**
     * Cleared and refilled in place by the fill methods and never reassigned, so the adapter built
     * on it in initViews keeps rendering it.
     */
    val menuItems = ArrayList<MenuInfoBean>()
    /**
     * Stored during construction by initViews so that refresh can redraw the rows after a refill.
     */
    var adapter: OperationAdapter? = null
    /**
     * Starts as FDM while menuItems is empty, so the first setSliceType(FDM) still fills the list
     * because of the isNotEmpty check.
     */
    private var sliceType = SliceType.FDM

    /**
     * initViews reads both viewBinding and context, so it must run after they are assigned.
     */
    constructor(context: Context, viewBinding: ChooseDevicesBinding) {
        this.context = context
        this.viewBinding = viewBinding
        initViews()
    }

    /**
     * 设置切片类型
     * @param sliceType 设置切片类型
     */
    fun setSliceType(sliceType: Int) {
        // Any value other than SliceType.DLP.v, including unknown ones, falls back to FDM.
        val sliceTypeFinal = if (sliceType == SliceType.DLP.v) SliceType.DLP else SliceType.FDM
        // Keeps the existing MenuInfoBean objects when the type is unchanged and the list is
        // filled; for example, a second refresh with the FDM value does not rebuild the items.
        if (this.sliceType == sliceTypeFinal && menuItems.isNotEmpty()) {
            return
        }
        this.sliceType = sliceTypeFinal
        if (this.sliceType == SliceType.DLP) {
            fillDlpMenu()
        } else {
            fillFdmMenu()
        }
    }

    /**
     * dlp 切片类型
     */
    private fun fillDlpMenu() {
        // Clearing first stops entries left over from the other slice type from staying in the
        // list.
        menuItems.clear()
        menuItems.add(MenuInfoBean(MenuItem.O_MOVE,R.string.m_cs_operation_move, R.mipmap.m_cs_ic_operate_move))
        menuItems.add(MenuInfoBean(MenuItem.O_SCALE,R.string.m_cs_menu_text_scale,R.mipmap.m_cs_ic_operate_scale))
        menuItems.add(MenuInfoBean(MenuItem.O_ROTATE,R.string.m_cs_rotation,R.mipmap.m_cs_ic_operate_rotate))
        menuItems.add(MenuInfoBean(MenuItem.O_CLONE,R.string.m_cs_operation_clone,R.mipmap.m_cs_ic_operate_clone))
        menuItems.add(MenuInfoBean(MenuItem.O_HOLLOW,R.string.m_cs_text_operation_hollow,R.mipmap.m_cs_ic_operate_hollow))
        menuItems.add(MenuInfoBean(MenuItem.O_DRILL,R.string.m_cs_text_operation_drill,R.mipmap.m_cs_ic_operate_drill))
        menuItems.add(MenuInfoBean(MenuItem.O_HIDDEN,R.string.m_cs_operation_hidden,R.mipmap.m_cs_ic_operate_hide))
        menuItems.add(MenuInfoBean(MenuItem.RESET,R.string.m_cs_setting_reset,R.mipmap.m_cs_ic_operate_reset))
        menuItems.add(MenuInfoBean(MenuItem.O_AUTO_LAYOUT,R.string.m_cs_operation_auto_layout,R.mipmap.m_cs_ic_operate_auto_layout))
        // Only lay-flat gets a fourth argument, the checked icon that convert shows when the item
        // is checked.
        menuItems.add(MenuInfoBean(MenuItem.O_LAY_FLAT,R.string.m_cs_operation_lay_flat,R.mipmap.m_cs_ic_operate_lay_flat,R.mipmap.m_cs_ic_operation_lay_flat_open))
    }

    /**
     * fdm 切片菜单
     */
    private fun fillFdmMenu() {
        // Holds eight entries. Lay-flat is the last one and is the only entry with a checked icon.
        menuItems.clear()
        menuItems.add(MenuInfoBean(MenuItem.O_MOVE,R.string.m_cs_operation_move, R.mipmap.m_cs_ic_operate_move))
        menuItems.add(MenuInfoBean(MenuItem.O_SCALE,R.string.m_cs_menu_text_scale,R.mipmap.m_cs_ic_operate_scale))
        menuItems.add(MenuInfoBean(MenuItem.O_ROTATE,R.string.m_cs_rotation,R.mipmap.m_cs_ic_operate_rotate))
        menuItems.add(MenuInfoBean(MenuItem.O_CLONE,R.string.m_cs_operation_clone,R.mipmap.m_cs_ic_operate_clone))
        menuItems.add(MenuInfoBean(MenuItem.O_HIDDEN,R.string.m_cs_operation_hidden,R.mipmap.m_cs_ic_operate_hide))
        menuItems.add(MenuInfoBean(MenuItem.RESET,R.string.m_cs_setting_reset,R.mipmap.m_cs_ic_operate_reset))
        menuItems.add(MenuInfoBean(MenuItem.O_AUTO_LAYOUT,R.string.m_cs_operation_auto_layout,R.mipmap.m_cs_ic_operate_auto_layout))
        menuItems.add(MenuInfoBean(MenuItem.O_LAY_FLAT,R.string.m_cs_operation_lay_flat,R.mipmap.m_cs_ic_operate_lay_flat,R.mipmap.m_cs_ic_operation_lay_flat_open))
    }

    private fun initViews() {
        // 操作菜单展开收起
        viewBinding.toggleLayout.onSingleClick {
            // Tapping the toggle row flips the visibility of the list and then updates the arrow
            // and label.
            toggleOperationList(
                viewBinding, this, it
            )
        }
        // recyclerview
        viewBinding.operationRv.layoutManager = LinearLayoutManager(context)
        viewBinding.operationRv.apply {
            adapter = OperationAdapter(menuItems).apply {
                this@ColorSliceMenu.adapter = this
                // Only child clicks arrive here, because convert registers operateItemLayout
                // through addOnClickListener.
                setOnItemChildClickListener { adapter, view, position ->
                    onOperationItemClick(this@ColorSliceMenu, adapter, view, position)
                }
            }
        }
        // 右侧圆角背景
        val bgColor = DensityUtils2.dp2px(4.0f).toFloat()
        val drawable = PaintDrawable(
            ContextCompat.getColor(
                context,
                com.rentetia.ui.R.color.c_CC1C1E22
            )
        ).apply {
            // bgColor holds a 4 dp radius in pixels. The eight values are x/y pairs for the
            // top-left, top-right, bottom-right and bottom-left corners, so only the right corners
            // are rounded.
            setCornerRadii(
                floatArrayOf(
                    0f, 0f, bgColor, bgColor, bgColor, bgColor, 0f, 0f
                )
            )
        }
        viewBinding.operationLayout.background = drawable
    }

    /**
     * 渲染菜单数据项
     */
    inner class OperationAdapter(list: List<MenuInfoBean>) :
        BaseQuickAdapter<MenuInfoBean, BaseViewHolder>(
            R.layout.m_cs_layout_render_operation_item, list
        ) {
        public override fun convert(helper: BaseViewHolder, item: MenuInfoBean?) {
            // A null item returns without binding, which leaves the recycled row as it was.
            item ?: return
            // Never reassigned, so every label gets the same colour.
            var textColor = com.rentetia.ui.R.color.c_EEEEEE
            // Views are recycled, so the else branch must clear the background; otherwise a row
            // could keep the lay-flat gradient.
            if (item.id == MenuItem.O_LAY_FLAT && item.isChecked) {
                // 平放状态下显示成选中状态
                helper.setImageResource(R.id.operationIv, item.iconCheckedId)
                val view = helper.getView<View>(R.id.operateItemLayout)
                setGradientBackground(view)
            } else {
                helper.setImageResource(R.id.operationIv, item.iconId)
                helper.getView<View>(R.id.operateItemLayout).background = null
            }
            val opNameTv = helper.getView<AppCompatTextView>(R.id.operationNameTv)
            opNameTv.apply {
                setText(item.name)
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        textColor
                    )
                )
            }
            helper.setText(R.id.operationNameTv, item.name)
            // Makes the whole row a child-click target that feeds onOperationItemClick.
            helper.addOnClickListener(R.id.operateItemLayout)
            // Separator lines by item: move passes false for both lines; scale through hidden pass
            // true only for smallLine; reset, auto layout and lay-flat pass true only for bigLine;
            // any other id passes false for both.
            when (item.id) {
                MenuItem.O_MOVE -> {
                    helper.setGone(R.id.smallLine, false)
                    helper.setGone(R.id.bigLine, false)
                }
                MenuItem.O_SCALE -> {
                    helper.setGone(R.id.smallLine, true)
                    helper.setGone(R.id.bigLine, false)
                }
                MenuItem.O_ROTATE -> {
                    helper.setGone(R.id.smallLine, true)
                    helper.setGone(R.id.bigLine, false)
                }
                MenuItem.O_CLONE -> {
                    helper.setGone(R.id.smallLine, true)
                    helper.setGone(R.id.bigLine, false)
                }
                MenuItem.O_HOLLOW -> {
                    helper.setGone(R.id.smallLine, true)
                    helper.setGone(R.id.bigLine, false)
                }
                MenuItem.O_DRILL -> {
                    helper.setGone(R.id.smallLine, true)
                    helper.setGone(R.id.bigLine, false)
                }
                MenuItem.O_HIDDEN -> {
                    helper.setGone(R.id.smallLine, true)
                    helper.setGone(R.id.bigLine, false)
                }
                MenuItem.RESET -> {
                    helper.setGone(R.id.smallLine, false)
                    helper.setGone(R.id.bigLine, true)
                }
                MenuItem.O_AUTO_LAYOUT -> {
                    helper.setGone(R.id.smallLine, false)
                    helper.setGone(R.id.bigLine, true)
                }
                MenuItem.O_LAY_FLAT -> {
                    helper.setGone(R.id.smallLine, false)
                    helper.setGone(R.id.bigLine, true)
                }
                else -> {
                    helper.setGone(R.id.smallLine, false)
                    helper.setGone(R.id.bigLine, false)
                }
            }

        }

    }

    /**
     * 背景选中
     */
    private fun setGradientBackground(bgView: View) {
        // Returns early when a GradientDrawable is already set, so repeated binds of a checked
        // lay-flat row do not build a new one.
        if (bgView.background != null && bgView.background is GradientDrawable) {
            return
        }
        // Both stops are colorPrimary, so the left-to-right gradient gives a flat fill.
        val colors = IntArray(2)
        colors[0] = ContextCompat.getColor(context, com.rentetia.ui.R.color.colorPrimary)
        colors[1] = ContextCompat.getColor(context, com.rentetia.ui.R.color.colorPrimary)
        val gradientDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            this.colors = colors
        }
        bgView.background = gradientDrawable

    }



    /**
     * 收缩/展开
     */
    private fun toggleOperationList(
        binding: ChooseDevicesBinding, menu: ColorSliceMenu, view: View
    ) {
        // expand is true when the list is showing now, so this tap hides it; operationRv and
        // switchLiner always change together.
        val expand = binding.operationRv.visibility == View.VISIBLE
        binding.operationRv.visibility = if (expand) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.switchLiner.visibility = if (expand) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Passes true after a collapse, which rotates the arrow 180 degrees and shows the expand
        // text.
        menu.updateExpandState(expand)
    }


    /**
     * 渲染菜单操作事件监听
     */
    private fun onOperationItemClick(
        menu: ColorSliceMenu, adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        // Taps that ClickUtils.isValidClick rejects are dropped before the item is looked up.
        if (!(ClickUtils.isValidClick())) {
            return
        }
        val item = adapter.getItem(position)
        // Acts only on MenuInfoBean rows tapped on operateItemLayout.
        if (item is MenuInfoBean && view.id == R.id.operateItemLayout) {
            menu.operateListener?.invoke(item)
            // The redraw runs after the listener, so if the listener changes isChecked on the
            // lay-flat item, convert shows the matching icon and background.
            if (MenuItem.O_LAY_FLAT == item.id) {
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * 监听渲染菜单点击事件
     */
    fun setOperateListener(operateListener: ((MenuInfoBean) -> Unit)?) {
        this.operateListener = operateListener
    }

    /**
     * 刷新菜单项
     */
    fun refresh(sliceType: Int) {
        // Shows the root, refills only if the type changed or the list is empty, redraws every
        // row, and then syncs the label with the list's current visibility.
        viewBinding.root.visibility = View.VISIBLE
        setSliceType(sliceType)
        adapter?.notifyDataSetChanged()
        updateExpandState(viewBinding.operationRv.visibility != View.VISIBLE)
    }

    /**
     * 展开菜单item
     */
    fun updateExpandState(isVisible: Boolean) {
        // true means the list is collapsed (refresh passes true when operationRv is not visible)
        // and gives a 180-degree arrow with the expand text; false gives 0 degrees with the
        // collapsed text.
        if (isVisible) {
            viewBinding.arrowIv.rotation = 180f
            viewBinding.expandTv.setText(R.string.m_cs_text_expand)
        } else {
            viewBinding.arrowIv.rotation = 0f
            viewBinding.expandTv.setText(R.string.m_cs_text_collapsed)
        }
    }


}
