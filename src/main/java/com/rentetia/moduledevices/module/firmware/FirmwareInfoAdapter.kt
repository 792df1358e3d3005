/*
 * Binds firmware entries into list rows: the current version and name always, plus the latest
 * version, an upgrade button and an expandable description list when an upgrade is available. The
 * description lines are built in code inside versionDescLayout2 and recycled across binds.
 * Existing rows get new text, surplus rows are removed from the end, and missing rows are
 * appended. The expanded state is read from the item and never changed here; clicks on the row,
 * the expand control and the upgrade button are only registered for outside listeners.
 */
package com.rentetia.moduledevices.module.firmware

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.FirmwareItem
import unnamed.DensityUtils

class FirmwareInfoAdapter(list: List<FirmwareItem>)
        : BaseQuickAdapter<FirmwareItem, BaseViewHolder>(R.layout.m_devices_firmware_list_item, list) {

    override fun convert(helper: BaseViewHolder, item: FirmwareItem?) {
        if (item == null) return
        helper.setText(R.id.currentVersionTv,
            helper.itemView.context.getString(R.string.m_devices_text_current_version, item.currentVersion))
        helper.setText(R.id.firmwareNameTv, item.info.name)
        // In this adapter library, setGone(id, true) makes the view visible and false sets it to
        // GONE.
        if (item.isEnableUpgrade) {
            helper.setGone(R.id.hasNewGroup, true)
            helper.setGone(R.id.lastVersionTv, false)
            helper.setGone(R.id.labelIv, true)
            helper.setGone(R.id.upgradeNowBtn,true)
            helper.setText(R.id.newVersionTv, helper.itemView.context.getString(R.string.m_devices_text_lastest_version)
                    + " " + item.info.versionNumber)
            // The expand control appears only for more than three lines, and a null list counts as
            // zero. For example, four lines show it and three hide it.
            bindExpandButton(helper, item.info.updateDescription?.size ?: 0 > 3, item.isExpand)
            item.info.updateDescription?.run {
                val layout2 = helper.getView<View>(R.id.versionDescLayout2) as LinearLayout
                bindDescriptionList(layout2, this, item.isExpand)
            }
        } else {
            // This branch leaves the expand control's visibility as it was.
            helper.setGone(R.id.labelIv, false)
            helper.setGone(R.id.hasNewGroup, false)
            helper.setGone(R.id.lastVersionTv, true)
            helper.setGone(R.id.upgradeNowBtn,false)
        }
        // These child ids are re-registered on every bind so the adapter's child-click listener
        // receives taps on them.
        helper.addOnClickListener(R.id.firmwareItem, R.id.expandBtnLayout, R.id.upgradeNowBtn)
    }

    /**
     * 绑定最新版本描述的View
     *
     * @param layout2    展示最新版本描述内容的N个View集合
     * @param descList    最新版本的描述内容集合
     * @param isExpand    是否展开展示更多
     */
    fun bindDescriptionList(layout2: LinearLayout, descList: List<String>, isExpand: Boolean) {
        val oldListSize = layout2.childCount
        // Expanded shows every line; collapsed shows at most three. For example, five lines
        // collapsed give 3, and five expanded give 5.
        val showNewListSize = if (isExpand) descList.size else if (descList.size > 3) 3 else descList.size
        val mContext = layout2.context
        val marginTop2 = DensityUtils.dp2px(10f)
        val marginLeft6 = DensityUtils.dp2px(6f)
        // Only the first min(old, new) rows are reused. For example, 5 old rows and 3 wanted means
        // rows 0 to 2 are updated and rows 4 and 3 are removed.
        val commonSize = if (oldListSize > showNewListSize) showNewListSize else oldListSize
        for (index in 0 until commonSize) {
            // This relies on the row shape from createDescriptionRow, with the text view at child
            // index 1 after the dot.
            val child = (layout2.getChildAt(index) as LinearLayout).getChildAt(1) as AppCompatTextView
            child.text = descList[index].trim()
        }
        if (oldListSize > showNewListSize) {
            var getViewIndex = oldListSize
            while (getViewIndex > showNewListSize) {
                // Removal runs from the end, so earlier indices stay valid while the count
                // shrinks.
                layout2.removeViewAt(getViewIndex - 1)
                getViewIndex--
            }
        } else if (showNewListSize > oldListSize) {
            var createViewIndex = oldListSize
            while (createViewIndex < showNewListSize) {
                val layoutParams = LinearLayout.LayoutParams(-1, -2)
                // The 10dp value is used for the left, right and bottom margins, and for the top
                // margin only on the first row. For example, growing from 1 to 4 rows adds rows 1
                // to 3 with a top margin of 0.
                layoutParams.setMargins(marginTop2, if (createViewIndex == 0) marginTop2 else 0, marginTop2, marginTop2)
                layout2.addView(createDescriptionRow(mContext, descList[createViewIndex].trim(), marginLeft6), layoutParams)
                createViewIndex++
            }
        }
    }

    /**
     * 生成一条描述内容的View
     *
     * @param context    上下文
     * @param desc    描述的内容
     */
    fun createDescriptionRow(context: Context, desc: String, leftP2: Int): View {
        //描述内容
        val descView = AppCompatTextView(context)
        descView.text = desc
        descView.setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.c_FF999999))
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        val descLayoutParams = LinearLayout.LayoutParams(-1, -2)
        descLayoutParams.marginStart = leftP2
        descView.layoutParams = descLayoutParams

        //前面的小圆圈
        val ovalView = AppCompatImageView(context)
        ovalView.setImageResource(R.drawable.m_devices_bg_oval_b3c4df)
        val ovalViewLayoutParams = LinearLayout.LayoutParams(-2, -2)
        ovalViewLayoutParams.setMargins(0, DensityUtils.dp2px(10f), 0, 0)
        ovalView.layoutParams = ovalViewLayoutParams

        //管理以上两个View的父布局
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        // The dot must be added first so the text lands at index 1, where bindDescriptionList
        // expects it.
        linearLayout.addView(ovalView)
        linearLayout.addView(descView)
        return linearLayout
    }

    /**
     * 绑定展开收起按钮
     *
     * @param helper    Adapter绑定器
     * @param hasExpand    是否需要展开收起按钮
     * @param isExpand    此条固件信息当前是否展开状态
     */
    fun bindExpandButton(helper: BaseViewHolder, hasExpand: Boolean, isExpand: Boolean) {
        // With hasExpand false the whole control is hidden and its text and icon are left
        // untouched.
        helper.setGone(R.id.expandBtnLayout, hasExpand)
        if (hasExpand) {
            // An expanded item offers "collapse" with an up arrow, and a collapsed one offers
            // "expand" with a down arrow.
            if (isExpand) {
                helper.setText(R.id.expandTv, com.rentetia.baselibrary.R.string.text_collapsed)
                helper.setImageResource(R.id.expandIv, com.rentetia.ui.R.drawable.ic_arrow_up_999)
            } else {
                helper.setText(R.id.expandTv, com.rentetia.baselibrary.R.string.text_expand)
                helper.setImageResource(R.id.expandIv, com.rentetia.ui.R.drawable.ic_arrow_down_999)
            }
        }
    }
}
