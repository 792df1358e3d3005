/*
 * Shows a bottom-sheet list of filter sections, where title rows expand into option rows and
 * spacer rows sit between them. onCreate sets the theme, and onCreateDialog fixes the sheet open
 * and not draggable. onCreateView inflates the binding, and onViewCreated sizes the sheet and
 * installs the adapter from the createAdapter hook. The adapter tracks selection in three ways: a
 * per-section selectedBean for single-select sections, each bean's own select flag for
 * multi-select ones, and one adapter-wide selected object for parentSingle sections.
 * expandDefaultItems and expandTitle read adapter, so they work only after onViewCreated has run.
 */
package com.rentetia.modulemodel.module.modelstorage.filter

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.ui.R.drawable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.Serializable
import unnamed.DialogFilterBinding
import unnamed.ScreenUtils
import unnamed.clickWithTrigger

open class BaseFilterDialogFragment : BottomSheetDialogFragment() {

    /**
     * 0，正常高度
     * 非0，高度直接85%
     */
    var heightType = 0
    /** Which filter this dialog shows (1: category type). */
    var filterId = 0
    /**
     * Assigned in onCreateView, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDataBind: DialogFilterBinding
    /**
     * Assigned in onViewCreated, which the expand helpers below rely on.
     */
    lateinit var adapter: ExpandableItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog builds the dialog, so the AppBottomSheet theme is applied to
        // it.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        // The sheet opens fully expanded with peekHeight 0 and cannot be dragged, so it never
        // rests half-open and is not dragged down to close.
        if (dialog is BottomSheetDialog) {
            dialog.behavior.apply {
                isDraggable = false
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = 0
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mDataBind = DialogFilterBinding.inflate(inflater)
        return mDataBind.root
    }

    /**
     * Subclasses override this to supply rows; the default adapter starts empty. It runs on every
     * onViewCreated, so each new view gets a fresh adapter and loses any earlier adapter-wide
     * selection.
     */
    open fun createAdapter(): ExpandableItemAdapter {
        return ExpandableItemAdapter(
            ArrayList()
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, a 2000 px screen gives a 1700 px sheet.
        if (heightType != 0) {
            mDataBind.root.apply {
                layoutParams.height = (ScreenUtils.getScreenHeight() * 0.85).toInt()
            }
        }

        mDataBind.closeButton.clickWithTrigger {
            dismiss()
        }
        mDataBind.filterList.layoutManager = LinearLayoutManager(
            requireContext()
        )
        adapter = createAdapter()
        mDataBind.filterList.adapter = adapter
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        mDataBind.root.visibility = View.VISIBLE
    }

    /**
     * A section header rendered with view type 0. isSingle makes its options radio buttons,
     * canDown allows expand and collapse, and parentSingle ties the header and its options into
     * the adapter-wide selected value through objects. defaultExpand marks it for
     * expandDefaultItems.
     */
    open class TitleItem(
        val name: String, val isSingle: Boolean = true,
        val canDown: Boolean = true, val parentSingle: Boolean = false,
        val objects: Serializable? = null, val defaultExpand: Boolean = false
    ) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
        /**
         * isSingle true selectedBean 表示当前选中的选项
         * */
        var selectedBean: CircleFilterTypeBean? = null
        override fun getItemType(): Int = 0
        override fun getLevel(): Int = 0
    }

    /**
     * A titled section of options: [bean] is the chosen option of a single-select section
     * (multi-select options carry their own select flag).
     */
    class CategoryItem(
        title: String, val isSingleSelect: Boolean = true,
        val isShowLine: Boolean = false, val checkMultiple: Boolean = false
    ) : TitleItem(title, isSingleSelect) {
        /**
         * Reads and writes the same selectedBean, as addSelected also does.
         */
        var bean: CircleFilterTypeBean?
            get() = selectedBean
            set(value) { selectedBean = value }

        fun addSelected(bean: CircleFilterTypeBean) {
            selectedBean = bean
        }
    }

    /**
     * An option row of view type 1 under a TitleItem. selectListener receives the new checked
     * state after a click outside parentSingle sections.
     */
    class ContentItem(
        val bean: CircleFilterTypeBean,
        var value: Any? = null,
        /**
         * 是否可选
         * */
        var isEnable: Boolean = true,
        val selectListener: ((isSelect: Boolean) -> Unit)? = null,
    ) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
        override fun getItemType(): Int = 1
        override fun getLevel(): Int = 1
    }

