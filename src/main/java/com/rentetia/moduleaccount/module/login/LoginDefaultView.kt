/*
 * First login page outside the China build: a grid of third-party login platforms, and a button
 * that opens the email page through a callback the owner sets. A platform tap is tracked and then
 * handed to the login handler's authorize. Results that come back through onActivityResult go
 * first to the data source's current login handler. The callback must be set before initView,
 * because initView is where a remembered email login jumps straight to the email page.
 */
package com.rentetia.moduleaccount.module.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.moduleaccount.R
import unnamed.LoginDataSource
import unnamed.LoginTracker
import unnamed.LoginType1LayoutBinding
import unnamed.ThirdLoginHelper

/**
 * The first login page outside the China build: the platforms to log in with, and the email login
 * ([setForeignInputCallback], ForeignInputView).
 */
class LoginDefaultView(
    activity: LoginActivity,
    parentView: ViewGroup,
    viewModel: LoginDataSource,
    private val defaultLoginType: LoginBaseView.LoginType
) : LoginBaseView(activity, parentView, viewModel) {

    /**
     * Null until setForeignInputCallback runs; while it is null, both the email button and the
     * jump in initView do nothing.
     */
    private var foreignInputCallback: (() -> Unit)? = null

    private val binding: LoginType1LayoutBinding by lazy { LoginType1LayoutBinding.inflate(LayoutInflater.from(activity)) }

    fun setForeignInputCallback(callback: () -> Unit) {
        foreignInputCallback = callback
    }

    override fun buildContentView(): View = binding.root

    override fun getLoginType(): LoginBaseView.LoginType = LoginBaseView.LoginType.LOGIN_THIRD

    override fun initView() {
        binding.loginTitleLayout.loginTitleTv.setText(R.string.m_account_login_text)
        // The last login was by email: its page opens straight away.
        if (defaultLoginType == LoginBaseView.LoginType.LOGIN_EMAIL) {
            foreignInputCallback?.invoke()
        }
    }

    override fun initListener() {
        binding.emailLoginBtn.setOnClickListener { foreignInputCallback?.invoke() }
        val handler = ThirdLoginHelper.getLoginHandler(loginViewModel, activity)
        val list = handler.getPlatformList(0)
        // One column per platform puts them all in one row; maxOf keeps the span at 1 for an empty
        // list, since GridLayoutManager rejects a span count below 1.
        binding.rvGridLogin.layoutManager = GridLayoutManager(activity, maxOf(1, list.size))
        binding.rvGridLogin.adapter = object : BaseQuickAdapter<SimpleInfoBean, BaseViewHolder>(R.layout.m_account_item_login_bottom_layout, list) {
            override fun convert(helper: BaseViewHolder, item: SimpleInfoBean?) {
                item?.let {
                    helper.setImageResource(R.id.iconIv, it.icon)
                    helper.addOnClickListener(R.id.itemLayout)
                }
            }
        }.apply {
            // The click is registered on itemLayout in convert, so row taps arrive here as child
            // clicks; a non-SimpleInfoBean item is ignored.
            setOnItemChildClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as? SimpleInfoBean ?: return@setOnItemChildClickListener
                val info = loginViewModel.getTrackPair()
                LoginTracker.getInstance().trackThirdLogin(item.id as Int, info.first, info.second)
                handler.authorize(item.id)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        // When the current handler reports the result as consumed, it does not reach the base
        // view.
        if (loginViewModel.getCurrentLoginHandler()?.onActivityResult(requestCode, resultCode, data) == true) return
        super.onActivityResult(requestCode, resultCode, data)
    }
}
