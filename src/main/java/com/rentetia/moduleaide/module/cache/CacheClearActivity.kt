/*
 * Lists each cache category with its size, lets the user clear one category or all of them, and
 * keeps a total in the header in step. The beans that CacheManager builds are kept in cacheItems,
 * which the adapter displays directly. Each load or clear runs on the IO dispatcher inside
 * lifecycleScope and writes the new size into the bean's value. It then switches to Main to hide
 * the shared loading dialog, notify the adapter and recompute the total. The header and bottom
 * buttons both open one confirmation dialog before clearing everything, and every clear sets
 * RESULT_OK.
 */
package com.rentetia.moduleaide.module.cache

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.moduleaide.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CacheHeaderBinding
import unnamed.CacheManager
import unnamed.CacheStateHelper
import unnamed.CommonListBinding
import unnamed.DensityUtils2
import unnamed.FormatUtils
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.clickWithTrigger

/**
 * 缓存清理
 */
class CacheClearActivity : BaseActivity() {
    /**
     * Lazy, so the list layout is inflated the first time setupContentView or initView reads it.
     */
    val listBinding by lazy { createListBinding() }
    /**
     * Inflated when createHeaderView runs while the adapter is built; updateTotalSize later writes
     * totalSizeTv on this same instance.
     */
    val headerBinding by lazy { createHeaderBinding() }
    /**
     * Shared by reference with the adapter, so updating a bean's value in the background shows up
     * once the adapter is notified.
     */
    private val cacheItems = ArrayList<CommonItemBean>()
    /**
     * Building the adapter also inflates and attaches the header, so the header exists before any
     * size is shown.
     */
    val cacheAdapter by lazy { createCacheAdapter() }

    /** 加载对话框，各阶段共用，首次使用时创建 */
    private var loadingDialog: LoadingDialog? = null

    private fun createListBinding() = CommonListBinding.inflate(layoutInflater)

    private fun createHeaderBinding() = CacheHeaderBinding.inflate(layoutInflater)

    /**
     * 初始化头部视图
     */
    private fun createHeaderView(): View {
        // The header's clear button opens the same confirm-all dialog as the bottom button.
        headerBinding.headerClearTv.clickWithTrigger { this.onHeaderClearClicked(it) }
        return headerBinding.root
    }

    private fun onHeaderClearClicked(v: View) {
        showClearConfirmDialog()
    }

    override fun setupContentView() = setContentView(listBinding.root)

    override fun getLayoutId() = com.rentetia.baselibrary.R.layout.databinding_fragment_common_list

    override fun onAfterCreate() {
        super.onAfterCreate()
        // Runs once per creation and fills both the per-item sizes and the header total.
        loadCacheSizes()
    }

