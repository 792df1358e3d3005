/*
 * Hosts a filter list fragment for a fixed category under a title bar, with a VIP promotion banner
 * above it. initView fills the banner twice. The first pass uses whatever tips VipTipsHelper
 * already holds. The second runs on the main thread after the A/B test content loads on an IO
 * coroutine. refreshVipBanner stores the tips it applied in vipInfo, and reportVipEvent reads that
 * field for its tracking payload, so until tips are found the payload carries empty strings.
 */
package com.rentetia.modulemodel.module.modellist

import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.helper.VipAbtestEntry
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.ModelFromType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelstorage.HomeBaseFilterFragment
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.ActivityVipModelListBinding
import unnamed.AdViewModel
import unnamed.AppRouter
import unnamed.EventTracker
import unnamed.VipTipsData
import unnamed.VipTipsHelper
import unnamed.clickWithTrigger

@Router(path = "/model/vipList")
class VipModelListActivity : BaseConfigActivity() {

    /**
     * Assigned only in setupContentView, and every other method reads it, so setupContentView has
     * to run before initView or refreshVipBanner.
     */
    private lateinit var mDataBind: ActivityVipModelListBinding
    private val viewModel: AdViewModel by viewModels()
    /**
     * Tips last applied to the banner; null when none were found or none have loaded yet.
     */
    private var vipInfo: VipTipsData? = null

    override fun setupContentView() {
        mDataBind = ActivityVipModelListBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    /**
     * The layout comes from the binding inflated in setupContentView rather than from a resource
     * id.
     */
    override fun getLayoutId(): Int = 0

    override fun initView() {
        initToolbar()
        viewModel.loadFrom(ModelFromType.F_VIP_LIST)
        supportFragmentManager.beginTransaction().apply {
            val fragment = HomeBaseFilterFragment.newInstance(
                CategoryInfoBean("-3", getString(R.string.m_model_vip_list_title), false),
                true,
                true,
                0,
            )
            replace(mDataBind.fragmentContainer.id, fragment)
            commit()
        }
        // Shows cached or fallback text at once so the banner is not blank while the load below
        // runs.
        refreshVipBanner()
        lifecycleScope.launch(Dispatchers.IO) {
            VipTipsHelper.loadVipAbtestContent(VipTipsHelper.getVipTierIndex())
            // The banner views are only touched on the main thread.
            withContext(Dispatchers.Main) {
                refreshVipBanner()
            }
        }
        mDataBind.vipTipsLayout.vipCloseIv.clickWithTrigger { onCloseVipTipClick(it) }
        mDataBind.vipTipsLayout.vipOpenTv.clickWithTrigger { onVipPromotionClick(it) }
    }

    private fun initToolbar() {
        initTitleBar()
        titleBar?.apply {
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            leftBackIcon.clickWithTrigger { onBackClick(it) }
            setTitle(getString(R.string.m_model_vip_list_title))
            setLineVisible(true)
        }
    }

    private fun onVipPromotionClick(view: AppCompatTextView) {
        reportVipEvent("membership_promotion_click")
        AppRouter.instance.openVipPage(this, hashMapOf("level" to 2), fromWhere = "21")
    }

    private fun reportVipEvent(eventKey: String) {
        // A local copy gives the null-safe reads below one consistent snapshot of the field.
        val vipInfo = this.vipInfo
        val props = JSONObject().apply {
            put("event_key", eventKey)
            put("entry", VipAbtestEntry.MEMBER_MODELS.value)
            put("main_txt", vipInfo?.tipDesc ?: "")
            put("button_txt", vipInfo?.buttonDesc ?: "")
            put("group_name", vipInfo?.groupName ?: "")
            put("content_id", vipInfo?.contentId ?: "")
        }
        EventTracker.trackEventWithProps(eventKey = "cxy_event", props)
    }

    private fun onCloseVipTipClick(view: AppCompatImageView) {
        // Only the root is hidden, and refreshVipBanner never changes root visibility, so a later
        // refresh leaves the banner closed.
        mDataBind.vipTipsLayout.root.visibility = View.GONE
    }

    private fun onBackClick(view: AppCompatImageView) {
        finish()
    }

    fun refreshVipBanner() {
        val entry = VipAbtestEntry.MEMBER_MODELS
        val target = VipTipsHelper.getTips(entry, VipTipsHelper.getVipTierIndex())
        // Nothing to update when the same tips are already shown
        if (target == vipInfo && mDataBind.vipTipsLayout.vipTipsTv.text?.toString() == vipInfo?.tipDesc) {
            return
        } else {
            // Stored before rendering, so an impression reported later in this call carries the
            // new tips.
            this.vipInfo = target
        }
        // Since && binds tighter than ||, the fallback runs when there are no tips or when both
        // texts are null. VIP users then get benefit text with no button, and others get the other
        // text plus the open button.
        if (target == null || target.tipDesc == null && target.buttonDesc == null) {
            when (LoginConstant.isVip()) {
                true -> {
                    mDataBind.vipTipsLayout.vipOpenTv.visibility = View.GONE
                    mDataBind.vipTipsLayout.vipTipsTv.setText(R.string.m_model_vip_benefit_model_file)
                }
                false -> {
                    mDataBind.vipTipsLayout.vipOpenTv.visibility = View.VISIBLE
                    mDataBind.vipTipsLayout.vipTipsTv.setText(R.string.m_model_vip_benefit_model_file_2)
                }
            }
        } else {
            if (target.tipDesc != null) {
                mDataBind.vipTipsLayout.vipTipsTv.setText(target.tipDesc)
            } else {
                mDataBind.vipTipsLayout.vipTipsTv.setText(R.string.m_model_vip_benefit_model_file_2)
            }
            // A missing button text falls back to the generic activate-VIP string, so the button
            // is never shown empty.
            mDataBind.vipTipsLayout.vipOpenTv.text = target.buttonDesc
                ?: getString(com.rentetia.baselibrary.R.string.text_active_vip_now)
            mDataBind.vipTipsLayout.vipOpenTv.visibility = View.VISIBLE

            // The impression event is sent only when markTipsShown returns true.
            val needShow = VipTipsHelper.markTipsShown(entry, target)
            if (needShow) {
                reportVipEvent("membership_promotion_impression")
            }
        }
    }
}
