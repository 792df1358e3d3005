/*
 * Shows the AI check settings screen for a device box: a title with a beta suffix, a tip whose
 * keyword opens an explanation dialog, and, for non-domestic users with no bound email, an extra
 * line whose keyword opens the bind-email screen. createContentView builds the tip text and binds
 * the view model. onViewReady then sets the title and subscribes to the view model. onLazyLoad
 * passes the device and check info from the arguments to the view model. The view model's loading
 * flag drives a loading dialog, and a successful return from bind-email rebuilds the tip text.
 */
package com.rentetia.moduledevices.module.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.rentetia.account.model.BindEmailFrom
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.print.dialog.BoxAiMsgDialog
import com.rentetia.ui.R as CxUiR
import unnamed.AppConfig
import unnamed.BoxAiTestViewModel
import unnamed.LoadingDialog
import unnamed.MDevicesFragmentBoxAiSettingBinding
import unnamed.RouteNavigator

/**
 * ai检测页
 */
class BoxAiCheckSettingFragment : BaseFragment() {

    /**
     * Inflated once per fragment instance with the context's inflater, so createContentView
     * returns this same root every time it runs.
     */
    private val binding by lazy {
        MDevicesFragmentBoxAiSettingBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Created on the first click of the tip keyword and reused for later clicks.
     */
    private var msgDialog: BoxAiMsgDialog? = null

    private val viewModel by viewModels<BoxAiTestViewModel>()
    /**
     * Stays null until the first true loading value and is then reused, so dismissing before any
     * load does nothing.
     */
    private var loadingDialog: LoadingDialog? = null

    @SuppressLint("SetTextI18n")
    override fun onViewReady(view: View) {
        host?.findTitleBar()?.setTitle(
            "${getString(R.string.m_devices_bx_ai_check)} (${getString(R.string.m_devices_ai_check_beta)})")
        // Observers follow the view, so they are added again for each view, a reused one too.
        observeVM()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Tip text and the view model binding are set here, before onViewReady runs, so both are
        // ready when the view appears.
        initView()
        return binding.root
    }

    override fun getLayoutId(): Int = R.layout.m_devices_fragment_box_ai_setting

    override fun onLazyLoad() {
        // Safe casts give null when an argument is missing or has another type, and that null is
        // passed to the view model as is.
        val device = arguments?.getSerializable("data") as? DeviceBoxInfoBean
        viewModel.bindDeviceInfo(
            device,
            arguments?.getSerializable("checkInfo") as? BoxAiInfoBean
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        setupTipText()
        // Without a link movement method, the ClickableSpan on the keyword receives no clicks.
        binding.tipText.movementMethod = LinkMovementMethod.getInstance()
        //去除点击的蓝色背景色
        binding.tipText.highlightColor =
            ContextCompat.getColor(requireContext(), CxUiR.color.transparent)
        binding.viewModel = viewModel
    }

    private fun observeVM() {
        viewModel.apply {
            // A true value shows the loading dialog and a false value dismisses it; repeated true
            // values reuse the same dialog.
            loading.observe(viewLifecycleOwner) {
                if (it) {
                    showLoading()
                } else {
                    dismissLoading()
                }
            }

            error.observe(viewLifecycleOwner) {
                showToast(it)
            }

            aiInfo.observe(viewLifecycleOwner) {
            }
        }
    }

    private fun setupTipText() {
        // Collects the tip and, when needed, the bind-email line, then sets both on the text view
        // in one assignment.
        val span = SpannableStringBuilder()
        // 在提示语中找到可点击的关键字
        val tip = getString(R.string.m_devices_box_ai_tip)
        val key = getString(R.string.m_devices_box_ai_tip_key)
        // indexOf returns -1 when the translated tip lacks the keyword, and the tip is then shown
        // plain with nothing clickable. Example: a 4-character keyword found at index 10 gets
        // spans from 10 to 14, end exclusive.
        val start = tip.indexOf(key)
        var text = tip as CharSequence
        if (start != -1) {
            text = SpannableString(tip).apply {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(),
                        CxUiR.color.c00C651)),
                    start,
                    start + key.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(UnderlineSpan(), start, start + key.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // The draw state is set explicitly so the keyword keeps the green underlined style
                // instead of the default link colour.
                setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(activity!!, CxUiR.color.c00C651)
                        ds.isUnderlineText = true //是否显示下划线
                    }

                    override fun onClick(widget: View) {
                        showMsgDialog()
                    }
                }, start, start + key.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        span.append(text)

        //海外并且未绑定邮箱
        if (!AppConfig.isDomestic && LoginConstant.noBindEmail()) {
            val s = getString(R.string.m_devices_box_ai_check_email_msg)
            val k = getString(R.string.m_devices_text_bind_email)
            val kStart = s.indexOf(k)

            text = if (kStart != -1) {
                SpannableString(s).apply {
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(requireContext(),
                            CxUiR.color.c00C651)),
                        kStart,
                        kStart + k.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(UnderlineSpan(), kStart, kStart + k.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color =
                                ContextCompat.getColor(activity!!, CxUiR.color.c00C651)
                            ds.isUnderlineText = true //是否显示下划线
                        }

                        override fun onClick(widget: View) {
                            // 111 is the request code that onActivityResult matches to rebuild the
                            // text when the bind-email screen returns.
                            RouteNavigator
                                .openBindEmail(this@BoxAiCheckSettingFragment, BindEmailFrom.AI_TEST, 111)
                        }
                    }, kStart, kStart + k.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            } else {
                s
            }
            span.append(text)
        }
        binding.tipText.text = span
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the bind-email screen triggers a rebuild; a cancel or any
        // other request code leaves the text unchanged.
        if (requestCode == 111  && resultCode == Activity.RESULT_OK) {
            //再设置一次
            setupTipText()
        }
    }

    private fun showMsgDialog() {
        if (msgDialog == null) {
            msgDialog = BoxAiMsgDialog(requireActivity())
        }
        msgDialog?.show()
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext(), delayMillis = 0L)
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dialogs are dismissed together with the view, but the instances stay in their fields and
        // are shown again on later use.
        msgDialog?.dismiss()
        dismissLoading()
    }

}
