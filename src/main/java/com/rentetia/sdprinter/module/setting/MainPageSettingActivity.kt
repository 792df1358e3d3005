/*
 * Lists the home, print and community tabs so the user can pick which one is the default start
 * tab, with a check mark on the stored choice. The stored tab index comes from a
 * SharePreferenceUtils built by createHomeIndexPref. Each row compares that value with its item id
 * to toggle the check mark. Tapping a different tab stores its id, rebinds every row, sends a
 * tracking event and shows a toast.
 */
package com.rentetia.sdprinter.module.setting

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.sdprinter.R
import unnamed.ToastUtils
import unnamed.MainPageSettingBinding
import unnamed.UserStateManager

/**
 * 主页设置Activity
 */
class MainPageSettingActivity : BaseActivity() {

    /**
     * 默认启动主页index
     */
    private val homeIndexPref : SharePreferenceUtils<Int> by lazy {
        // Built once on first access. Both the row binding and the click handler read it through
        // this property.
        createHomeIndexPref()
    }

    /**
     * Inflated lazily; its first access in setupContentView sets the content view.
     */
    private val binding : MainPageSettingBinding by lazy {
        MainPageSettingBinding.inflate(LayoutInflater.from(this))
    }

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int = R.layout.main_page_setting

    override fun initView() {
        initTitleBar()
        getTitleBar()!!.run {
            this.leftBackIv.setOnClickListener {
                this@MainPageSettingActivity.finish()
            }
            this.titleTv.setText(R.string.setting_launch_screen_settings)
        }
        initGroupListView()
    }

    private fun initGroupListView() {
        // Item ids are HomeTabIndex indexes, so they compare directly with the stored preference
        // value.
        val tabItems = arrayListOf(
            CommonAdapterItem(HomeTabIndex.TAB_HOME.index, R.mipmap.ic_tab_home, nameId = R.string.tab_home),
                CommonAdapterItem(HomeTabIndex.TAB_PRINT.index, R.mipmap.ic_tab_print, nameId = R.string.title_printing),
                CommonAdapterItem(HomeTabIndex.TAB_COMMUNITY.index, R.mipmap.ic_tab_community, nameId = R.string.tab_community),
        )
        binding.recyclerView.run {
            this.layoutManager = LinearLayoutManager(this@MainPageSettingActivity)
            val tabAdapter = object : BaseQuickAdapter<CommonAdapterItem, BaseViewHolder>(R.layout.home_tab_item, tabItems) {
                override fun convert(holder: BaseViewHolder, item: CommonAdapterItem?) {
                    if (null == item) return
                    item.nameId?.let {
                        holder.setText(R.id.tv_tab_name, it)
                    }
                    holder.getView<AppCompatImageView>(R.id.iv_item_icon).setImageResource(item.iconId)
                    // Visibility of the check mark depends on whether the stored index equals this
                    // row's id.
                    holder.setGone(R.id.iv_item_checked, this@MainPageSettingActivity.homeIndexPref.getValue() == item.id)
                }
            }
            tabAdapter.setOnItemClickListener{ adapter, _, position ->
                val item = adapter.getItem(position)
                if (null != item && item is CommonAdapterItem) {
                    // Tapping the tab that is already stored does nothing: no write, no event, no
                    // toast.
                    if (this@MainPageSettingActivity.homeIndexPref.getValue() != item.id) {
                        this@MainPageSettingActivity.homeIndexPref.setValue(item.id)
                        // Rebinds all rows so the check mark moves from the old tab to the new
                        // one.
                        adapter.notifyDataSetChanged()
                        // 埋点
                        val indexName = when (item.id) {
                            // Maps the tab to a tracking name: print gives "2", community gives
                            // "3", and home or any other id gives "1". For example, choosing print
                            // while home is stored stores TAB_PRINT's index and sends "2".
                            HomeTabIndex.TAB_PRINT.index -> {
                                "2"
                            }
                            HomeTabIndex.TAB_COMMUNITY.index -> {
                                "3"
                            }
                            else -> {
                                "1"
                            }
                        }
                        UserStateManager.trackEvent("app_default_tab_choose", tabName = indexName)
                        ToastUtils.show(this.context.getString(R.string.setting_toast_tab))
                    }
                }
            }
            this.adapter = tabAdapter
        }
    }

    companion object {
        /**
         * Every call uses the same key "mainHomeIndex", with TAB_HOME's index as the default
         * unless a caller passes another.
         */
        fun createHomeIndexPref(defaultIndex: Int = HomeTabIndex.TAB_HOME.index): SharePreferenceUtils<Int> {
            return SharePreferenceUtils(Utils.getApp(), "mainHomeIndex", defaultIndex, "home")
        }
    }
}
