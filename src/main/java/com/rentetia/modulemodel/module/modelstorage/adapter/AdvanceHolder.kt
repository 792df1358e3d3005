/*
 * Binds a home-page promotional banner slot. A parent Advance and its children become the pages of
 * a carousel, and each page reports at most one impression, plus clicks, to SensorsTracker.
 * Impressions come from two paths that share the caller's exposedAdIds set and the key "id_index":
 * a ViewPager2 page callback registered by bindBanner, and per-page visibility tracking set up in
 * the inner adapter's onBindView. Listeners are kept in view tags, so a recycled view can remove
 * the previous ones before adding new ones. Keys are only added to the set here, never removed.
 */
package com.rentetia.modulemodel.module.modelstorage.adapter

import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.Advance
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import org.json.JSONObject
import unnamed.DensityUtils
import unnamed.SensorsTracker
import unnamed.clickWithTrigger

/**
 * exposedAdIds belongs to the caller and only grows here, so a key reported once stays suppressed
 * for as long as the caller keeps passing the same set.
 */
class AdvanceHolder(view: View,
                    val clickCallback: ((banner: Advance) -> Unit)?,
                    // 传递进来的已曝光 ID 集合，用于全局去重
                    private val exposedAdIds: MutableSet<String>) : BaseViewHolder(view) {
    /**
     * Kept for its context and resources, which the inner adapter uses to inflate pages and
     * bindBanner uses for the indicator colour.
     */
    val adView: View = view

    /**
     * 绑定 Banner 数据
     */
    fun bindBanner(adv: Advance, slotPosition: Int) {
        // Pages are ordered parent first, then children in their own order; these list indices are
        // the index part of every tracking key.
        val bannerList = ArrayList<Advance>()

        // 添加主 banner
        bannerList.add(adv)

        // 添加子 banner 并设置父 id
        adv.children?.forEach { child ->
            child.id = adv.id
        }

        // 添加子 banner 列表
        bannerList.addAll(adv.children ?: arrayListOf())

        // 传递位置（从 1 开始）到 Adapter
        val operationPosition = slotPosition + 1

        val banner = getView<Banner<Advance, AdvanceBannerAdapter>>(R.id.banner)

        // 设置比例
        val layoutParams = banner.layoutParams as? ConstraintLayout.LayoutParams
        // The banner's height follows the ad's own size through the constraint ratio; for example,
        // width 750 and height 300 give "750:300".
        layoutParams?.dimensionRatio = "${adv.width}:${adv.height}"
        banner.layoutParams = layoutParams

        // 设置 Adapter
        val bannerAdapter = AdvanceBannerAdapter(bannerList, operationPosition, banner)
        banner.apply {
            // 先设置 Adapter
            setAdapter(bannerAdapter)

            // 然后再设置 Indicator
            setIndicator(CircleIndicator(itemView.context))
                .setIndicatorWidth(DensityUtils.dp2px(6), DensityUtils.dp2px(6))
                .setIndicatorNormalColor(Color.parseColor("#59000000"))
                .setIndicatorSelectedColor(adView.resources.getColor(com.rentetia.ui.R.color.white))
        }

        // 注册 ViewPager 页面变化监听器（用于精准曝光跟踪）
        registerPageListener(banner, bannerList, operationPosition)
    }

    /**
     * 注册 Banner ViewPager 页面变化监听器
     * 用于监听 Banner 滑动，精确追踪每个 banner 的曝光（而非整个 Banner 组件）
     */
    private fun registerPageListener(
        banner: Banner<Advance, AdvanceBannerAdapter>,
        bannerList: List<Advance>,
        operationPosition: Int
    ) {
        // 1. 获取已有的页面变化监听器
        val existingCallback = banner.getTag(R.id.tag_page_change_callback)
                // The tag holds the callback from the previous bind of this recycled view. Without
                // removing it, old callbacks would pile up and report with a stale bannerList.
                as? ViewPager2.OnPageChangeCallback

        // 2. 获取 Banner 内部的 ViewPager2
        val viewPager = banner.getChildAt(0) as? ViewPager2

        // 3. 如果存在旧的 Callback，先从 ViewPager 移除
        if (existingCallback != null && viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(existingCallback)
        }

        // 4. 如果 viewPager 为空，直接返回
        if (viewPager == null) {
            return
        }

        // 5. 创建新的 Callback 并注册到 ViewPager
        val newCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // position 是当前显示的 banner 索引（从 0 开始）
                val realPosition = banner.adapter.getRealPosition(position)
                if (realPosition in bannerList.indices) {
                    val currentAdvance = bannerList[realPosition]

                    // 只追踪有效的 banner
                    if (currentAdvance.id.isNotBlank()) {
                        val adKey = "${currentAdvance.id}_$realPosition"

                        // 去重检查：如果已曝光过则不再重复上报
                        if (!exposedAdIds.contains(adKey)) {
                            reportImpression(currentAdvance, realPosition, operationPosition)
                        }
                    }
                }
            }
        }

        viewPager.registerOnPageChangeCallback(newCallback)

        // 6. 保存新的监听器 Tag
        banner.setTag(R.id.tag_page_change_callback, newCallback)
    }

    /**
     * 上报 Banner 当前 Page 曝光
     * @param currentAdvance 当前曝光的 banner
     * @param bannerIndex banner 在列表中的索引
     * @param operationPosition 运营位位置
     */
    private fun reportImpression(currentAdvance: Advance, bannerIndex: Int, operationPosition: Int) {
        // The key has the same format as in the adapter's trackImpression, so whichever path
        // reports an index first suppresses the other.
        val adKey = "${currentAdvance.id}_$bannerIndex"

        // 防重复上报：以 add 的返回值判断是否已上报
        if (!exposedAdIds.add(adKey)) return

        // campaign_type is sent only when type is above 0, and target_url only for a non-blank
        // link. position_name is 1-based, so index 0 is reported as "1".
        val contentJson = JSONObject().apply {
            // 运营位广告_曝光
            put("event_key", "model_recommend_impression")
            // banner全局对外id
            put("campaign_id", currentAdvance.id)
            // banner名称
            put("campaign_name", currentAdvance.name)
            // banner类型
            if (currentAdvance.type > 0) put("campaign_type", currentAdvance.type.toString())
            // banner落地页链接
            if (currentAdvance.linkUrl.isNotBlank()) put("target_url", currentAdvance.linkUrl)
            // 页面名称
            put("page_name", "首页")
            // 运营位名称
            put("operation_location_name", "首页推荐位$operationPosition")
            // 运营位位置
            put("position_name", (bannerIndex + 1).toString())
        }
        // 运营位广告_曝光
        SensorsTracker.trackEventWithProps("cxy_event", contentJson)
    }

    /**
     * Banner 适配器
     */
    inner class AdvanceBannerAdapter(
        data: List<Advance>,
        private val slotPosition: Int,
        private val banner: Banner<Advance, AdvanceBannerAdapter>,
    ) : BannerAdapter<Advance, BaseViewHolder>(data) {
        /**
         * As an inner class, the adapter takes its context, clickCallback and exposedAdIds from
         * the holder. Pages are inflated against the parent without being attached, so the pager
         * adds them itself.
         */
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(adView.context)
                .inflate(R.layout.m_model_item_model_work_child, parent, false)
            return BaseViewHolder(view)
        }

        /**
         * position goes into the tracking key and, plus 1, into position_name. It must be the
         * page's index in the data list for the keys to match the page callback's.
         */
        override fun onBindView(holder: BaseViewHolder, data: Advance, position: Int, size: Int) {
            val banner = data

            // 绑定标签和标题
            if (banner.tag.isNotBlank()) {
                holder.setText(R.id.m_model_tag, banner.tag)
                holder.setText(R.id.m_model_title, banner.title)
                holder.setGone(R.id.m_model_tag, true)
                holder.setGone(R.id.m_model_title, true)
            } else {
                holder.setGone(R.id.m_model_tag, false)
                holder.setGone(R.id.m_model_title, false)
            }

            // 加载图片
            val ivBg = holder.getView<ImageView>(R.id.m_model_iv_bg)
            ImageLoader.display(
                banner.pictureUrl,
                ivBg,
                com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_215x215
            )

            // 为每个 itemView 设置曝光监听
            bindItemTracking(holder.itemView, banner, position)

            // 点击事件
            holder.itemView.clickWithTrigger {
                if (banner.id.isNotBlank()) {
                    // Has the same fields as the impression event plus button_name, which falls
                    // back to a fixed label when name is blank. slotPosition here is already
                    // 1-based.
                    val contentJson = JSONObject().apply {
                        // 运营位广告_点击
                        put("event_key", "model_recommend_click")
                        // banner全局对外id
                        put("campaign_id", banner.id)
                        // banner名称
                        put("campaign_name", banner.name)
                        // banner类型
                        if (banner.type > 0) put("campaign_type", banner.type.toString())
                        // banner跳转链接
                        if (banner.linkUrl.isNotBlank()) put("target_url", banner.linkUrl)
                        // 页面名称
                        put("page_name", "首页")
                        // 运营位名称
                        put("operation_location_name", "首页推荐位$slotPosition")
                        // 运营位位置
                        put("position_name", (position + 1).toString())
                        // 按钮名称
                        put("button_name", banner.name.ifBlank { "推荐广告" })
                    }
                    SensorsTracker.trackEventWithProps("cxy_event", contentJson)
                }

                clickCallback?.invoke(banner)
            }
        }

        /**
         * 绑定曝光追踪监听
         */
        private fun bindItemTracking(itemView: View, banner: Advance, position: Int) {
            // Returns early, with no listeners, for a blank id or an already exposed key, so such
            // pages are never watched.
            val targetBanner = banner

            // 防重复上报：检查全局 Set
            if (targetBanner.id.isNotBlank()) {
                val adKey = "${targetBanner.id}_$position"

                // 去重检查：如果此 banner 已曝光则不再监听
                if (exposedAdIds.contains(adKey)) {
                    return
                }
            } else {
                return
            }

            // 清理之前的监听
            clearListeners(itemView)

            // 检查当前是否一出现就满足曝光条件
            if (isViewVisible(itemView)) {
                // When half the page is already visible at bind time, the impression is reported
                // at once and no listener is added.
                trackImpression(targetBanner, position)
                return
            }

            // 创建滚动监听：当 itemView 至少 1/2 出现在屏幕时触发曝光
            val scrollListener = ImpressionScrollListener(itemView, this, targetBanner, position)

            // 保存引用并注册监听
            itemView.setTag(R.id.tag_scroll_listener, scrollListener)
            itemView.viewTreeObserver.addOnScrollChangedListener(scrollListener)

            // 监听 itemView detach，自动清理
            val attachListener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    clearListeners(itemView)
                }
            }
            itemView.setTag(R.id.tag_attach_listener, attachListener)
            itemView.addOnAttachStateChangeListener(attachListener)
        }

        /**
         * 清理 itemView 上注册的监听器
         */
        private fun clearListeners(itemView: View) {
            // 清理滚动监听
            val scrollListener = itemView.getTag(R.id.tag_scroll_listener) as? ViewTreeObserver.OnScrollChangedListener
            // Removing a listener from a ViewTreeObserver that is no longer alive throws, so that
            // case is skipped; the tag is cleared either way.
            if (scrollListener != null && itemView.viewTreeObserver.isAlive) {
                itemView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
            }
            itemView.setTag(R.id.tag_scroll_listener, null)

            // 清理 detach 监听
            val attachListener = itemView.getTag(R.id.tag_attach_listener) as? View.OnAttachStateChangeListener
            if (attachListener != null) {
                itemView.removeOnAttachStateChangeListener(attachListener)
            }
            itemView.setTag(R.id.tag_attach_listener, null)
        }

        /**
         * 判断 itemView 是否满足曝光条件（至少 1/2 出现在屏幕）
         */
        private fun isViewVisible(view: View): Boolean {
            // A view that isn't shown, or whose window isn't visible, never counts, whatever its
            // rectangle says.
            if (!view.isShown) return false
            if (view.windowVisibility != View.VISIBLE) return false

            val rect = Rect()
            // 使用 getGlobalVisibleRect 返回值判断是否真的展示了
            val visible = view.getGlobalVisibleRect(rect)
            if (!visible) return false

            // 计算可见区域占比，不少于 50% 才算曝光
            val visibleArea = rect.width().toLong() * rect.height().toLong()
            val totalArea = view.width.toLong() * view.height.toLong()
            return totalArea > 0 && visibleArea * 2 >= totalArea
        }

        /**
         * 执行曝光上报
         */
        private fun trackImpression(banner: Advance, position: Int) {
            // add fails for a key already reported by either path, so nothing is sent twice.
            val adKey = "${banner.id}_$position"

            // 防重复上报
            if (!exposedAdIds.add(adKey)) return

            // The fields match reportImpression, except that the slot comes from slotPosition,
            // which already holds the 1-based value.
            val contentJson = JSONObject().apply {
                // 运营位广告_曝光
                put("event_key", "model_recommend_impression")
                // banner全局对外id
                put("campaign_id", banner.id)
                // banner名称
                put("campaign_name", banner.name)
                // banner类型
                if (banner.type > 0) put("campaign_type", banner.type.toString())
                // banner落地页链接
                if (banner.linkUrl.isNotBlank()) put("target_url", banner.linkUrl)
                // 页面名称
                put("page_name", "首页")
                // 运营位名称
                put("operation_location_name", "首页推荐位${slotPosition}")
                // 运营位位置
                put("position_name", (position + 1).toString())
            }
            // 运营位广告_曝光
            SensorsTracker.trackEventWithProps("cxy_event", contentJson)
        }

        /**
         * 滚动监听器：检测 itemView 可见性，满足条件时清理监听并触发曝光
         */
        private inner class ImpressionScrollListener(
            private val itemView: View,
            private val adapter: AdvanceBannerAdapter,
            private val banner: Advance,
            private val position: Int
        ) : ViewTreeObserver.OnScrollChangedListener {
            /**
             * Each scroll change checks, in order, for a detached view, an already exposed key and
             * visibility; each case that stops here removes both listeners.
             */
            override fun onScrollChanged() {
                if (!itemView.isAttachedToWindow) {
                    clearListeners(itemView)
                    return
                }

                val adKey = "${banner.id}_$position"

                // 如果已曝光则自动清理
                if (exposedAdIds.contains(adKey)) {
                    clearListeners(itemView)
                    return
                }

                // 检查是否满足曝光条件
                if (adapter.isViewVisible(itemView)) {
                    // Listeners are removed before reporting, so a later scroll cannot fire the
                    // event again.
                    clearListeners(itemView)
                    adapter.trackImpression(banner, position)
                }
            }
        }
    }
}
