/*
 * Shows a non-cancelable personal-information notice whose body text carries tappable user
 * agreement and privacy policy links. It has two states, tracked by mIsShowDisagree: the first
 * notice, and a refusal notice that showDisagreeView writes over the same views on the first
 * disagree tap. A second disagree tap finishes the host activity, while agree saves the result and
 * passes it to the callback, which setCallback must supply beforehand and dismiss clears.
 */
package com.rentetia.sdprinter.module.protocol

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.base.AbsArouterFragment
import com.rentetia.sdprinter.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.AppConfig
import unnamed.DensityUtils
import unnamed.DialogProtocolBinding
import unnamed.LazyClickListener
import unnamed.ScreenUtils

/**
 * 协议弹窗
 */
class ProtocolFragment : AppCompatDialogFragment(), LazyClickListener {
    /**
     * Receives the result Bundle; it is null before setCallback and after dismiss, and then
     * deliverProtocolResult still saves the result but notifies no one.
     */
    private var callback: AbsArouterFragment.BundleCallback? = null
    lateinit var viewBinding: DialogProtocolBinding
    /**
     * False while the first notice shows and true after showDisagreeView; onClickState reads it to
     * choose between switching views and finishing the activity, and onViewCreated resets it so a
     * recreated view starts at the first notice.
     */
    private var mIsShowDisagree = false

