/*
 * Builds a full-width dialog at the bottom of the screen that lists the hide, blur and ignore
 * options. A tap on an option closes the dialog and hands that option's key to the changeType
 * callback, while the close icon only closes it. The init block wires the views first and sizes
 * the window second. binding and adapter are lazy, so both are created during that first initView
 * call. Callers mark the current choice with updateSelectedType and register the listener with
 * setChangeType.
 */
package com.rentetia.moduleaide.settings.privacy

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.moduleaide.R
import com.rentetia.libdialog.R as DialogR
import unnamed.AdultTypeDialogBinding
import unnamed.AnimatedDialog
import unnamed.ScreenUtils
import unnamed.clickWithTrigger

//成人类型选择弹窗
class AdultContentTypeDialog(val activity: Activity): AnimatedDialog(activity, DialogR.style.libdialog_AppBaseDialog) {

    /**
     * Inflated on first access, which happens inside initView during construction.
     */
    private val binding: AdultTypeDialogBinding by lazy {
        AdultTypeDialogBinding.inflate(LayoutInflater.from(activity))
    }

    private val adapter: AdultContentTypeAdapter by lazy {
        AdultContentTypeAdapter(this, R.layout.m_aide_item_adult_type, createItems())
    }

    /**
     * While this is null, tapping an option just closes the dialog.
     */
    private var changeType: ((type: String) -> Unit)? = null

    init {
        initView()
        setWindowLayout()
    }

    /**
     * Changes the existing window attributes to screen width and bottom gravity. If window is
     * null, nothing changes.
     */
    private fun setWindowLayout() {
        val window = window
        val params = window?.attributes
        params?.width = ScreenUtils.getScreenWidth()
        params?.gravity = Gravity.BOTTOM
    }

    private fun initView() {
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { itemAdapter, _, position ->
            val data = itemAdapter.getItem(position)
            // The dialog is dismissed before the callback runs, so the callback always sees it
            // closed.
            if (data is CommonAdapterItem) {
                dismiss()
                changeType?.invoke(data.name)
            }
        }
        binding.closeIv.clickWithTrigger {
            dismiss()
        }
        // The inflated root is set as content only after the list and close listeners are
        // attached.
        setContentView(binding.root)
    }

    /**
     * The order fixes the row positions: HIDE is 0, BLUR is 1 and IGNORE is 2.
     */
    private fun createItems(): List<CommonAdapterItem> {
        val items = buildList {
            add(
                CommonAdapterItem(
                name = AdultContentType.HIDE.v
            ))
            add(
                CommonAdapterItem(
                name = AdultContentType.BLUR.v
            ))
            add(
                CommonAdapterItem(
                name = AdultContentType.IGNORE.v
            ))
        }
        return items
    }

    /**
     * For example, passing "hide" checks row 0 and clears the other rows on rebind.
     */
    fun updateSelectedType(type: String) {
        adapter.setSelectedType(type)
    }

    fun setChangeType(changeType: ((type: String) -> Unit)?) {
        this.changeType = changeType
    }
}