    override fun initView() {
        initTitleBar()
        titleBar!!.run {
            setTitle(R.string.m_aide_text_clear_cache)
            setLineVisible(true)
        }
        listBinding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        listBinding.recyclerView.adapter = cacheAdapter
        // 底部清理按钮点击
        listBinding.bottomClearTv.clickWithTrigger { this.onBottomClearClicked(it) }
        // 根据第一个可见列表项位置决定是否显示底部清理按钮
        listBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Adapter position 0 is the header. With the header still in view (first visible
                // 0) the bottom bar is GONE; once it scrolls off (first visible 1 or more), the
                // bottom bar takes over its clear button.
                val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                listBinding.bottomClearTv.visibility = if (firstVisiblePosition >= 1) View.VISIBLE else View.GONE
                listBinding.bottomBarLayout.visibility = if (firstVisiblePosition >= 1) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * 底部清理按钮点击
     */
    private fun onBottomClearClicked(v: AppCompatTextView) {
        showClearConfirmDialog()
    }

    /**
     * 加载各缓存项大小
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadCacheSizes() {
        // Cleared first so a repeated load replaces the beans rather than appending duplicates.
        cacheItems.clear()
        cacheItems.addAll(CacheManager.buildCacheItems(this))
        showLoadingDialog()
        // Sizes are read off the main thread; each Long is stored in value, where convert reads it
        // back.
        lifecycleScope.launch(Dispatchers.IO) {
            cacheItems.forEach { item ->
                val cacheSize = CacheManager.getCacheSize(item.id)
                item.value = cacheSize
            }
            // Refresh runs only after every item's size is set, so one notifyDataSetChanged covers
            // them all.
            withContext(Dispatchers.Main) {
                dismissLoadingDialog()
                // 刷新列表
                cacheAdapter.notifyDataSetChanged()
                // 更新总缓存大小显示
                updateTotalSize()
            }
        }
    }

    /**
     * 清理缓存确认事件
     */
    @SensorsDataInstrumented
    private fun onClearConfirmed(dialog: DialogInterface, which: Int) {
        // The dialog is closed before clearing starts, so only the loading dialog is on screen
        // during the work.
        dialog.dismiss()
        clearAllCache()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    /**
     * 显示加载对话框
     */
    private fun showLoadingDialog() {
        // Created once and reused by loading, single clear and clear-all; back can cancel it but
        // an outside touch cannot.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog(this).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    /**
     * 隐藏加载对话框
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * 初始化缓存项适配器
     */
    private fun createCacheAdapter(): BaseQuickAdapter<CommonItemBean, BaseViewHolder> {
        return object : BaseQuickAdapter<CommonItemBean, BaseViewHolder>(R.layout.m_aide_layout_item_cache, cacheItems) {
            override fun convert(holder: BaseViewHolder, item: CommonItemBean?) {
                // Adapter positions count the header as 0, so data items run from 1 to data.size.
                holder.itemView.layoutParams?.let {
                    if (it is ViewGroup.MarginLayoutParams) {
                        val margin = DensityUtils2.dp2px(12f)
                        it.leftMargin = margin
                        it.rightMargin = margin
                        // With three items, position 1 gets a 30dp top margin to sit below the
                        // header, while positions 2 and 3 get 12dp.
                        it.topMargin = if (holder.adapterPosition == 1) DensityUtils2.dp2px(30f) else margin
                        // Only the last item (position data.size, e.g. 3 of 3) keeps a 12dp bottom
                        // margin; the earlier ones get 0 so the gaps come from top margins alone.
                        it.bottomMargin = if (holder.adapterPosition < data.size) 0 else margin
                    }
                }
                // Until the sizes have loaded, value is not a Long, so the size text and action
                // button are left untouched.
                val size = item?.value as? Long
                size?.let {
                    val sizeString = FormatUtils.formatFileSize(it)
                    holder.setText(R.id.cacheItemSizeTv, sizeString)
                    holder.getView<AppCompatTextView>(R.id.cacheItemActionTv)?.run {
                        // A size of 0 disables the button and gives it grey text on a flat
                        // background; any positive size enables it with white text on the
                        // gradient.
                        isEnabled = it > 0
                        setTextColor(ContextCompat.getColor(this@CacheClearActivity, if (it > 0) com.rentetia.ui.R.color.white else com.rentetia.ui.R.color.c666666))
                        setBackgroundResource(if (it > 0) com.rentetia.baselibrary.R.drawable.bg_selector_btn_gradient_radius_22 else com.rentetia.baselibrary.R.drawable.bg_radius22_f1f3f8)
                    }
                }
                holder.setText(R.id.cacheItemNameTv, item?.name ?: "")
                holder.setText(R.id.cacheItemTipTv, item?.type ?: "")
                // Registers the action button so the child-click listener below receives its taps.
                holder.addOnClickListener(R.id.cacheItemActionTv)
            }
        }.also { adapter ->
            adapter.addHeaderView(createHeaderView())
            adapter.setOnItemChildClickListener { clickedAdapter, _, position ->
                val item = clickedAdapter?.getItem(position) as? CommonItemBean
                // The listener's position is the data index, so the header count is added for
                // notifyItemChanged, e.g. data index 0 with one header becomes adapter position 1.
                item?.let { clearCacheItem(it, position + adapter.headerLayoutCount) }
            }
        }
    }

    /**
     * 清理单个缓存项
     */
    fun clearCacheItem(item: CommonItemBean, position: Int) {
        showLoadingDialog()
        lifecycleScope.launch(Dispatchers.IO) {
            // The size is read again after clearing instead of being set to 0, so whatever remains
            // is shown.
            CacheManager.clearCache(item.id)
            val cacheSize = CacheManager.getCacheSize(item.id)
            item.value = cacheSize
            withContext(Dispatchers.Main) {
                // The state helper is told only when the item with id 2 is cleared; clearAllCache
                // always tells it.
                if (item.id == 2) CacheStateHelper.getInstance().onCacheCleared(BaseApplication.appContext)
                dismissLoadingDialog()
                // 更新总缓存大小显示
                updateTotalSize()
                // Lets the caller see that at least one clear happened.
                setResult(Activity.RESULT_OK)
                cacheAdapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * 显示清理缓存确认对话框
     */
    fun showClearConfirmDialog() {
        // The callback runs for the confirm button, which leads on to onClearConfirmed.
        MessageDialog2(this, getString(R.string.m_aide_text_cache_clear_confirm_tip), null, null, null, getString(R.string.m_aide_text_cache_clear_confirm)) { dialog, which -> onClearConfirmed(dialog, which) }.show()
    }

    /**
     * 清理全部缓存
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearAllCache() {
        showLoadingDialog()
        lifecycleScope.launch(Dispatchers.IO) {
            // Every category is cleared before any is measured again, so the sizes reflect the
            // state after all clears.
            cacheItems.forEach { CacheManager.clearCache(it.id) }
            cacheItems.forEach { it.value = CacheManager.getCacheSize(it.id) }
            withContext(Dispatchers.Main) {
                CacheStateHelper.getInstance().onCacheCleared(BaseApplication.appContext)
                dismissLoadingDialog()
                cacheAdapter.notifyDataSetChanged()
                // 更新总缓存大小显示
                updateTotalSize()
                setResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * 更新总缓存大小显示
     */
    fun updateTotalSize() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Computed from the beans' fresh values on IO, and then only the header text is set on
            // Main.
            val totalSize = CacheManager.getTotalCacheSize(cacheItems)
            withContext(Dispatchers.Main) {
                headerBinding.totalSizeTv.text = FormatUtils.formatFileSize(totalSize)
            }
        }
    }

    override fun onDestroy() {
        // Closes the loading dialog while the activity's window still exists, before the base
        // class tears it down.
        dismissLoadingDialog()
        super.onDestroy()
    }
}