    companion object {
        @JvmStatic
        fun newInstance(): ProtocolFragment {
            return ProtocolFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Blocking cancel on both the fragment and the dialog and disabling outside touches leaves
        // the two buttons as the only way out.
        isCancelable = false
        return Dialog(requireContext(), R.style.style_protocol_dialog).also {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // viewBinding is lateinit and first assigned here, so calling showDisagreeView before the
        // view exists throws.
        viewBinding = DialogProtocolBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.apply {
            mIsShowDisagree = false
            tvContent.setMovementMethodDefault()
            tvTitle.text = "个人信息保护提示"
            val agreement = buildAgreementText()
            tvContent.text = agreement
            tvExplain.text = "点击[同意]按钮，表示您已知情并同意以上协议和以下约定。"
            tvTip.visibility = View.VISIBLE
            tvTip.text = "1.为了保障软件的安全运行和账户安全，我们会申请手机设备信息权限以收集移动网络信息和通话状态，用于识别设备进行安全风控。" +
                    "\n2.在你同意App隐私政策后，我们将进行集成SDK的初始化工作，会收集你的IP、IMSI、IMEI、安装列表、设备序列号、MAC地址，以保障App正常数据统计和安全风控。" +
                    "\n3.上传或拍摄照片、视频，需要使用您的存储、相机权限。" +
                    "\n4.上传或下载模型文件和切片文件，需要使用您的存储权限。" +
                    "\n5.添加智能设备或为其配网，我们可能会申请相机、蓝牙、位置权限。" +
                    "\n6.我们尊重您的选择权，您可以访问、修改、删除您的个人信息并管理您的授权，我们也为您提供注销、投诉渠道。"
            tvDisagree.text = "不同意"
            tvAgree.text = "同意并进入"
            tvDisagree.setOnClickListener(this@ProtocolFragment)
            tvAgree.setOnClickListener(this@ProtocolFragment)
        }
        // Width is 77% of screen width capped at dp2px(360f), and height is 72% of screen height
        // capped at dp2px(460f). For example, take a 1080x2340 px screen where dp2px gives 1080
        // and 1380: the width is 831 (from 831.6), and the height is capped at 1380 (1684.8 is
        // over the cap). A null window leaves the size unchanged.
        requireDialog().window?.also {
            val deviceWidth = ScreenUtils.getScreenWidth()
            val width = deviceWidth * .77
            val maxWidth = DensityUtils.dp2px(360f).toDouble()
            it.attributes.width = if (width > maxWidth) maxWidth.toInt() else width.toInt()

            val deviceHeight = ScreenUtils.getScreenHeight()
            val height = deviceHeight * .72
            val maxHeight = DensityUtils.dp2px(460f).toDouble()
            it.attributes.height = if (height > maxHeight) maxHeight.toInt() else height.toInt()

        }
        // Reports view creation to the Sensors Data tracker; the lifecycle overrides below forward
        // their events the same way after calling super.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Each three-argument append places its span over exactly the bracketed title, while linkText
     * leaves out the brackets. SPAN_INCLUSIVE_EXCLUSIVE keeps the next appended text ("和" and the
     * tail) outside the span, and a background of 0 is transparent ARGB.
     */
    private fun buildAgreementText(): SpannableStringBuilder {
        val spaceColor = ContextCompat.getColor(requireContext(), R.color.color_3388ff)

        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("欢迎使用示例应用！我们将通过")

        val userAgreementText = "${'\u300A'}用户协议${'\u300B'}"
        val agreementSpan = UserAgreementSpan(
            normalColor = spaceColor,
            bgNormalColor = 0,
            bgPressColor = 0,
            fragment = this,
            linkText = "用户协议"
        )
        stringBuilder.append(userAgreementText, agreementSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        stringBuilder.append("和")

        val privacyPolicyText = "${'\u300A'}隐私政策${'\u300B'}"
        val privacySpan = PrivacyPolicySpan(
            normalColor = spaceColor,
            bgNormalColor = 0,
            bgPressColor = 0,
            fragment = this,
            linkText = "隐私政策"
        )
        stringBuilder.append(privacyPolicyText, privacySpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        stringBuilder.append(",帮助您了解我们为您提供的服务、我们如何处理个人信息以及您享有的权利。我们会严格按照相关法律法规要求，采取各种安全措施来保护您的个人信息。")

        return stringBuilder
    }

    /**
     * Same layout as buildAgreementText but with the Disagree span types and refusal wording; it
     * is rebuilt on each showDisagreeView call.
     */
    private fun buildDisagreeText(): SpannableStringBuilder {
        val spaceColor = ContextCompat.getColor(requireContext(), R.color.color_3388ff)

        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("如果您不同意")

        val userAgreementText = "${'\u300A'}用户协议${'\u300B'}"
        val agreementSpan = DisagreeUserAgreementSpan(
            normalColor = spaceColor,
            bgNormalColor = 0,
            bgPressColor = 0,
            fragment = this,
            linkText = "用户协议"
        )
        stringBuilder.append(userAgreementText, agreementSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        stringBuilder.append("和")

        val privacyPolicyText = "${'\u300A'}隐私政策${'\u300B'}"
        val privacySpan = DisagreePrivacyPolicySpan(
            normalColor = spaceColor,
            bgNormalColor = 0,
            bgPressColor = 0,
            fragment = this,
            linkText = "隐私政策"
        )
        stringBuilder.append(privacyPolicyText, privacySpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        stringBuilder.append(",很遗憾我们将无法为您提供服务。您需要同意以上协议后，才能使用示例应用。")

        return stringBuilder
    }

    private fun onClickState(view: View?) {
        view?.also {
            // A null view, or any id other than the two buttons, does nothing.
            when (it.id) {
                R.id.tvDisagree -> {
                    if (mIsShowDisagree) {
                        // Giving up saves and delivers no result; it only closes the host
                        // activity, if one is attached.
                        activity?.finish()
                    } else {
                        // 显示不同意了。
                        showDisagreeView()
                    }
                }
                R.id.tvAgree -> {
                    //同意，返回
                    deliverProtocolResult(false)
                }
            }
        }
    }

    /**
     * The result is saved through AppConfig before the Bundle under key "protocol" is built, so
     * the stored value changes even when no callback is set.
     */
    fun deliverProtocolResult(result: Boolean) {
        AppConfig.saveProtocolResult(result)
        val param = Bundle()
        param.putBoolean("protocol", result)
        callback?.onResult(param)
    }

    fun showDisagreeView() {
        // Set before the texts change so the next disagree tap finishes the activity; the agree
        // button keeps its handler and still calls deliverProtocolResult.
        mIsShowDisagree = true

        viewBinding.apply {
            tvTitle.text = "温馨提示"
            tvContent.text = buildDisagreeText()
            tvExplain.text = "\n我们将严格按照相关法律法规要求，坚决保障您的个人隐私和信息安全。"
            // The permissions tip is hidden in the refusal view, and tvExplain now starts with a
            // blank line.
            tvTip.visibility = View.GONE
            tvDisagree.text = "放弃使用"
            tvAgree.text = "同意并进入"
        }
    }

    override fun onLazyClick(v: View) {
        // Both buttons registered this fragment as their listener in onViewCreated, so every tap
        // on them passes through here.
        onClickState(v)
    }

    fun setCallback(callback: AbsArouterFragment.BundleCallback) {
        this.callback = callback
    }

    override fun dismiss() {
        // Clearing the callback first means no result reaches it after dismissal.
        callback = null
        super.dismiss()
    }
}
