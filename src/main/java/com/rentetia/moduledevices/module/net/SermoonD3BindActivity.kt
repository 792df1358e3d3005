/*
 * Screen that takes the text of H and G and submits them through
 * DeviceBoxInfoViewModel.submitNickAndPin to bind a box. Text watchers on both fields show or hide
 * their clear buttons and keep L enabled only while H is not blank and G has exactly eight
 * characters. The click handler checks the same rule again before submitting. After that,
 * deviceBoxInfoLiveData drives the screen. Loading shows a lazily created LoadingDialog, and Error
 * dismisses it and shows a message dialog the user cannot cancel. Success posts EventBus events
 * chosen by the pageFrom intent extra and then finishes the activity.
 */
package com.rentetia.moduledevices.module.net

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxListCloseEvent
import com.rentetia.moduledevices.events.DeviceDataChangeEvent
import com.rentetia.moduledevices.events.SelectBoxEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import unnamed.BlankInputFilter
import unnamed.CustomDialog
import unnamed.DeviceBoxInfoViewModel
import unnamed.HelpDialog
import unnamed.LoadingDialog
import unnamed.SermoonD3BindLayoutBinding
import unnamed.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

class SermoonD3BindActivity: BaseConfigActivity() {
    /**
     * Stays null until the first Loading result creates it, so dismissLoading does nothing if
     * loading was never shown; afterwards the same instance is reused.
     */
    private var loadingDialog:LoadingDialog?=null
    lateinit var mDataBind: SermoonD3BindLayoutBinding

    private val viewModel: DeviceBoxInfoViewModel by viewModels()
    /**
     * Read from the intent only once, on first use in onBindResult, and defaults to 1 when the
     * extra is absent.
     */
    private val pageFrom by lazy { readPageFrom() }

    /**
     * The content view comes from view binding in setupContentView, not from this id.
     */
    override fun getLayoutId(): Int =0


