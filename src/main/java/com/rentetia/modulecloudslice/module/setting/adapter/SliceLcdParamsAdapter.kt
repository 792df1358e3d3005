/*
 * Shows LCD parameters as one flat list built from menu groups, where each MenuInfoBean is
 * followed by the entries of its lcdChildList. getItem and getItemCount walk that nesting instead
 * of indexing data directly. convert picks a row binder by view type, and the input, tip and gray
 * binders all go through bindInputWatcher. That method fills the value from dataHelper, sets hint,
 * filters and keyboard type from the key's range, and attaches a RangeTextWatcher whose callback
 * refreshes the row's reset icon. notifyKeyChanged lets callers redraw one key's row, optionally
 * with a payload that only updates the linked state.
 */
package com.rentetia.modulecloudslice.module.setting.adapter

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R.mipmap
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.cloudslice.model.ParamsType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuInfoBean
import com.rentetia.modulecloudslice.model.bean.ParamsLcdUiBean
import unnamed.ParamsDataHelper
import unnamed.MaxDecimalsInputFilter as ParamsInputFilter
import unnamed.PrintParamRules

/**
 * 切片软件lcd详细参数
 *
 */
class SliceLcdParamsAdapter(
    val context: Context,
    list: ArrayList<MenuInfoBean>,
    val dataHelper: ParamsDataHelper
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list as List<MultiItemEntity>) {

    /**
     * View types 0 to 4 are group title, input, tip input, switch and gray range. convert casts
     * items to match, so each item's itemType must agree with the layout registered here.
     */
    init {
        addItemType(0, R.layout.m_cs_item_slice_params_title)

        addItemType(1, R.layout.m_cs_item_slice_params_input)

        addItemType(2, R.layout.m_cs_item_slice_params_tip_input)

        addItemType(3, R.layout.m_cs_item_slice_params_switch)

        addItemType(4, R.layout.m_cs_item_lcd_params_gray)
    }

    //根据扁平位置获取对应数据
    override fun getItem(position: Int): MultiItemEntity? {
        // The index counts each group and then each of its children in order. For groups A with
        // two children and B with one: 0 is A, 1 and 2 are A's children, 3 is B and 4 is B's
        // child. Entries in data that are not MenuInfoBean are skipped, and a position past the
        // end returns null.
        var index = 0
        data.forEach {
            if (it is MenuInfoBean) {
                if (index++ == position) return it
                it.lcdChildList.forEach { item ->
                    if (index++ == position) return item
                }
            }
        }
        return null
    }

    // 根据菜单分类id定位扁平位置
    fun findMenuPosition(item: MenuInfoBean): Int {
        // Scans positions 0 to itemCount inclusive; the last lookup returns null and matches
        // nothing. Returns -1 when no group row has the same id.
        for (pos in 0..itemCount) {
            val data = getItem(pos)
            if (data is MenuInfoBean && data.id == item.id) {
                return pos
            }
        }
        return -1
    }

    // 扁平位置所属的菜单分组（与SliceParamsAdapter.findMenuAt相同）
    fun findMenuAt(pos: Int): MenuInfoBean? {
        // Walks backwards from pos to the nearest group row, which is pos itself when that row is
        // a title.
        for (i in pos downTo 0) {
            val item = getItem(i)
            if (item is MenuInfoBean) return item
        }
        return null
    }

    // 根据lcd参数key刷新对应行
    fun notifyKeyChanged(key: ParamsLcdKey, payload: Any? = null) {
        // Only the first row with this key is refreshed. A non-null payload is routed to
        // convertPayloads, which changes only the linked state of input rows.
        for (pos in 0..itemCount) {
            val data = getItem(pos)
            if (data is ParamsLcdUiBean && data.key == key) {
                payload?.let { notifyItemChanged(pos, it) } ?: notifyItemChanged(pos)
                return
            }
        }
    }


    // 根据参数类型应用值到输入框
    fun applyEditValue(editText: AppCompatEditText?, type: String, value: String) {
        // INT keys truncate the parsed number, so 3.7 shows as 3. Other types show Float text, so
        // 5 shows as 5.0. Unparseable text becomes 0 either way.
        val t = if (type == ParamsType.INT.v) {
            value.toFloatOrNull()?.toInt()?.toString() ?: (value.toFloatOrNull() ?: 0f).toInt().toString()
        } else {
            (value.toFloatOrNull() ?: 0f).toString()
        }
        editText?.setText(t)
        // Moves the cursor after the new text.
        editText?.setSelection(editText.text?.length ?: 0)
    }


    // 绑定说明图标点击（统一）
    fun BaseViewHolder.bindDescIcon(key: ParamsLcdKey) {
        // The description icon's visibility follows whether dataHelper has non-blank text for this
        // key; its click is registered either way.
        val desc = dataHelper.getDescription(key.v)
        setGone(R.id.descIv, desc.isNotBlank())
        addOnClickListener(R.id.descIv)
    }

    // 通用重置按钮可见性
    fun updateResetVisibility(
        resetIv: AppCompatImageView?,
        title: Any,
        vararg keys: ParamsLcdKey
    ) {
        // title is a string resource id when it is an Int, otherwise its own text.
        val str = if (title is Int) context.getString(title) else title.toString()
        // The icon shows only when at least one key reports isLcdChanged false and the title
        // contains the controller's keyword. A null keyword is treated as an empty string.
        val showReset = keys.any { !dataHelper.isLcdChanged(it) }
        resetIv?.visibility = if (showReset && str.contains(dataHelper.controller.keywordExposed.value ?: "")) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        var size = 0
        data.forEach { entity ->
            if (entity is MenuInfoBean) {
                size++
                size += entity.lcdChildList.size
            }
        }
        return size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions without an item fall back to type 0, the group title.
        return getItem(position)?.itemType ?: 0
    }

    public override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        if (item == null) return
        when (helper.itemViewType) {
            0 -> convertGroupTitle(helper, item as MenuInfoBean)
            1 -> convertInput(helper, item as ParamsLcdUiBean)
            2 -> convertTip(helper, item as ParamsLcdUiBean)
            3 -> convertSwitch(helper, item as ParamsLcdUiBean)
            4 -> convertGray(helper, item as ParamsLcdUiBean)
        }
    }

    // 灰阶行处理
    fun convertGray(helper: BaseViewHolder, item: ParamsLcdUiBean) {
        helper.bindDescIcon(item.key)
        val resetIv = helper.getView<AppCompatImageView>(R.id.grayResetIv)
        val startEt = helper.getView<AppCompatEditText>(R.id.lcdGrayStartEt)
        // Both gray inputs refresh the same reset icon from the MIN_GRAY and MAX_GRAY pair, so it
        // reflects an edit to either bound.
        bindInputWatcher(startEt, ParamsLcdKey.MIN_GRAY, item) {
            updateResetVisibility(resetIv, item.str, ParamsLcdKey.MIN_GRAY, ParamsLcdKey.MAX_GRAY)
        }
        val endEt = helper.getView<AppCompatEditText>(R.id.lcdGrayEndEt)
        bindInputWatcher(endEt, ParamsLcdKey.MAX_GRAY, item) {
            updateResetVisibility(resetIv, item.str, ParamsLcdKey.MIN_GRAY, ParamsLcdKey.MAX_GRAY)
        }
        // Also set once at bind time, because the watchers only run on later edits.
        updateResetVisibility(resetIv, item.str, ParamsLcdKey.MIN_GRAY, ParamsLcdKey.MAX_GRAY)
        helper.addOnClickListener(R.id.grayResetIv)
    }

    //输入框行
    fun convertInput(helper: BaseViewHolder, item: ParamsLcdUiBean) {
        helper.bindDescIcon(item.key)
        helper.setText(R.id.inputTitleText, context.getString(item.str))
        val resetIv = helper.getView<AppCompatImageView>(R.id.inputResetIv)
        helper.setText(R.id.inputUnitTv, item.unit)
        val et = helper.getView<AppCompatEditText>(R.id.inputEdit)

        // 设置联动状态
        et.isSelected = dataHelper.isLcdLinked(item.key)

        bindInputWatcher(et, item.key, item) {
            updateResetVisibility(resetIv, item.str, item.key)
        }
        updateResetVisibility(resetIv, item.str, item.key)
        helper.addOnClickListener(R.id.inputResetIv)
    }

    //统一绑定输入框 watcher + 焦点 + 范围更新
    fun bindInputWatcher(
        inputView: AppCompatEditText?,
        key: ParamsLcdKey,
        paramsUiBean: ParamsLcdUiBean,
        notifyReset: () -> Unit,
    ) {
        // A watcher in the tag was made for an earlier bind of this view. It is detached before
        // the text is set below, so it neither fires for that text nor writes under its old key.
        val oldWatcher = inputView?.tag
        if (oldWatcher is TextWatcher) {
            inputView?.removeTextChangedListener(oldWatcher)
        }

        // 初始值填充
        applyEditValue(inputView, key.type, dataHelper.getLcdValue(key))

        // The hint shows the range as min~max, taken from dataHelper's range bean.
        val bean = dataHelper.getLcdRange(key)
        inputView?.hint = "%s~%s".format(bean.minValue, bean.maxValue)
        // Any range filter left by an earlier bind is removed first so filters do not pile up on a
        // reused view. INT keys end up with none and rely on the number keyboard.
        inputView?.filters = inputView?.filters?.filterNot { it is ParamsInputFilter }?.toTypedArray()
        if (key.type == ParamsType.INT.v) {
            // A negative range minimum adds the signed flag so a minus sign can be typed.
            inputView?.inputType = if (bean.getMinValue(0f) < 0) {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            } else {
                InputType.TYPE_CLASS_NUMBER
            }
        } else {
            // Decimal keys get one ParamsInputFilter built from PrintParamRules.keyKind for this
            // key.
            inputView?.filters = inputView?.filters?.plus(
                ParamsInputFilter(PrintParamRules.keyKind(key.v, false))
            )
            inputView?.inputType = if (bean.getMinValue(0f) < 0) {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
        }

        // A watcher is created for each bind and kept in the tag so the next bind can detach it.
        if (inputView != null) {
            // The watcher keeps the range bean fetched above, so its cap is the range as it stood
            // at this bind.
            val watcher = RangeTextWatcher(bean, key, this, inputView, paramsUiBean) {
                notifyReset()
            }
            inputView?.addTextChangedListener(watcher)
            inputView?.tag = watcher
        }

        // On focus loss, text that is not a number or differs from the stored value is replaced by
        // the stored value; with 10 stored, leaving the field empty shows 10 again. autoSet is
        // raised first so RangeTextWatcher does not write that restore back.
        inputView?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus.not()) {
                val str = inputView.text.toString().trim()
                val n = str.toFloatOrNull()
                val newStr = dataHelper.getLcdValue(key)
                if (n == null || n != dataHelper.getLcdValue(key).trim().toFloatOrNull()) {
                    paramsUiBean.autoSet = true
                    applyEditValue(inputView, key.type, newStr)
                }
            }
        }
    }

    public override fun convertPayloads(helper: BaseViewHolder, item: MultiItemEntity?, payloads: MutableList<Any>) {
        // With no payload the row is fully rebound.
        if (payloads.isNullOrEmpty()) {
            convert(helper, item)
            return
        }
        // 仅更新联动状态
        when (helper.itemViewType) {
            // Payload updates touch only input rows; tip, switch and gray rows leave their views
            // as they are.
            1 -> {   // 输入框行
                val ui = item as? ParamsLcdUiBean ?: return
                val et = helper.getView<AppCompatEditText>(R.id.inputEdit)
                et?.isSelected = dataHelper.isLcdLinked(ui.key)
            }
        }
    }

    /**  开关 */
    fun convertSwitch(helper: BaseViewHolder, item: ParamsLcdUiBean) {
        helper.bindDescIcon(item.key)
        helper.setText(R.id.switchTitleTv, context.getString(item.str))
        // The stored text counts as on only when it reads true in any letter case; anything else
        // shows the normal switch icon.
        val checked = dataHelper.getLcdValue(item.key).toBoolean()
        helper.getView<AppCompatImageView>(R.id.switchUnitIv).setImageResource(
            if (checked) mipmap.icon_switch_checked else mipmap.icon_switch_normal
        )
        updateResetVisibility(helper.getView(R.id.switchResetIv), item.str, item.key)
        // Both the reset icon and the switch icon are reported to the host's child click listener.
        helper.addOnClickListener(R.id.switchResetIv, R.id.switchUnitIv)
    }

    // 提示输入框行
    fun convertTip(helper: BaseViewHolder, item: ParamsLcdUiBean) {
        helper.bindDescIcon(item.key)
        helper.setText(R.id.inputTitleText, context.getString(item.str))
        val resetIv = helper.getView<AppCompatImageView>(R.id.inputResetIv)
        // Tip rows pass false to setGone for the unit view and put item.unit in inputTipTv
        // instead.
        helper.setGone(R.id.inputUnitTv, false)
        val et = helper.getView<AppCompatEditText>(R.id.inputEdit)
        bindInputWatcher(et, item.key, item) {
            updateResetVisibility(resetIv, item.str, item.key)
        }
        helper.setText(R.id.inputTipTv, item.unit)
        updateResetVisibility(resetIv, item.str, item.key)
        helper.addOnClickListener(R.id.inputResetIv)
    }


    fun convertGroupTitle(helper: BaseViewHolder, item: MenuInfoBean) {
        val title = context.getString(item.name)
        // Line breaks in the title string are removed before it is shown as the header.
        val text = title.replace("\n", "")
        helper.setText(R.id.groupTitleTv, text)
    }

    // 获取扁平位置所属的菜单分组（向前查找）
    fun getGroupItem(pos: Int): MenuInfoBean? {
        // Gives the same result as findMenuAt: the row itself if it is a group, otherwise the
        // nearest group above it, or null when none precedes it.
        val item = getItem(pos)
        if (item is MenuInfoBean) {
            return item
        }
        if (pos > 0) {
            for (i in pos - 1 downTo 0) {
                val prev = getItem(i)
                if (prev is MenuInfoBean) {
                    return prev
                }
            }
        }
        return null
    }

}
