/*
 * Offers two paths: one opens a creator web page, and the other opens an application web page only
 * when the cached user info shows at least 12 original models. With a missing, zero or smaller
 * count, the screen stays open and showDialog explains the shortfall instead. The dialog is
 * created on first use, kept in the dialog field and reused with a new message afterwards. Its
 * second button starts model creation.
 */
package com.rentetia.sdprinter.module.user

import android.text.Html
import android.view.View
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.ModelCreateSourceEnum
import com.rentetia.sdprinter.R
import com.didi.drouter.annotation.Router
import unnamed.AppConfig
import unnamed.MessageDialog2 as CommonDialog
import unnamed.LocalizedUrls
import unnamed.WebNavigator
import unnamed.clicks

@Router(path = "/user/becomeModeler")
class BecomeModelerActivity : BaseConfigActivity() {

    private var dialog: CommonDialog? = null

    override fun getLayoutId(): Int = R.layout.user_become_modeler_activity

    override fun initView() {
        initTitleBar()
        getTitleBar()?.apply {
            leftBackIv.setImageResource(2131689537)
            leftBackIv.clicks{
                finish()
            }
            setTitle(getString(R.string.user_become_modeler))
        }
        val byCreateModeler = findViewById<View>(R.id.text_by_create_modeler)
        val modelCount = findViewById<View>(R.id.text_view_model_count)
        byCreateModeler.clicks {
            WebNavigator.openWeb(this, "", LocalizedUrls.UrlConfigHolder.getCreatorUrl(AppConfig.sSavePath), -1)
            finish()
        }
        modelCount.clicks {
            val modelSum = LoginConstant.userInfo?.statisticUserInfo?.originalModelCount
            // A missing user info, statistic block or count is treated like zero and gets the
            // plain tip without numbers.
            if (null == modelSum || 0 == modelSum) {
                val tips = getString(R.string.user_care_model_all_count_tip)
                showDialog(tips)
            }else if(modelSum >= 12){
                    WebNavigator.openWeb(this, "", LocalizedUrls.UrlConfigHolder.getModelerApplyUrl(AppConfig.sSavePath), -1)
                    finish()
            } else {
                val tips = getString(R.string.user_care_model_count_tip)
                val currentModelSum = modelSum
                // For 5 models the tip is filled with "5" and "7", then parsed as HTML so any
                // markup in the string resource is rendered.
                val leaveModelSum = 12 - currentModelSum
                val format = String.format(tips, currentModelSum.toString(), leaveModelSum.toString())
                val html = Html.fromHtml(format)
                showDialog(html)
            }
        }
    }

    fun showDialog(message: CharSequence) {
        var dialog1 = dialog
        // Reusing the dialog only swaps the message; the buttons and their actions set at first
        // creation stay as they were.
        if (null != dialog1) {
            dialog1.setMessage(message)
        } else {
            dialog1 = CommonDialog(
                this,
                message,
                getString(R.string.cancel),
                getString(R.string.user_auto_upload_model_msg),
                { dialog, _ ->
                    dialog.dismiss()
                },
                getString(R.string.graphic_modeling),
                { dialog, _ ->
                    dialog.dismiss()
                    WebNavigator.toModelCreate(this, -1, null, ModelCreateSourceEnum.OUT.getIndex(), 1)
                }
            )
            // The user can close the dialog only through its buttons, not with back or a tap
            // outside.
            dialog1.setCancelable(false)
            dialog1.setCanceledOnTouchOutside(false)
            this.dialog = dialog1
        }
        dialog1.show()
    }

}
