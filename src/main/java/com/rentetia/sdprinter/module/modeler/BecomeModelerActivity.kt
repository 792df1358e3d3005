/*
 * Shows the become-modeler page with two actions. The description opens the creator plan page. The
 * apply button reads the user's original model count: 0 or anything under 12 shows a dialog with a
 * tip, and 12 or more opens the modelers page. Both page-opening paths finish this activity. The
 * dialog is built once and reused, and its right button opens model creation.
 */
package com.rentetia.sdprinter.module.modeler

import android.text.Html
import android.view.View
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.ModelCreateSourceEnum
import com.rentetia.sdprinter.R
import com.didi.drouter.annotation.Router
import unnamed.AppConfig
import unnamed.AppRouter
import unnamed.MessageDialog2 as CommonDialog
import unnamed.ApiUrlConfig as HostStore
import unnamed.setClickListener

@Router(path = "/user/becomeModeler")
class BecomeModelerActivity : BaseConfigActivity() {
    //判断原创模型>=12个，则开放申请
    private var dialog: CommonDialog? = null
    override fun getLayoutId(): Int {
        return R.layout.user_activity_become_modeler
    }

    override fun initView() {
        initTitleBar()
        val w = getTitleBar()
        if (w != null) {
            w.leftBackIcon.setImageResource(R.drawable.btn_backbutton_haze_selector)
            w.leftBackIcon.setClickListener {
                finish()
            }
            w.setTitle(getString(R.string.u_modelers_creator_title))
        }
        val title = findViewById<View>(R.id.tv_position_desc)
        val apply = findViewById<View>(R.id.tv_apply)
        title.setClickListener {
            // Whether the page is for the domestic app is passed from AppConfig.isDomesticApp.
            AppRouter.openPage(this, "", HostStore.getCreatorPlanUrl(AppConfig.isDomesticApp), -1)
            finish()
        }
        apply.setClickListener {
            // A missing user, statistics object or count all count as 0.
            val orig: Int = LoginConstant.getUserInfo()?.statisticUserInfo?.originalModelCount ?: 0
            if (orig == 0) {
                val content = getString(R.string.u_mileage_model_tip_1)
                showDialog(content)
            } else {
                val originalModelCount: Int = LoginConstant.getUserInfo()?.statisticUserInfo?.originalModelCount ?: 0
                if (originalModelCount < 12) {
                    // Example: a count of 5 fills the tip with "5" and "7", the models still
                    // needed to reach 12.
                    val content = Html.fromHtml(String.format(getString(R.string.u_model_upload_limit_tip), originalModelCount.toString(), (12 - originalModelCount).toString()))
                    showDialog(content)
                } else {
                    AppRouter.openPage(this, "", HostStore.getModelersInUrl(AppConfig.isDomesticApp), -1)
                    finish()
                }

            }
        }
    }

    /**
     * The first call builds a dialog that can't be cancelled by back or an outside touch; later
     * calls only replace its message before showing it again.
     */
    private fun showDialog(content: CharSequence) {
        if (dialog == null) {
            val dialog = CommonDialog(
                this,
                message = content,
                title = getString(R.string.u_pt_dialog_title),
                leftText = getString(R.string.u_mine_setter_free),
                leftClickListener = { dialog, _ ->
                    dialog.dismiss()
                },
                rightText = getString(R.string.u_reminder_title),
                rightClickListener = { dialog, _ ->
                    dialog.dismiss()
                    AppRouter.toModelCreate(this, -1, source = ModelCreateSourceEnum.OUT.index.toInt(), type = 1)
                }
            )
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            this.dialog = dialog
        } else {
            dialog?.setMessageContent(content)
        }
        dialog?.show()
    }
}
