/*
 * Screen shown after the account has been cancelled. initView sets the title and back arrow and
 * sets RESULT_OK, so the caller gets a success result whenever this screen finishes. The activity
 * registers itself on the default EventBus before the base onCreate runs.
 */
package com.rentetia.moduleaccount.module.account.cancel

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.moduleaccount.R
import org.greenrobot.eventbus.EventBus

/**
 * 注销账号成功页
 */
class CancelSuccessActivity: BaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_account_activity_cancel_success
    }

    override fun initView() {
        initTitleBar()
        val titleBar = getTitleBar()!!
        titleBar.titleText.setText(R.string.user_text_cancel_account)
        titleBar.leftBackIv.visibility = View.VISIBLE

        setResult(Activity.RESULT_OK)
    }

    fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // Each id is looked up once and then served from the cache. Because getOrPut treats a
        // stored null as absent, an id with no view is looked up again on every call.
        return viewCache!!.getOrPut(id) { findViewById(id) }
    }
}
