/*
 * Full-screen theme settings page: sets the title bar text and divider, then places a
 * DarkSettingFragment into the shared layout's container.
 */
package com.rentetia.moduleaide.settings.dark

import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity

/**
 * 黑暗模式设置界面
 */
class DarkSettingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_common2
    }

    override fun initView() {
        // initTitleBar must run first, because the titleBar!! calls below throw if it is still
        // null.
        initTitleBar()
        titleBar!!.setTitle(resources.getString(R.string.text_theme))
        titleBar!!.setLineVisible(true)
        val fragment = DarkSettingFragment()
        // commitAllowingStateLoss lets the commit go ahead even after the activity's state has
        // been saved.
        supportFragmentManager.beginTransaction().replace(com.rentetia.moduleaide.R.id.fl_container, fragment, "tag")
            .commitAllowingStateLoss()
    }
}
