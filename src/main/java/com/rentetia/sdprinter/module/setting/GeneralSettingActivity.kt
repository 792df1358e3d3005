/*
 * Shows two settings rows, one for print updates and one for app updates, each showing whether
 * that update runs on any network or only on Wi-Fi, and lets the user change it. Both rows open
 * one shared popup. Before showing it, each row's click handler sets isPrintItemSelected and marks
 * the current choice in selectItems. The popup's listener then writes the picked value to the
 * matching AppConfig flag and refreshes that row's label. onActivityResult applies the same
 * write-and-refresh step when a result arrives with one of the two request codes.
 */
package com.rentetia.sdprinter.module.setting

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.baselibrary.weight.spinner.SpinnerPopWindow
import com.rentetia.sdprinter.R
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.qmuiteam.qmui.widget.grouplist.setSeparatorDrawableRes
import unnamed.AppConfig
import unnamed.GeneralSettingBinding
import unnamed.SettingItemBinding
import unnamed.ViewClickUtils

/**
 * 通用设置Activity
 */
class GeneralSettingActivity : BaseActivity() {

    /**
     * Assigned in setupContentView; initItemViews reads groupList from it, so setupContentView
     * must run before initView or the lateinit access throws.
     */
    private lateinit var viewBinding: GeneralSettingBinding
    private var networkItemView : QMUICommonListItemView? = null
    private var printNetworkItemView : QMUICommonListItemView? = null
    /**
     * Both rows share this option list, so its selected flags are rewritten on every click to
     * reflect the setting of the row that opened the popup.
     */
    private val selectItems = arrayListOf(
        CommonAdapterItem(SELECT_POPUP_ITEM_ID_ALL, nameId = R.string.network_mode_all),
        CommonAdapterItem(SELECT_POPUP_ITEM_ID_WIFI_ONLY, nameId = R.string.network_mode_wifi_only)
    )
    /**
     * Tells the shared popup listener which setting to write; each row's click handler sets it
     * before calling show.
     */
    private var isPrintItemSelected : Boolean = false
    /**
     * Built lazily on the first click and reused by both rows. The chosen id maps to a boolean: id
     * 2 gives wifi-only true, id 1 gives false.
     */
    private val popWindow : SpinnerPopWindow by lazy {
        SpinnerPopWindow(this, selectItems,object: SpinnerPopWindow.OnItemClickListener{
            override fun onItemClick(info: CommonAdapterItem) {
                if (isPrintItemSelected) {
                    AppConfig.setPrintUpdateWifiOnly(info.id == SELECT_POPUP_ITEM_ID_WIFI_ONLY)
                    printNetworkItemView?.let {
                        it.findViewById<AppCompatTextView>(R.id.tv_item_label)?.text = getPrintNetworkLabel()
                    }
                } else {
                    AppConfig.setAppUpdateWifiOnly(info.id == SELECT_POPUP_ITEM_ID_WIFI_ONLY)
                    networkItemView?.let {
                        it.findViewById<AppCompatTextView>(R.id.tv_item_label)?.text = getNetworkLabel()
                    }
                }
            }
        },260.0f)
    }

    /**
     * true from AppConfig shows the wifi-only string; false shows the all-networks string.
     */
    private fun getNetworkLabel() = if (AppConfig.isAppUpdateWifiOnly()) resources.getString(R.string.network_mode_wifi_only) else  resources.getString(R.string.network_mode_all)

    private fun getPrintNetworkLabel() = if (AppConfig.isPrintUpdateWifiOnly()) resources.getString(R.string.network_mode_wifi_only) else  resources.getString(R.string.network_mode_all)