    override fun setupContentView() {
        mDataBind = SermoonD3BindLayoutBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun initView() {
        initView2()
        // Help opens HelpDialog with argument 2; submit goes through the guard checks in
        // onSubmitClick.
        mDataBind.M.clickWithTrigger { onHelpClick(it) }
        mDataBind.L.clickWithTrigger { onSubmitClick(it) }
    }

    /**
     * Repeats the enabling rule as a guard, so a click is ignored unless H is not blank and G
     * holds exactly eight characters; for example a seven-character G returns without submitting.
     */
    private fun onSubmitClick(view: AppCompatTextView) {
        val nickName = mDataBind.H.text.toString()
        if (nickName.isBlank()) {
            return
        }
        val id = mDataBind.G.text?.toString().orEmpty()
        if (id.isBlank() || id.length != 8) {
            return
        }
        // The bind result does not come back from this call; it arrives through
        // deviceBoxInfoLiveData, which is observed in initView2.
        viewModel.submitNickAndPin(mDataBind.H.text.toString(),mDataBind.G.text.toString())
    }

    private fun onHelpClick(it: AppCompatTextView) {
        HelpDialog(this,2).show()
    }

    private fun initView2() {
        initTitleBar()
        // Runs once at start so L begins disabled while both fields are empty, because a blank H
        // fails the rule.
        updateSubmitEnabled()

        titleBar?.apply {
            leftBackIcon.setImageResource(UiR.mipmap.ic_back_btn)
            leftBackIcon.clickWithTrigger { onBackClick(it) }

            setTitle(resources.getString(BaseR.string.text_add_box))
            setLineVisible(true)
        }

        mDataBind.H.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // F is hidden only while H is empty; a null Editable makes the comparison false,
                // so F stays visible in that case.
                mDataBind.F.visibility = if (s?.isEmpty() == true) View.GONE else View.VISIBLE
                updateSubmitEnabled()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        mDataBind.G.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same handling for G: E is hidden only while G is empty, then the submit state is
                // recomputed.
                mDataBind.E.visibility = if (s?.isEmpty() == true) View.GONE else View.VISIBLE
                updateSubmitEnabled()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        mDataBind.F.setOnClickListener(this::onClearNameClick)
        mDataBind.E.setOnClickListener(this::onClearIdClick)
        // Appends BlankInputFilter to the filters G already has instead of replacing them, so
        // filters set earlier stay in effect.
        mDataBind.G.filters = mDataBind.G.filters?.plus(BlankInputFilter())

        // The observer is bound to this activity's lifecycle, and every state of the bind request
        // goes to onBindResult.
        viewModel.deviceBoxInfoLiveData.observe(this) {
            onBindResult(it)
        }

    }

    private fun onClearNameClick(view: View){
        // Setting empty text fires the watcher, which hides F and disables L.
        mDataBind.H.setText("")
    }
    private fun onClearIdClick(view: View){
        mDataBind.G.setText("")
    }

    private fun updateSubmitEnabled() {
        // Uses the raw length, so G needs exactly 8 characters, and 7 or 9 disable L. A null G
        // text gives a null length, which also disables L.
        val enabled = mDataBind.H.text.toString().isNotBlank() && mDataBind.G.text?.length == 8
        mDataBind.L.isEnabled = enabled
    }

    private fun onBackClick(view: AppCompatImageView) {
        finish()
    }

    private fun onBindResult(result: NetLiveData<DeviceBoxInfoBean>) {
        when (result) {
            is NetLiveData.Error -> {
                dismissLoading()
                // Error code 12 gets the binding-code message; every other error code gets the
                // generic failure message.
                if (result.code == 12) {
                    showErrorDialog(
                        getString(R.string.m_devices_binding_code_error),
                        getString(R.string.m_devices_please_check_the_binding_code)
                    )
                } else {
                    showErrorDialog(
                        getString(R.string.m_devices_binding_fail),
                        getString(R.string.m_devices_check_the_network_try)
                    )
                }
            }

            is NetLiveData.Success -> {
                dismissLoading()
                showToast(getString(BaseR.string.m_devices_blue_add_title))
                // page 7 takes the bound box back as its selection
                if (pageFrom == 7) {
                    // Page 7 receives SelectBoxEvent(true, data) even when data is null; every
                    // other page receives BoxListCloseEvent instead.
                    EventBus.getDefault().post(
                        SelectBoxEvent(
                            true,
                            result.data
                        )
                    )
                } else {
                    EventBus.getDefault().post(BoxListCloseEvent())
                }
                // DeviceDataChangeEvent is posted only when the response carries data, and always
                // after the page-specific event.
                result.data?.let { EventBus.getDefault().post(DeviceDataChangeEvent(it)) }
                // A success closes the screen, while an error leaves it open so the inputs can be
                // corrected.
                finish()
            }

            is NetLiveData.Loading -> {
                // getLoadingDialog creates the dialog on first use, so repeated Loading states
                // show the same instance.
                getLoadingDialog()?.show()
            }

            is NetLiveData.Completion -> Unit
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Builds a new dialog on each call. Back press and outside touches cannot close it, so it
     * closes only through the tvTure click handler.
     */
    fun showErrorDialog(titleStr: String, msgStr: String) {
        val contentView =
            layoutInflater.inflate(com.rentetia.moduledevices.R.layout.m_devices_dialog_up_hint, null)
        val tvTure = contentView.findViewById<AppCompatTextView>(R.id.m_devices_tv_ture)
        val tvTitle = contentView.findViewById<AppCompatTextView>(R.id.m_devices_tv_title)
        val tvMsg = contentView.findViewById<AppCompatTextView>(R.id.m_devices_tv_msg)
        val dialog = CustomDialog(this, customView = contentView)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        tvTitle.text = titleStr
        tvMsg.text = msgStr
        tvMsg.gravity = Gravity.CENTER
        tvTure.clickWithTrigger { onCloseDialog(dialog,it) }
    }

    private fun onCloseDialog(dialog: CustomDialog, view: AppCompatTextView) {
        dialog.dismiss()
    }

    private fun getLoadingDialog():LoadingDialog?{
        if (loadingDialog == null){
            loadingDialog = LoadingDialog(this)
        }
        return loadingDialog
    }

    /**
     * Returns 1 when the intent has no pageFrom extra.
     */
    private fun readPageFrom(): Int =
        intent.getIntExtra("pageFrom", 1)
}
