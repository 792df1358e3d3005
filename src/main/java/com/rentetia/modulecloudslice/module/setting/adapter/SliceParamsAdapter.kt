/*
 * Shows print-slicing parameters as one flat list in which each menu is a title row followed by
 * one row per child parameter. getItemCount and getItem walk the menus on every call to map a
 * position onto a menu or child, and convert picks a binder by view type. Every binder reads
 * current values, ranges and descriptions from dataHelper and registers child click listeners, so
 * resets, pickers and switches are handled by whoever listens on this adapter. Input rows keep
 * their TextWatcher in the EditText tag, and the pending submitAction is run once or dropped when
 * the field loses focus.
 */
package com.rentetia.modulecloudslice.module.setting.adapter

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.ParamsType
import com.rentetia.cloudslice.model.bean.Adhesion
import com.rentetia.cloudslice.model.bean.SupportPlacement
import com.rentetia.cloudslice.model.bean.SupportStructure
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuInfoBean
import com.rentetia.modulecloudslice.model.bean.MenuItem
import com.rentetia.modulecloudslice.model.bean.ParamsUiBean
import com.rentetia.modulecloudslice.module.setting.PatternListFragment
import unnamed.ParamsDataHelper
import unnamed.MaxDecimalsInputFilter as ParamsInputFilter
import unnamed.PrintParamRules
import com.rentetia.modulecloudslice.module.choosecut.SpacingDecoration

/**
 * Only MenuInfoBean entries of the list produce rows; their children are not in data themselves
 * and reach the list through getItem.
 */
