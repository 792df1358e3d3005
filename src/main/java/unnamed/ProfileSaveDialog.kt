/*
 * Runs the save-before-leaving flow for the current slice profile. checkAndShowUnsaved chooses a
 * three-button sheet or a two-button message dialog. Each save path pre-fills a name and opens
 * showNameDialog, which caps input at 50 characters and passes the name to
 * controller.saveProfileName. Discard paths save locally with fail = true and then run
 * finishCallback. Update calls controller.saveAndSubmit, and every button reports a click event.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.modulecloudslice.R

class ProfileSaveDialog(
    val activity: Activity,
    val controller: ModelSliceSettingViewModel,
) {

    /**
     * Stays null unless setFinishCallback is called before a dialog is shown; it runs after a
     * discard or a cancelled name step.
     */
    private var finishCallback: (() -> Unit)? = null

    /**
     * click_type values sent here: 4 discard, 2 update, 3 save from the sheet, 1 save from the
     * message dialog.
     */
    fun trackSaveClick(clickType: Int) {
        val event = HashMap<String, Any>()
        event["click_type"] = clickType
        EventReporter.getInstance()
            .reportEvent(activity.applicationContext, "saveparameterconfig_click", event)
    }

    fun setFinishCallback(callback: (() -> Unit)?) {
        this.finishCallback = callback
    }

    /** 已有配置时的三按钮弹层；[type] 为 1 时第一个按钮显示「取消」。 */
    fun showUnsavedDialog(type: Int) {
        val dlg = DialogHelper.builderFactory.create(activity)
            .setLayoutRes(R.layout.m_cs_dialog_profile_unsave_check)
            .setWidthPercent(1.0f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(.5f)
            .setGravity(Gravity.CENTER)
            .build()
        // Neither back nor an outside tap closes the sheet, so one of its buttons must be chosen.
        dlg.setCancelable(false)
        dlg.setCanceledOnTouchOutside(false)

        dlg.findView<AppCompatTextView>(R.id.cancelTv).apply {
            // type changes only the label; both labels run the same discard action.
            text = activity.getString(if (type == 1) com.zhihu.matisse.R.string.cancel else R.string.m_cs_text_unsave)
            clickWithTrigger {
                dlg.dismiss()
                trackSaveClick(4)
                controller.saveLocalProfile(controller.currentProfile, fail = true)
                finishCallback?.invoke()
            }
        }
        dlg.findView<View>(R.id.updateTv).clickWithTrigger {
            dlg.dismiss()
            trackSaveClick(2)
            controller.saveAndSubmit()
        }
        // The update button and its divider show only for a profile that has an id. The add button
        // then reads save as; otherwise it reads save.
        if (controller.currentProfile.id.isNotBlank()) {
            dlg.findView<View>(R.id.updateLine).visibility = View.VISIBLE
            dlg.findView<View>(R.id.updateTv).visibility = View.VISIBLE
            dlg.findView<AppCompatTextView>(R.id.addTv).setText(R.string.m_cs_text_save_as)
        } else {
            dlg.findView<View>(R.id.updateLine).visibility = View.GONE
            dlg.findView<View>(R.id.updateTv).visibility = View.GONE
            dlg.findView<AppCompatTextView>(R.id.addTv).setText(com.rentetia.baselibrary.R.string.save_text)
        }
        dlg.findView<View>(R.id.addTv).clickWithTrigger {
            dlg.dismiss()
            val bean = controller.currentProfile
            // DLP uses the device name. FDM joins the device and material names with an underscore
            // (Alpha and PLA give Alpha_PLA). Any other type gives an empty name.
            val name = when (bean.parameter?.device?.type) {
                SliceType.DLP.v -> bean.parameter?.device?.name ?: ""
                SliceType.FDM.v -> {
                    "${bean.parameter?.device?.name}_${bean.parameter?.material?.name}"
                }
                else -> ""
            }
            trackSaveClick(3)
            showNameDialog(name)
        }
        dlg.show()
    }

    /** 保存配置前先填自定义名称。 */
    fun showNameDialog(defaultName: String) {
        val dlg = DialogHelper.builderFactory.create(activity)
            .setLayoutRes(R.layout.m_cs_dialog_profile_name)
            .setWidthPercent(1.0f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(.5f)
            .setGravity(Gravity.CENTER)
            .build()

        val et = dlg.findView<AppCompatEditText>(R.id.dInputEt)

        et.setText(defaultName)
        // The cursor moves to the end only for names within the cap. The watcher is attached after
        // setText, so a longer default is not trimmed until the user edits.
        if (defaultName.length <= 50) {
            et.setSelection(et.text?.length ?: 0)
        }
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                // Keeps the first 50 characters, so a pasted 60-character name loses its last 10.
                // The nested setText re-enters this callback at exactly 50 and stops.
                if (text.length > 50) {
                    val limited = text.substring(0, 50)
                    et.setText(limited)
                    et.setSelection(et.text?.length ?: 0)
                }
            }
        })
        // Cancelling naming counts as a discard: it reports namesave_click with click_type 2,
        // saves locally with fail = true, then runs the callback.
        dlg.findView<View>(R.id.dCancelTv).clickWithTrigger {
            dlg.dismiss()
            val event = HashMap<String, Any>()
            event["click_type"] = 2
            EventReporter.getInstance().reportEvent(activity.applicationContext, "namesave_click", event)
            controller.saveLocalProfile(controller.currentProfile, fail = true)
            finishCallback?.invoke()
        }
        dlg.findView<View>(R.id.dSureTv).clickWithTrigger {
            val name = et.text?.toString()
            // A blank name leaves the dialog open and shows a toast; the cast requires activity to
            // be a BaseActivity.
            if (name.isNullOrBlank()) {
                (activity as BaseActivity).showToast(com.rentetia.baselibrary.R.string.m_cs_text_tips_name_not_empty)
            } else {
                dlg.dismiss()
                controller.saveProfileName(activity.applicationContext, name)
            }
        }
        dlg.show()
    }

    /** 提示当前配置需要保存：放弃则直接结束，保存则进入命名对话框。 */
    fun showNeedSaveDialog(recommend: Boolean, type: Int): Boolean {
        val dlg = MessageDialog2(
            activity,
            activity.getString(R.string.m_cs_dialog_text_profile_need_save),
            null,
            activity.getString(
                if (type == 1) com.zhihu.matisse.R.string.cancel else R.string.m_cs_text_unsave
            ),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                trackSaveClick(4)
                controller.saveLocalProfile(controller.currentProfile, fail = true)
                finishCallback?.invoke()
            },
            activity.getString(
                if (recommend) R.string.m_cs_text_save_as else com.rentetia.baselibrary.R.string.save_text
            ),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                val bean = controller.currentProfile
                val name = when (bean.parameter?.device?.type) {
                    SliceType.DLP.v -> bean.parameter?.device?.name ?: ""
                    SliceType.FDM.v -> {
                        "${bean.parameter?.device?.name}_${bean.parameter?.material?.name}"
                    }
                    else -> ""
                }
                trackSaveClick(1)
                showNameDialog(name)
            },
        )
        dlg.setCanceledOnTouchOutside(false)
        dlg.setCancelable(false)
        dlg.show()
        return true
    }

    /** 有未保存配置：已有且非推荐配置时弹三按钮弹层，否则弹保存提示 */
    fun checkAndShowUnsaved(type: Int) {
        // Only a saved (non-blank id), non-recommended profile gets the sheet; new or recommended
        // profiles get the two-button prompt.
        if (controller.currentProfile.id.isNotBlank() && !controller.currentProfile.isRecommend) {
            showUnsavedDialog(type)
        } else {
            showNeedSaveDialog(controller.currentProfile.isRecommend, type)
        }
    }

    companion object
}
