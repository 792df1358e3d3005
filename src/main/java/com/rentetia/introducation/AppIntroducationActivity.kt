/*
 * Runs a four-page introduction pager that ends by opening the main page. The skip button, the
 * last page's try button and back on the last page each open the main page with this activity's
 * intent extras, log a guide click event with currentPage and a click type, then finish. A
 * page-change callback keeps currentPage and the indicator in step with the pager, and the show
 * event is logged once per activity instance.
 */
package com.rentetia.introducation

import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.sdprinter.R

import java.io.Serializable

import org.json.JSONObject

import unnamed.ActivityAppIntroducationBinding
import unnamed.ViewClickUtils
import unnamed.UserStateManager
import unnamed.WebNavigator

class AppIntroducationActivity : BaseConfigActivity() {

    private val binding by lazy {
        ActivityAppIntroducationBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Set on the first onResume so returning to the activity does not log the show event again.
     */
    private var pageShowReported = false
    private var currentPage = 0
    private var pageCount = 0

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app_introducation
    }

    override fun onBackPressed() {
        // Back is ignored on every page but the last; with four pages it works only when
        // currentPage is 3. It logs click_type 1, the same as skip, and super.onBackPressed
        // finishes the activity.
        if (pageCount - 1 == currentPage) {
            WebNavigator.RouterNavigator.openMainPage(this@AppIntroducationActivity, intent.extras)
            JSONObject().apply {
                putOpt("page", currentPage)
                putOpt("click_type", 1)
            }.run {
                UserStateManager.Companion.trackEvent("app_function_guide_page_click", this)
            }
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!pageShowReported) {
            pageShowReported = true
            UserStateManager.Companion.track("app_function_guide_page_show")
        }
    }

    override fun initView() {
        // Only the last entry has type 2, which selects the second layout, and enableSkip true,
        // which drives the try button's visibility.
        val items = arrayListOf(
            PagerItemBean(R.mipmap.intro_ic_model, R.string.title_intro_model, R.string.desc_intro_model, false),
            PagerItemBean(R.mipmap.intro_ic_slice, R.string.title_intro_slice, R.string.desc_intro_slice, false),
            PagerItemBean(R.mipmap.intro_ic_print, R.string.title_intro_print, R.string.desc_intro_print, false),
            PagerItemBean(R.mipmap.intro_ic_app, R.string.title_intro_app, 0, true, 2)
        )
        pageCount = items.size
        binding.indicatorView.setIndicator(pageCount, 0)
        val adapter = object : BaseMultiItemQuickAdapter<PagerItemBean, BaseViewHolder>(items) {
            init {
                // Each item's getItemType value picks its layout: 1 for the first three pages, 2
                // for the last.
                addItemType(1, R.layout.layout_introducation_page)
                addItemType(2, R.layout.layout_introducation_page_2)
            }

            override fun convert(holder: BaseViewHolder, item: PagerItemBean?) {
                if (item == null) return
                holder.getView<AppCompatImageView>(R.id.imgIv).setImageResource(item.imgId)
                holder.getView<AppCompatTextView>(R.id.titleTv).setText(item.titleId)
                // A descId of 0 means no description; the text is cleared so a rebound holder does
                // not keep an earlier page's text. The ?. skips the call when getView returns
                // null.
                if (item.descId != 0) holder.getView<AppCompatTextView>(R.id.descTv)?.setText(item.descId)
                else holder.getView<AppCompatTextView>(R.id.descTv)?.setText("")
                holder.setGone(R.id.tryBtn, item.enableSkip)
                // Registered through ViewClickUtils with an 800L interval; it logs click_type 2 to
                // tell this exit from skip and back.
                ViewClickUtils.clickWithInterval(holder.getView<AppCompatButton>(R.id.tryBtn), 800L) {
                    //试试吧
                    WebNavigator.RouterNavigator.openMainPage(this@AppIntroducationActivity, intent.extras)
                    JSONObject().apply {
                        putOpt("page", currentPage)
                        putOpt("click_type", 2)
                    }.run {
                        UserStateManager.Companion.trackEvent("app_function_guide_page_click", this)
                    }
                    finish()
                }
            }
        }
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                // The click handlers read currentPage when they fire, so this keeps the logged
                // page equal to the visible one.
                currentPage = position
                binding.indicatorView.setSelectIndex(position)
            }
        })
        ViewClickUtils.clickWithInterval(binding.skipBtn, 800L) {
            //跳 过
            WebNavigator.RouterNavigator.openMainPage(this@AppIntroducationActivity, intent.extras)
            JSONObject().apply {
                putOpt("page", currentPage)
                putOpt("click_type", 1)
            }.run {
                UserStateManager.Companion.trackEvent("app_function_guide_page_click", this)
            }
            finish()
        }
    }

    data class PagerItemBean(
        val imgId: Int,
        val titleId: Int,
        val descId: Int,
        val enableSkip: Boolean,
        val type: Int = 1
    ) : MultiItemEntity, Serializable {
        /**
         * Tells the adapter which registered layout to inflate for this item.
         */
        override fun getItemType(): Int = type
    }
}
