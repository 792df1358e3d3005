/*
 * A PopupWindow that lists CircleFilterTypeBean sort options in a vertical RecyclerView and
 * reports the chosen one to an OnSelectListener. Construction inflates the layout, builds the
 * adapter and applies a default size. showAtAnchor then sizes the popup to fill the screen below
 * an anchor view and shows it there. The selected bean lives in this window, and the adapter reads
 * it on every bind to mark the current row.
 */
package com.rentetia.baselibrary.weight.sort

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R
import com.rentetia.libdialog.R.style
import com.rentetia.ui.R.color
import java.util.ArrayList
import unnamed.ScreenUtils
import unnamed.SystemBarUtils

class PostShortWindow(private val activity: Activity, val shortList: ArrayList<CircleFilterTypeBean>) :
    PopupWindow(activity, null, 0, style.libdialog_listpopwindow) {

    /**
     * Java callers see the setter under the name isDropDownValue. showAtAnchor resets the flag to
     * false, and nothing else in this class reads it.
     */
    @set:JvmName("isDropDownValue") var isDropDown = false
    private var recyclerView: RecyclerView? = null
    private var selectedBean: CircleFilterTypeBean? = null
    private var selectListener: OnSelectListener? = null

    init {
        initView()
    }

    interface OnSelectListener {
        fun onSelect(info: CircleFilterTypeBean)
    }

    fun setPopupHeight(contentViewHeight: Int? = 0) {
        isOutsideTouchable = true
        isFocusable = true
        // With the default argument of 0 the height is 0. Only an explicit null gives
        // WRAP_CONTENT, so showAtAnchor passes a computed height before showing.
        height = contentViewHeight ?: LinearLayout.LayoutParams.WRAP_CONTENT
        width = LinearLayout.LayoutParams.MATCH_PARENT
    }

    private fun initRecycle() {
        val adapter = object : BaseQuickAdapter<CircleFilterTypeBean, BaseViewHolder>(R.layout.m_group_item_post_short, shortList) {
            override fun convert(helper: BaseViewHolder, item: CircleFilterTypeBean?) {
                if(item==null){
                    return
                }
                var isSelected = false
                // When nothing has been selected, the first row is shown as selected. Otherwise
                // rows are matched by their Sort value, so several beans sharing a Sort are all
                // marked.
                if (selectedBean!=null) {
                    isSelected = selectedBean!!.Sort == item.Sort
                } else {
                    if (helper.adapterPosition ==0) {
                        isSelected = true
                    }
                }
                helper.getView<AppCompatTextView>(R.id.postShortTv).apply {
                    this.text = item.getNameStr(this.context)
                    this.setTextColor(ContextCompat.getColor(activity,if (isSelected) color.dn_btn_primary_color else color.textNormalColor))
                }
                helper.setVisible(R.id.postShortIv,isSelected)
                // The divider is hidden on the last row only.
                helper.setVisible(R.id.postShortLine,helper.adapterPosition <shortList.size-1)
            }
        }
        // The order matters: the selection is stored and the list refreshed before the popup is
        // dismissed, then the listener is called last with the chosen bean.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { item ->
                selectedBean = item
                adapter.notifyDataSetChanged()
                dismiss()
                selectListener?.onSelect(item)
            }
        }
        recyclerView?.layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
        recyclerView?.adapter = adapter
    }

    fun setSelectedBean(currentCategory: CircleFilterTypeBean?) {
        recyclerView?.apply {
            // The selection is stored only when the list already has a BaseQuickAdapter; otherwise
            // the call is ignored.
            if(adapter is BaseQuickAdapter<*,*>){
                this@PostShortWindow.selectedBean = currentCategory
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    fun setOnSelectListener(completeListener: OnSelectListener) {
        selectListener = completeListener
    }

    private fun initView() {
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = LayoutInflater.from(this.activity).inflate(R.layout.m_group_popu_short, null)
        recyclerView = view.findViewById(R.id.shortPopupRecycle)
        initRecycle()
        // A tap on the root view outside the list rows dismisses the popup.
        view.setOnClickListener {
            dismiss()
        }
        this.contentView = view
        setPopupHeight()
        this.animationStyle = style.libdialog_popwin_anim_style
    }

    /**
     * 锚点下方弹出
     */
    fun showAtAnchor(anchor: View) {
        isDropDown = false
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val targetY = location[1]
        // The available height is the screen height minus the value of
        // SystemBarUtils.getBarHeight, minus the anchor's top on screen, minus the anchor's
        // measured height. For example, 2000 - 80 - 300 - 100 gives 1520 pixels.
        val contentViewHeight = ScreenUtils.screenHeight() - SystemBarUtils.getBarHeight(activity) - targetY - anchor.measuredHeight
        setPopupHeight(contentViewHeight)
        showAsDropDown(anchor)
    }
}