class SliceParamsAdapter(private val ctx: Context, list: ArrayList<MenuInfoBean>, val dataHelper: ParamsDataHelper) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
    /**
     * Maps each itemType to a layout; convert uses the same numbers, so a type added here also
     * needs a branch there and in convertPayloads if it takes payloads.
     */
    init {
        addItemType(0, R.layout.m_cs_item_slice_params_title)
        addItemType(1, R.layout.m_cs_item_slice_params_input)
        addItemType(2, R.layout.m_cs_item_slice_params_type)
        addItemType(3, R.layout.m_cs_item_slice_params_switch)
        addItemType(4, R.layout.m_cs_item_support_type)
        addItemType(7, R.layout.m_cs_item_support_structure)
        addItemType(5, R.layout.m_cs_item_adhesion_type)
        addItemType(6, R.layout.m_cs_item_slice_params_tip_switch)
    }

    /**
     * Built-in adhesion choices with local icons. parseAdhesionOptions uses them as the whole list
     * when the range carries no JSON array, and as an icon lookup by key otherwise. Building them
     * calls ctx.getString, so ctx must be usable when the adapter is constructed.
     */
    val adhesionItems = arrayListOf<CommonItemBean>(
        CommonItemBean(
            iconId = R.mipmap.m_cs_ic_plate_4,
            name = ctx.getString(R.string.m_cs_text_adhesion_none),
            key = Adhesion.None.v
        ),
        CommonItemBean(
            iconId = R.mipmap.m_cs_ic_plate_2,
            name = ctx.getString(R.string.m_cs_text_adhesion_skirt),
            key = Adhesion.Skirt.v
        ),
        CommonItemBean(
            iconId = R.mipmap.m_cs_ic_plate_1,
            name = ctx.getString(R.string.m_cs_text_adhesion_brim),
            key = Adhesion.Brim.v
        ),
        CommonItemBean(
            iconId = R.mipmap.m_cs_ic_plate_3,
            name = ctx.getString(R.string.m_cs_text_adhesion_raft),
            key = Adhesion.Raft.v
        ),
        CommonItemBean(
            iconId = R.mipmap.m_cs_ic_plate_5,
            name = ctx.getString(R.string.m_cs_text_adhesion_simple_raft),
            key = Adhesion.SimpleRaft.v
        ),
        CommonItemBean(
            iconId = R.mipmap.m_cs_ic_plate_6,
            name = ctx.getString(R.string.m_cs_text_adhesion_Lace),
            key = Adhesion.Lace.v
        )
    )

    /**
     * Pending action; runSubmitAction runs it at most once, and losing focus in an input row
     * clears it without running it.
     */
    private var submitAction: (() -> Unit)? = null

    /**
     * Counts positions the same way as getItemCount: a menu takes one position and each child one
     * more. With menu A (2 children) and menu B (1 child), 0 is A, 1 and 2 are A's children, 3 is
     * B and 4 is B's child; 5 or a negative position returns null.
     */
    override fun getItem(position: Int): MultiItemEntity? {
        var index = 0
        data.forEach { item ->
            if (item is MenuInfoBean) {
                if (index == position) {
                    return@getItem item
                }
                index += 1
                item.childList.forEach { child ->
                    if (index == position) {
                        return@getItem child
                    }
                    index += 1
                }
            }
        }
        return null
    }

    /**
     * Matches by id rather than identity and returns the title row's flat position, or -1 if no
     * menu has that id.
     */
    fun indexOfMenu(item: MenuInfoBean): Int {
        repeat(itemCount) {
            val itemIt = getItem(it)
            if (itemIt is MenuInfoBean && itemIt.id == item.id) {
                return it
            }
        }
        return -1
    }

    /**
     * 刷新指定key对应的项
     * @param payload 局部刷新标识，为空时整项刷新
     */
    fun notifyParamChanged(key: ParamsFDMKey, payload: Any? = null) {
        // Only the first row whose key matches is refreshed. A non-null payload goes through
        // convertPayloads, which for input rows only updates the linked highlight.
        repeat(itemCount) { position ->
            val item = getItem(position)
            if (item is ParamsUiBean && item.key == key) {
                if (payload != null) {
                    notifyItemChanged(position, payload)
                } else {
                    notifyItemChanged(position)
                }
                return
            }
        }
    }

    fun setEditTextValue(editText: AppCompatEditText?, key: ParamsFDMKey, value: String) {
        // Integer keys truncate through Float, so "12.7" becomes "12" and "abc" becomes "0". Other
        // keys go through Float.toString, so "3" shows as "3.0" and unparsable text as "0.0".
        val str = if (key.type == ParamsType.INT.v) {
            value.toFloatOrNull()?.toInt()?.toString() ?: "0"
        } else (value.toFloatOrNull() ?: 0f).toString()

        editText?.apply {
            setText(str)
            // Puts the caret after the new text; a null editText makes the whole call do nothing.
            setSelection(getText()?.length ?: 0)
        }
    }

    //执行待提交的操作后清空
    fun runSubmitAction() {
        // Cleared after the call so the same action cannot fire twice.
        submitAction?.invoke()
        submitAction = null
    }

    fun updateDescVisibility(helper: BaseViewHolder, key: ParamsFDMKey) {
        val desc = dataHelper.getDescription(key.v)
        // The description icon is shown only when dataHelper has non-blank text for the key, and
        // its click is always registered.
        helper.setGone(R.id.descIv, desc.isNotBlank()).addOnClickListener(R.id.descIv)
    }

    fun updateResetIcon(
        resetIv: AppCompatImageView?,
        key: ParamsFDMKey,
        title: Any,
        check: Boolean = true
    ) {
        // An Int title is read as a string resource, anything else by toString, so both resource
        // ids and plain names work.
        val menuIdString = if (title is Int) ctx.getString(title) else title.toString()
        val resetVisibility = if (check) {
            val defaultId = dataHelper.controller.keywordExposed.value
            // The icon is visible only when check is true, the title contains the controller's
            // exposed keyword and dataHelper reports the key as not changed.
            menuIdString.contains(defaultId ?: "") && !dataHelper.isChanged(key)
        } else false

        resetIv?.visibility = if (resetVisibility) View.VISIBLE else View.GONE
    }

    /**
     * Every call walks all menus, so the count always matches what getItem can return. The example
     * in getItem gives 5.
     */
    override fun getItemCount(): Int {
        var count = 0
        data.forEach { entity ->
            if (entity is MenuInfoBean) {
                count += 1
                count += entity.childList.size
            }
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // A position with no item falls back to 0, the title layout.
        return getItem(position)?.itemType ?: 0
    }

    /**
     * The casts make the view type a contract: type 0 rows must be MenuInfoBean and the other
     * types ParamsUiBean, or a ClassCastException is thrown.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        if (item == null) return
        when (helper.itemViewType) {
            0 -> convertTitle(helper, item as MenuInfoBean)
            1 -> convertInput(helper, item as ParamsUiBean)
            2 -> convertType(helper, item as ParamsUiBean)
            3 -> convertSwitch(helper, item as ParamsUiBean)
            4 -> convertSupportPlacement(helper, item as ParamsUiBean)
            7 -> convertSupportStructure(helper, item as ParamsUiBean)
            5 -> convertAdhesionTypeItem(helper, item as ParamsUiBean)
            6 -> convertTipSwitch(helper, item as ParamsUiBean)
            else -> {}
        }
    }

    /**
     * Any non-empty payload on an input row refreshes only the linked highlight, which leaves the
     * text and caret of a field being edited alone. Payloads on other row types change nothing.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: MultiItemEntity?, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            when (helper.itemViewType) {
                1 -> {
                    // 仅更新联动状态，不重复设置文本
                    val data = item as? ParamsUiBean ?: return
                    helper.getView<AppCompatEditText>(R.id.inputEdit)?.let {
                        it.isSelected = dataHelper.isLinked(data.key)
                    }
                }
                else -> {}
            }
        } else {
            // 否则走全量更新
            convert(helper, item)
        }
    }
    /**
     * 菜单标题
     * **/
    private fun convertTitle(helper: BaseViewHolder, menuInfoBean: MenuInfoBean) {
        // The title's reset icon is tied to ADHESION_TYPE and only considered for the PLATE menu;
        // for other menus check is false, so it stays hidden.
        helper.setText(R.id.groupTitleTv, menuInfoBean.name)
            .getView<AppCompatImageView>(R.id.titleResetIv).let {
                updateResetIcon(
                    it,
                    ParamsFDMKey.ADHESION_TYPE,
                    menuInfoBean.name,
                    menuInfoBean.id == MenuItem.PLATE
                )
                helper.addOnClickListener(R.id.titleResetIv)
            }
        if (menuInfoBean.id != MenuItem.PLATE) {
            // Other menus hide the description icon, which a recycled PLATE title could have left
            // visible.
            helper.setGone(R.id.descIv, false)
        } else {
            updateDescVisibility(helper, ParamsFDMKey.ADHESION_TYPE)
        }
    }

    /**
     * 输入框类型
     * **/
    fun convertInput(helper: BaseViewHolder, data: ParamsUiBean) {
        updateDescVisibility(helper, data.key)

        // 设置标题
        helper.setText(R.id.inputTitleText, ctx.getString(data.str))
        val editText = helper.getView<AppCompatEditText>(R.id.inputEdit)
        // 联动高亮
        editText.isSelected = dataHelper.isLinked(data.key)

        (editText.tag as? TextWatcher)?.let {
            // The attached watcher belongs to the previously bound bean, so it is detached here and
            // a new one is attached below, after the text is set.
            editText.removeTextChangedListener(it)
            editText.tag = null
        }

        // The text is set while no watcher is attached, so filling the field does not look like
        // user input.
        setEditTextValue(editText, data.key, dataHelper.getFdmValue(data.key))

        val range = dataHelper.getFdmRange(data.key)
        // The hint shows the allowed range, for example "0~100" for min 0 and max 100.
        val hintString = String.format("%s~%s", range.minValue, range.maxValue)

        editText.hint = hintString

        // Filters survive view recycling, so the decimal filter from a previous bind is removed
        // first; otherwise filters would pile up on each bind.
        editText.filters = editText.filters.filterNot { it is ParamsInputFilter }.toTypedArray()
        // Integer keys get no decimal filter, and the input type depends on whether the range
        // allows negative values.
        if (data.key.type == ParamsType.INT.v) {
            editText.inputType = if (range.getMinValue(0f) < 0f) 0x1002 else InputType.TYPE_CLASS_NUMBER
        } else {
            // Non-integer keys get a decimal filter built from the rule kind that PrintParamRules
            // reports for this key.
            val kind = PrintParamRules.instance.keyKind(data.key.v, true)
            editText.filters = editText.filters?.plus(ParamsInputFilter(kind))
            editText.inputType = if (range.getMinValue(0f) < 0f) 0x3002 else 0x2002
        }

        val resetIv = helper.getView<AppCompatImageView>(R.id.inputResetIv)
        helper.setText(R.id.inputUnitTv, data.unit)

        // The previous watcher was cleared above, so this always attaches a fresh watcher bound to
        // the current bean, range and reset icon, and stores it in the tag for the next rebind.
        if (editText.tag == null || editText.tag !is TextWatcher) {
            val watcher = InputTextWatcher(range, this, editText, data, resetIv)
            editText.addTextChangedListener(watcher)
            editText.tag = watcher
        }

        // 失去焦点时恢复为当前参数值
        editText.setOnFocusChangeListener { _, b ->
            if (!b) {
                // Leaving the field drops any pending submit, so an unconfirmed edit is never
                // applied later.
                submitAction = null
                val value = editText.text.toString().trim().toFloatOrNull()
                val fdmValue = dataHelper.getFdmValue(data.key)
                // Compared as numbers, so "0.20" against a stored "0.2" is kept, while "0.25", an
                // empty field or non-numeric text is replaced by the stored value.
                if (value == null || value != dataHelper.getFdmValue(data.key).trim().toFloatOrNull()) {
                    // autoSet is set before the text is rewritten, which reaches the watcher
                    // attached above.
                    data.autoSet=true
                    setEditTextValue(editText, data.key, fdmValue)
                }
            }
        }
        updateResetIcon(resetIv, key = data.key, title = data.str)
        helper.addOnClickListener(R.id.inputResetIv)
    }

    /**
     * 类型选择器
     * **/
    fun convertType(helper: BaseViewHolder, data: ParamsUiBean) {
        // Only infill and support patterns have an option list, and the stored value is then shown
        // under its display name.
        updateDescVisibility(helper, data.key)
        helper.setText(R.id.typeTitleTv, ctx.getString(data.str))
        val fdmKey = data.key
        // 首先通过key获取对应的类型
        val typeArr = when (fdmKey) {
            //填充样式
            ParamsFDMKey.INFILL_PATTERN -> {
                PatternListFragment.buildInfillPatterns(dataHelper.getFdmRange(data.key))
            }

            //支撑样式
            ParamsFDMKey.SUPPORT_PATTERN -> {
                 PatternListFragment.buildStandardPatterns(dataHelper.getFdmRange(data.key))
            }
            else->{
                null
            }
        }

        typeArr?.let {
            // Keys are compared ignoring spaces; if no option matches, the raw stored value is
            // shown.
            var target = dataHelper.getFdmValueOrDefault(data.key)
            for (item in typeArr) {
                if (ParamsDataHelper.isSameIgnoringSpaces(item.key, target)) {
                    target = item.name
                    break
                }
            }
            helper.setText(R.id.typeEditText, target)
        }

        // 更新重置按钮显示
        val iv = helper.getView<AppCompatImageView>(R.id.typeResetIv)
        // Reset and picker clicks are only registered here and are handled by the adapter's child
        // click listener.
        updateResetIcon(iv,key=data.key,data.str)
        helper.addOnClickListener(R.id.typeResetIv)
                .addOnClickListener(R.id.typeClickView)
    }

    /**
     * 开关
     * **/
    fun convertSwitch(helper: BaseViewHolder, data: ParamsUiBean) {
        updateDescVisibility(helper, data.key)
        helper.setText(R.id.switchTitleTv, ctx.getString(data.str))

        // load switch current value
        val value = if (data.key == ParamsFDMKey.Z_SEAM_TYPE) {
            val seamType = dataHelper.getFdmValue(ParamsFDMKey.Z_SEAM_TYPE)
            val seamCorner = dataHelper.getFdmValue(ParamsFDMKey.Z_SEAM_CORNER)
            ParamsDataHelper.isSharpestInnerCorner(seamType, seamCorner)
        } else dataHelper.getFdmValue(data.key).toBoolean()

        helper.getView<AppCompatImageView>(R.id.switchUnitIv).let {
            it.setImageResource(if (value) com.rentetia.baselibrary.R.mipmap.icon_switch_checked else com.rentetia.baselibrary.R.mipmap.icon_switch_normal)
        }

        helper.getView<AppCompatImageView>(R.id.switchResetIv).let {
            updateResetIcon(it,key=data.key,data.str)
            helper.addOnClickListener(R.id.switchResetIv)
        }

        // The icon is not toggled here; the click listener must change the value and refresh the
        // row.
        helper.addOnClickListener(R.id.switchUnitIv)
    }
    /**
     * 提示+开关
     * **/
    fun convertTipSwitch(helper: BaseViewHolder, data: ParamsUiBean) {
        updateDescVisibility(helper, data.key)
        helper.setText(R.id.tipSwitchTitleTv, ctx.getString(data.str))
        // This layout shows the unit field as the tip text next to the switch.
        helper.setText(R.id.switchTipsTv, data.unit)
        // load switch current value
        val value = dataHelper.getFdmValue(data.key).toBoolean()
        helper.getView<AppCompatImageView>(R.id.tipSwitchUnitIv).let {
            it.setImageResource(if (value) com.rentetia.baselibrary.R.mipmap.icon_switch_checked else com.rentetia.baselibrary.R.mipmap.icon_switch_normal)
        }
        helper.getView<AppCompatImageView>(R.id.tipSwitchResetIv).let {
            updateResetIcon(it,key=data.key,data.str)
            helper.addOnClickListener(R.id.tipSwitchResetIv)
        }
        helper.addOnClickListener(R.id.tipSwitchUnitIv)
    }


    /**
     * 支撑结构选择
     * **/
    fun convertSupportStructure(helper: BaseViewHolder, item: ParamsUiBean) {
        updateDescVisibility(helper, item.key)
        helper.setText(R.id.structureTv, ctx.getString(item.str))

        // 更新是否选择
        val currentStructure = dataHelper.getSupportStructure()
        helper.getView<AppCompatTextView>(R.id.normalTv).isSelected =
            currentStructure == SupportStructure.Normal
        helper.getView<AppCompatTextView>(R.id.thomasTreeTv).isSelected =
            currentStructure == SupportStructure.ThomasTree
        helper.getView<AppCompatTextView>(R.id.treeTv).isSelected =
            currentStructure == SupportStructure.Tree

        helper.getView<AppCompatImageView>(R.id.structureResetIv).let {
            updateResetIcon(it,key=item.key,item.str)
            helper.addOnClickListener(R.id.structureResetIv)
        }

        helper.addOnClickListener(R.id.normalTv)
            .addOnClickListener(R.id.thomasTreeTv)
            .addOnClickListener(R.id.treeTv)
    }

    /**
     * 支撑放置选择
     * **/
    fun convertSupportPlacement(helper: BaseViewHolder, data: ParamsUiBean) {
        updateDescVisibility(helper, data.key)
        helper.setText(R.id.placementTv, ctx.getString(data.str))

        // Same exclusive highlighting as the structure row, for the two placement choices.
        val curPlacementSelected = dataHelper.getSupportPlacement()
        helper.getView<AppCompatTextView>(R.id.pAllTv).isSelected =
            curPlacementSelected == SupportPlacement.All

        helper.getView<AppCompatTextView>(R.id.pBuildTv).isSelected =
            curPlacementSelected == SupportPlacement.Build

        helper.getView<AppCompatImageView>(R.id.placementResetIv).let {
            updateResetIcon(it,key=data.key,data.str)
            helper.addOnClickListener(R.id.placementResetIv)
        }

        helper.addOnClickListener(R.id.pAllTv)
            .addOnClickListener(R.id.pBuildTv)
    }

    /**
     * 平台附着
     * **/
    fun convertAdhesionTypeItem(helper: BaseViewHolder, data: ParamsUiBean) {
        // The grid, with two columns, and its adapter are rebuilt on every bind, so the selection
        // always starts from the stored value.
        val rv = helper.getView<RecyclerView>(R.id.recyclerView)
        val value = dataHelper.getFdmValue(data.key)
        var selectedPosition = -1

        rv.layoutManager = GridLayoutManager(ctx, 2)
        rv.itemAnimator = null

        // Captured by the inner adapter and click listener, so a click changes the highlight
        // without rebinding the outer row.
        var selectedKey = value

        val adhesionAdapter = object : BaseQuickAdapter<CommonItemBean, BaseViewHolder>(
            R.layout.m_cs_item_menu_other_plat,
            parseAdhesionOptions(data)
        ) {
            // Binds only the selected state of each option.
            override fun convert(holder: BaseViewHolder, item: CommonItemBean) {
                // 标记并记录当前选中项
                val checked = item.key == selectedKey
                if (checked) selectedPosition = holder.adapterPosition
                holder.itemView.isSelected = checked
            }
        }
        rv.adapter = adhesionAdapter
        // A click moves the highlight at once; the row just above is refreshed only when
        // setFdmValueIfChanged reports that the stored value actually changed.
        adhesionAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? CommonItemBean)?.let {
                selectedKey = it.key
                adapter.notifyDataSetChanged()
                // 参数值有变化时刷新上一项
                if (this@SliceParamsAdapter.dataHelper.setFdmValueIfChanged(data.key, it.key))
                    this@SliceParamsAdapter.notifyItemChanged(helper.adapterPosition - 1)
            }
        }

        // Decorations stay on a recycled RecyclerView, so spacing is added only once.
        if (rv.itemDecorationCount == 0) {
            rv.addItemDecoration(SpacingDecoration())
        }
    }

    /**
     * 找到指定位置所属的菜单
     */
    fun findMenuAt(pos: Int): MenuInfoBean? {
        // Walks back to the nearest title row. In the getItem example, position 2 gives menu A and
        // position 4 gives menu B.
        val current = getItem(pos)
        if (current is MenuInfoBean) return current

        for (i in pos - 1 downTo 0) {
            val item = getItem(i)
            if (item is MenuInfoBean) return item
        }

        return null
    }

    /**
     * 解析平台附着选项
     */
    fun parseAdhesionOptions(data: ParamsUiBean): List<CommonItemBean> {
        val range = dataHelper.getFdmRange(data.key)
        val options = range.enumOptions
        // A missing range option or non-array JSON falls back to the six built-in options; an
        // empty array gives an empty list.
        if (options == null || !options.isJsonArray) return this.adhesionItems
        val items = mutableListOf<CommonItemBean>()
        val array = options.asJsonArray
        for (element in array) {
            // Non-object elements are skipped, and an element whose fields cannot be read as
            // strings is dropped by runCatching instead of failing the whole list.
            runCatching {
                if (element.isJsonObject) {
                    val obj = element.asJsonObject
                    val key = if (obj.has("key")) obj.get("key").asString else ""
                    val label = if (obj.has("label")) obj.get("label").asString else ""
                    val iconUrl = if (obj.has("iconUrl")) obj.get("iconUrl").asString else ""
                    // 当没有远程 iconUrl 时，尝试使用本地映射里的图标作为回退
                    val localIcon = if (iconUrl.isNullOrBlank()) {
                        // A local icon is used only when no remote URL is given and the key
                        // matches a built-in option; otherwise the icon id is 0.
                        this.adhesionItems.firstOrNull { it.key == key }?.iconId ?: 0
                    } else 0
                    val item = CommonItemBean(iconId = localIcon, name = label, key = key)
                    item.remoteIcon = iconUrl
                    items.add(item)
                }
            }
        }
        return items
    }

    /**
     * Gives callers the Context this adapter was built with.
     */
    fun context() = ctx
}
