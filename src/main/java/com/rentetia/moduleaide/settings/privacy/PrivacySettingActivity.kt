/*
 * Runs the privacy settings screen, where each control either writes a local flag or goes through
 * the view model and is redrawn from its LiveData. setupContentView inflates the binding and
 * registers the LiveData observers. initView then fills the controls and loads the data: from the
 * server when logged in, otherwise a local BLUR moderation value. The privacy switch carries a
 * view tag, "show" or "user", so that a change pushed by the observer is told apart from a user
 * tap and is not sent back. A LOGIN event runs initView again, and onDestroy posts any moderation
 * event the view model holds.
 */
package com.rentetia.moduleaide.settings.privacy

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.account.model.GuestDefaultPage
import com.rentetia.account.R as AccountR
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.weight.spinner.SpinnerPopWindow
import com.rentetia.moduleaide.R as AideR
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.AppConfig2.FeatureFlagsHolder
import unnamed.FixedUrls
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.PrivacySettingBinding
import unnamed.PrivacySettingsViewModel
import unnamed.RouteNavigator
import unnamed.clickWithTrigger

@Router(path = "aide/privacySetting")
class PrivacySettingActivity : BaseActivity() {
    private lateinit var dataBinding: PrivacySettingBinding
    val viewModel: PrivacySettingsViewModel by viewModels()
    /**
     * Built on first use in showPopWindow, so it takes viewModel.pages as they are at that moment.
     */
    val popWindow by lazy { createPopWindow() }
    private var loadingDialog: LoadingDialog? = null

    private var adultTypeDialog: AdultContentTypeDialog? = null

    private fun createPopWindow(): SpinnerPopWindow {
        return SpinnerPopWindow(this, viewModel.pages, SpinnerItemListener(this))
    }
    /**
     * The content view is set from the view binding in setupContentView instead of from a layout
     * id.
     */
    override fun getLayoutId(): Int = 0
    private fun initToolbar() {
        initTitleBar()
        val toolbar = getTitleBar()
        toolbar?.let {
            it.leftBackIcon.setImageResource(UiR.mipmap.ic_back_btn)
            it.leftBackIcon.clickWithTrigger { view ->
                onBackClicked(view)
            }
            val title = getString(UiR.string.m_aide_text_privacy_setting)
            it.setTitle(title)
            it.setLineVisible(true)
        }
    }

    private fun onBackClicked(view: AppCompatImageView) {
        finish()
    }

    override fun setupContentView() {
        // Observers are attached before setContentView, and their callbacks write into this
        // binding.
        dataBinding = PrivacySettingBinding.inflate(layoutInflater)
        observeViewModel()
        setContentView(dataBinding.root)
    }