    /**
     * A divider row, drawn with the line layout and given no binding in convert.
     */
    class SpacerItem : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
        override fun getItemType(): Int = 4
        override fun getLevel(): Int = 0
    }

    open class ExpandableItemAdapter(data: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        /**
         * 当前选中的对象
         * */
        var selected: Serializable? = null

        init {
            // The type codes 0, 1 and 4 match getItemType of TitleItem, ContentItem and
            // SpacerItem.
            addItemType(
                0, R.layout.m_model_item_helper_title,
            )
            addItemType(
                1, R.layout.m_model_item_helper_content,
            )
            addItemType(
                4,
                R.layout.m_model_item_helper_line_item,
            )
        }

        /**
         * Returns the index of the first row whose title objects or option bean.objects equals
         * selected by ==, or -1. For example, with selected still null, any title whose objects is
         * null matches.
         */
        fun selectedPosition(): Int {
            return data.withIndex().firstOrNull {
                when (val item = it.value) {
                    is TitleItem -> {
                        item.objects == selected
                    }

                    is ContentItem -> {
                        item.bean.objects == selected
                    }

                    else -> false
                }
            }?.index ?: -1
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            when (helper.itemViewType) {
                0 -> {
                    item as TitleItem
                    // A title with an empty name is collapsed to zero height and returns early, so
                    // it gets no radio, text or click handler.
                    if (item.name.isEmpty()) {
                        helper.itemView.visibility = View.GONE
                        helper.itemView.layoutParams.apply {
                            height = 0
                        }
                        // Reassigning the params makes the view lay out again, so the new height
                        // takes effect.
                        helper.itemView.layoutParams = helper.itemView.layoutParams
                        return
                    } else {
                        // Rows are recycled, so a row hidden for an empty title must be restored
                        // here.
                        helper.itemView.visibility = View.VISIBLE
                        helper.itemView.layoutParams.apply {
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        helper.itemView.layoutParams = helper.itemView.layoutParams
                    }
                    if (item.parentSingle) {
                        val radioIv = helper.getView<View>(R.id.radioIv)
                        radioIv.apply {
                            isSelected = selected == item.objects
                            visibility = View.VISIBLE
                            clickWithTrigger {
                                // The old position is found before selected is overwritten, and
                                // that row is redrawn so its radio clears.
                                val p = selectedPosition()
                                selected = item.objects
                                isSelected = true
                                if (p >= 0) {
                                    notifyItemChanged(p)
                                }
                            }
                        }
                    } else {
                        helper.getView<View>(R.id.radioIv).apply {
                            visibility = View.GONE
                            setOnClickListener(null)
                        }
                    }
                    helper.setText(R.id.title, item.name)
                    helper.itemView.setOnClickListener {
                        if (!item.canDown) return@setOnClickListener
                        // The position is read at click time because expanding or collapsing
                        // sections shifts the rows.
                        val pos = helper.bindingAdapterPosition
                        if (item.isExpanded) {
                            collapse(pos)
                        } else {
                            expand(pos)
                        }
                    }
                    helper.getView<AppCompatImageView>(R.id.arrowIv).apply {
                        visibility = if (item.canDown) View.VISIBLE else View.GONE
                        // The arrow points down when collapsed and turns 180 degrees when
                        // expanded.
                        if (!item.isExpanded) {
                            rotation = 0f
                        } else {
                            rotation = 180f
                        }
                    }
                }

                1 -> {
                    item as ContentItem
                    // If no parent is found, getOrNull yields null and the row behaves as a
                    // multi-select checkbox.
                    val pos = getParentPosition(item)
                    val parent = data.getOrNull(pos) as? TitleItem
                    /**
                     *   isSingle true selectedBean 表示当前选中的选项
                     * */
                    helper.setText(R.id.title, item.bean.getNameStr(helper.itemView.context))
                    val checkBox = helper.getView<AppCompatImageView>(R.id.radioIv)
                    // Single-select sections show radios checked against the section's
                    // selectedBean, while other sections show checkboxes driven by each bean's
                    // select flag.
                    if (parent?.isSingle == true) {
                        checkBox.apply {
                            setImageResource(com.rentetia.ui.R.drawable.bg_radio_button)
                            isSelected = parent.selectedBean == item.bean
                        }
                    } else {
                        checkBox.apply {
                            setImageResource(com.rentetia.ui.R.drawable.bg_check_box)
                            isSelected = item.bean.select
                        }
                    }

                    // In parentSingle sections the adapter-wide selected overrides the state set
                    // above, and a click here does not call selectListener.
                    if (parent?.parentSingle == true) {
                        checkBox.apply {
                            isSelected = selected == item.bean.objects
                            helper.itemView.clickWithTrigger {
                                val p = selectedPosition()
                                selected = item.bean.objects
                                isSelected = true
                                if (p >= 0) {
                                    notifyItemChanged(p)
                                }
                            }
                        }
                    } else {
                        helper.itemView.setOnClickListener {
                            if (parent?.isSingle == true) {
                                // Tapping the option that is already chosen changes nothing and
                                // fires no listener.
                                if (parent.selectedBean == item.bean) {
                                    return@setOnClickListener
                                }
                                // This locates the previously chosen option row so that
                                // notifyItemChanged can redraw it without its radio.
                                val find = parent.subItems.find {
                                    (it as? ContentItem)?.bean == parent.selectedBean
                                }
                                parent.selectedBean = item.bean
                                val index = data.indexOf(find)
                                notifyItemChanged(index)
                                checkBox.isSelected = true
                            } else {
                                // The toggle is stored in bean.select, so it survives when the row
                                // is rebound.
                                checkBox.isSelected = !checkBox.isSelected
                                item.bean.select = checkBox.isSelected
                            }
                            // In single-select sections this value is always true.
                            item.selectListener?.invoke(checkBox.isSelected)
                        }
                    }
                }
            }
        }
    }

    /**
     * 展开默认展开条目
     * 循环展开，直到没有默认展开条目
     *
     */
    fun expandDefaultItems() {
        // The scan restarts after each expand because inserted children shift indices and may hold
        // more default-expand titles. Each pass expands one title, so the loop ends once none
        // remain collapsed.
        while (true) {
            val index = adapter.data.withIndex().firstOrNull {
                (it.value as? TitleItem)?.let { title ->
                    title.defaultExpand && !title.isExpanded
                } == true
            }?.index ?: return
            adapter.expand(index)
        }
    }

    fun expandTitle(t: TitleItem) {
        // Titles are matched by name, so the first title with that name is expanded, and nothing
        // happens when none matches.
        val index = adapter.data.withIndex().firstOrNull {
            (it.value as? TitleItem)?.name == t.name
        }?.index
        if (index != null) adapter.expand(index)
    }

}