    private fun initItemViews() {
        // 打印更新
        val printUpdate = resources.getString(R.string.select_setting_print_update)
        // The click handler's non-null assertion on printNetworkItemView holds because clicks
        // arrive only after this assignment has completed.
        printNetworkItemView = viewBinding.groupList.createItemView(printUpdate).apply {
            this.orientation = QMUICommonListItemView.HORIZONTAL
            this.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM
            // Each row inflates its own accessory view holding a chevron icon and the row's
            // current label.
            val itemBinding = SettingItemBinding.inflate(LayoutInflater.from(context))
            itemBinding.icon.setImageDrawable(QMUIResHelper.getAttrDrawable(context, R.attr.qmui_common_list_item_chevron))
            itemBinding.title.text = getPrintNetworkLabel()
            this.addAccessoryCustomView(itemBinding.root)
            ViewClickUtils.throttleClick(this) {
                isPrintItemSelected = true
                selectItems.forEach {
                    // Example: if print updates are wifi-only, item 2 becomes selected and item 1
                    // unselected.
                    it.selected = if(AppConfig.isPrintUpdateWifiOnly()) it.id == SELECT_POPUP_ITEM_ID_WIFI_ONLY else it.id == SELECT_POPUP_ITEM_ID_ALL
                }
                popWindow.show(printNetworkItemView!!)
            }
        }
        // APP更新
        val appUpdate = resources.getString(R.string.app_update)
        networkItemView = viewBinding.groupList.createItemView(appUpdate).apply {
            this.orientation = QMUICommonListItemView.HORIZONTAL
            this.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM
            val itemBinding = SettingItemBinding.inflate(LayoutInflater.from(context))
            itemBinding.icon.setImageDrawable(QMUIResHelper.getAttrDrawable(context, R.attr.qmui_common_list_item_chevron))
            itemBinding.title.text = getNetworkLabel()
            this.addAccessoryCustomView(itemBinding.root)
            ViewClickUtils.throttleClick(this) {
                isPrintItemSelected = false
                selectItems.forEach {
                    it.selected = if(AppConfig.isAppUpdateWifiOnly()) it.id == SELECT_POPUP_ITEM_ID_WIFI_ONLY else it.id == SELECT_POPUP_ITEM_ID_ALL
                }
                popWindow.show(networkItemView!!)
            }
        }
        // Print-update row is added first, so it appears above the app-update row.
        val section = QMUIGroupListView.newSection(this)
            .setSeparatorDrawableRes(
                com.rentetia.sdprinter.R.drawable.qmui_iconfont_seperator_inset_normal,
                com.rentetia.sdprinter.R.drawable.qmui_iconfont_seperator_inset_small,
                com.rentetia.sdprinter.R.drawable.qmui_iconfont_seperator_inset_large,
                com.rentetia.sdprinter.R.drawable.qmui_iconfont_seperator_inset_section_header)
            .addItemView(printNetworkItemView, null)
            .addItemView(networkItemView, null)
            .setUseTitleViewForSectionSpace(false)
        section.addTo(viewBinding.groupList)
    }

    override fun setupContentView() {
        viewBinding = GeneralSettingBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun getLayoutId(): Int = R.layout.general_setting

    override fun initView() {
        initTitleBar()
        getTitleBar()!!.run {
            this.leftBackIv.setOnClickListener{
                this@GeneralSettingActivity.finish()
            }
            this.titleText.setText(R.string.title_general_setting)
        }
        initItemViews()
    }

    /**
     * Acts only on RESULT_OK with non-null data; a missing "only_wifi" extra counts as true, and
     * other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_PRINT_UPDATE -> {
                    data?.let {
                        val only = data.getBooleanExtra("only_wifi", true)
                        AppConfig.setPrintUpdateWifiOnly(only)
                        printNetworkItemView?.let {
                            it.findViewById<AppCompatTextView>(R.id.tv_item_label)?.text = getPrintNetworkLabel()
                        }
                    }
                }
                REQUEST_APP_UPDATE -> {
                    data?.let {
                        val only = data.getBooleanExtra("only_wifi", true)
                        AppConfig.setAppUpdateWifiOnly(only)
                        networkItemView?.let {
                            it.findViewById<AppCompatTextView>(R.id.tv_item_label)?.text = getNetworkLabel()
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val SELECT_POPUP_ITEM_ID_ALL = 1
        private const val SELECT_POPUP_ITEM_ID_WIFI_ONLY = 2
        /**
         * Request codes that onActivityResult uses to choose which setting a returned result
         * updates.
         */
        private const val REQUEST_PRINT_UPDATE = 1111
        private const val REQUEST_APP_UPDATE = 1122
    }
}