    override fun initView() {
        // initView runs again after a LOGIN event, and EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initToolbar()

        // The stored value is assigned before the listener is attached, so this first assignment
        // writes nothing back to FeatureFlagsHolder.
        dataBinding.firstSwitch.isChecked = FeatureFlagsHolder.isFirstSwitchOn()
        dataBinding.firstSwitch.setOnCheckedChangeListener { _, isChecked ->
            FeatureFlagsHolder.setFirstSwitchOn(isChecked)
        }

        dataBinding.secondSwitch.isChecked = FeatureFlagsHolder.isSecondSwitchOn()
        dataBinding.secondSwitch.setOnCheckedChangeListener { _, isChecked ->
            FeatureFlagsHolder.setSecondSwitchOn(isChecked)
        }

        // The blacklist and profile groups show only when the user is logged in and the
        // profile-setting flag is on; every other case hides both.
        if (LoginManager.isLoggedIn()) {
            dataBinding.blacklistItem.text = getString(AideR.string.m_aide_text_blacklist)
            dataBinding.blacklistItem.clickWithTrigger { view ->
                onBlacklistClicked(view)
            }

            if (FeatureFlagsHolder.isProfileSettingVisible()) {
                dataBinding.groupBlack.visibility = View.VISIBLE
                dataBinding.myProfileGroup.visibility = View.VISIBLE
            } else {
                dataBinding.groupBlack.visibility = View.GONE
                dataBinding.myProfileGroup.visibility = View.GONE
            }
        } else {
            dataBinding.groupBlack.visibility = View.GONE
            dataBinding.myProfileGroup.visibility = View.GONE
        }

        // Without LinkMovementMethod the ClickableSpan below would never get clicks.
        dataBinding.privacyLinkTv.movementMethod = LinkMovementMethod.getInstance()
        // The text is built from three strings: grey, then primary-coloured and clickable, then
        // grey. For lengths 10, 6 and 8 the spans cover 0–10, 10–16 and 16–24.
        val stringBuilder = SpannableStringBuilder()
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(UiR.color.dn_999999_777777))
        val start = stringBuilder.length
        stringBuilder.append(getString(AideR.string.m_aide_text_privacy_link))
        stringBuilder.setSpan(foregroundColorSpan, start, stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val foregroundColorSpan1 = ForegroundColorSpan(resources.getColor(UiR.color.dn_btn_primary_color))
        val start1 = stringBuilder.length
        val clickableSpan1 = object: ClickableSpan() {
            override fun onClick(widget: View) {
                RouteNavigator.openWebPage(
                    this@PrivacySettingActivity,
                    FixedUrls.getPrivacyPolicyUrl(),
                    getString(AccountR.string.e_account_register_privacy_policy)
                )
            }

            // Left empty so the default link colour and underline are not applied and
            // foregroundColorSpan1's colour stays.
            override fun updateDrawState(ds: TextPaint) {
                //ignore
            }

        }
        val start2 = stringBuilder.length
        stringBuilder.append(getString(AideR.string.m_aide_text_privacy_link_1))
        stringBuilder.setSpan(clickableSpan1, start2, stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // start1 equals start2, so the colour span covers exactly the clickable range.
        stringBuilder.setSpan(foregroundColorSpan1, start1, stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val foregroundColorSpan2 = ForegroundColorSpan(resources.getColor(UiR.color.dn_999999_777777))
        val start3 = stringBuilder.length
        stringBuilder.append(getString(AideR.string.m_aide_text_privacy_link_2))
        stringBuilder.setSpan(foregroundColorSpan2, start3, stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // An immutable copy of the builder is handed to the TextView.
        dataBinding.privacyLinkTv.text = SpannedString(stringBuilder)
        // Returns false, so the switch still handles the touch itself after it is tagged as a user
        // action.
        dataBinding.privacySwitch.setOnTouchListener { view, event ->
            onBlockTouch(view, event)
        }
        dataBinding.privacySwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onPrivacySwitchChanged(buttonView, isChecked)
        }
        dataBinding.adultContentCL.clickWithTrigger { view ->
            onAdultTypeClicked(view)
        }
        dataBinding.profilePageCL.clickWithTrigger { view ->
            showPopWindow(view)
        }

        // Guests never load from the server. They only see BLUR as the moderation type.
        if (LoginManager.isLoggedIn()) {
            viewModel.loadPrivacy()
        } else {
            viewModel.setModelModeration(AdultContentType.BLUR.v)
        }
    }

    /**
     * Posted after unregistering, so this activity does not receive its own event. Other
     * subscribers learn of the moderation change when the screen closes.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        viewModel.getModelModerationEvent()?.let {
            EventBus.getDefault().post(it)
        }
        super.onDestroy()
        dismissLoading()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            // Re-running initView reveals the logged-in items and starts loadPrivacy. All other
            // event types are ignored.
            LoginEvent.LOGIN -> initView()
            else -> {}
        }
    }

    // Marks the next check change as made by the user rather than by the observer
    private fun onBlockTouch(view: View, event: MotionEvent): Boolean {
        dataBinding.privacySwitch.setTag(R.id.tag_view_state, "user")
        return false
    }

    private fun onPrivacySwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // A "show" tag means the observer set the value, so it is not sent back to the view model.
        // The tag stays "show" until the next touch sets "user". Example: the server reports true,
        // so the observer tags "show" and checks the switch, and nothing is sent. The user then
        // taps, the tag becomes "user", and updateModelCollectPrivate(false) runs.
        if (buttonView.getTag(R.id.tag_view_state) == "show") {
            return
        }
        viewModel.updateModelCollectPrivate(isChecked)
    }

    private fun onAdultTypeClicked(view: ConstraintLayout) {
        // The dialog opens only if ensureLoggedIn returns true.
        if (LoginManager.ensureLoggedIn(this, 3)) {
            showAdultTypeDialog(viewModel.modelModerationLive.value)
        }
    }

    private fun showPopWindow(view: ConstraintLayout) {
        // Always anchored to profilePageCL, whatever view was clicked.
        popWindow.show(dataBinding.profilePageCL)
    }

    private fun onBlacklistClicked(view: QMUICommonListItemView) {
        if (LoginManager.ensureLoggedIn(this, 3)) {
            val title = getString(AideR.string.m_aide_text_blacklist)
            // The blacklist opens inside the generic common activity host, which gets a title and
            // the "/user/blackList" path as extras. An empty bundle is used if the intent has no
            // extras.
            val extras = CommonActivity.buildIntent(title, "/user/blackList").extras
            val bundle = extras ?: Bundle.EMPTY
            val request = RouteNavigator.build("/common/activity").putExtras(bundle)
            RouteNavigator.navigate(
                this,
                request!!,
                -1,
                true
            )
        }
    }

    private fun onAdultTypeSelected(it: String) {
        viewModel.updateModelModeration(it)
    }

    private fun observeViewModel() {
        viewModel.modelCollectPrivateLive.observe(this) { data ->
            updateSwitchState(data)
        }
        viewModel.errorMessageLive.observe(this) { state ->
            onStateChanged(state)
        }
        viewModel.loadingLive.observe(this) { loading ->
            onLoadingChanged(loading)
        }
        viewModel.modelModerationLive.observe(this) { type ->
            updateAdultTypeText(type)
        }
        viewModel.defaultPageLive.observe(this) { page ->
            updateHomeTabText(page)
        }
    }

    private fun updateSwitchState(data: Boolean) {
        // The tag is set before the value changes so the check listener sees "show". isChecked is
        // only assigned when it differs, which avoids a redundant listener call.
        dataBinding.privacySwitch.setTag(R.id.tag_view_state, "show")
        if (data != dataBinding.privacySwitch.isChecked) dataBinding.privacySwitch.isChecked = data
    }

    /**
     * Every error message the view model emits is shown as a toast.
     */
    private fun onStateChanged(state: Any?) {
        showToast(state)
    }

    private fun onLoadingChanged(loading: Boolean) {
        if (loading) showLoading() else dismissLoading()
    }

    private fun updateAdultTypeText(type: String?) {
        // A value that matches none of the three types leaves both texts as they were.
        if (type == AdultContentType.HIDE.v) {
            dataBinding.adultTypeTv.text = getString(AideR.string.m_aide_adult_type_hide)
            dataBinding.adultTypeDescTv.text = getString(AideR.string.m_aide_adult_type_hide_desc)
        } else if (type == AdultContentType.BLUR.v) {
            dataBinding.adultTypeTv.text = getString(AideR.string.m_aide_adult_type_frosted)
            dataBinding.adultTypeDescTv.text = getString(AideR.string.m_aide_adult_type_frosted_desc)
        } else if (type == AdultContentType.IGNORE.v) {
            dataBinding.adultTypeTv.text = getString(AideR.string.m_aide_adult_type_show)
            dataBinding.adultTypeDescTv.text = getString(AideR.string.m_aide_adult_type_show_desc)
        }
    }

    private fun updateHomeTabText(page: GuestDefaultPage?) {
        // Only PROFILE selects the home-tab text. Any other page, including null, shows the
        // model-group title.
        dataBinding.profilePageTv.setText(if (page == GuestDefaultPage.PROFILE) UiR.string.text_izone_home_tab else R.string.title_model_group)
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun showLoading() {
        // The dialog is created once and reused. The back key can cancel it, but a touch outside
        // cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    fun showAdultTypeDialog(type: String?) {
        // Created once. Its callback sends each chosen type to the view model, whose LiveData then
        // updates the texts.
        if (adultTypeDialog == null) {
            adultTypeDialog = AdultContentTypeDialog(this).apply {
                setChangeType {
                    onAdultTypeSelected(it)
                }
            }
        }
        // A null current type preselects BLUR, the same default guests get.
        adultTypeDialog?.updateSelectedType(type ?: AdultContentType.BLUR.v)
        adultTypeDialog?.show()
    }
}
