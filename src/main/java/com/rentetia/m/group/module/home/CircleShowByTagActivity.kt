/*
 * Shows the post list for one topic tag passed in the intent under "key_tag_info". initView reads
 * the tag, and onAfterCreate then uses it to pick which fragment fills the container. Tool tags
 * get a WishPostListFragment; every other case, including a missing tag, gets a tag-filtered group
 * post list. The activity also registers itself with ActivityCallbackManager while it is in the
 * foreground, so back presses can be intercepted.
 */
package com.rentetia.m.group.module.home

import android.content.Intent
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostTagInfoBean
import com.rentetia.m.group.module.postlist.small.WishPostListFragment
import com.didi.drouter.annotation.Router
import unnamed.ActivityCallbackManager
import org.greenrobot.eventbus.EventBus
import unnamed.GroupRouter
import unnamed.SharePanelPresenter

@Router(path = "/group/tag")
class CircleShowByTagActivity:BaseActivity() {
    /**
     * 话题标签
     */
    private var tagInfo: PostTagInfoBean? = null


    override fun getLayoutId(): Int {
        return R.layout.m_group_tag_activity
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        // Copying the mutable property into a local lets Kotlin smart-cast it to non-null inside
        // the if. If initView has not filled the property yet, the value is null and the else
        // branch runs with a null id.
        val tagInfo = tagInfo

        val fragment: BaseFragment = if (tagInfo != null && tagInfo.isTools) {
            val smallToolInfo = SmallToolsBean(id = tagInfo.id, name = tagInfo.name)
            // Only the tag's id and name are carried over into the SmallToolsBean.
            WishPostListFragment.newInstance(smallToolInfo)
        } else {
            GroupRouter.createGroupPostListFragment(this, BlogFromType.FromTag, this.tagInfo?.id)
        }

        supportFragmentManager.beginTransaction().add(
            R.id.fl_container,
            fragment,
        ).commit()
    }

    override fun initView() {
        initTitleBar()
        // A missing extra, or one of another type, leaves the tag null, and the title then shows
        // an empty string.
        this.tagInfo = intent.getSerializableExtra("key_tag_info") as? PostTagInfoBean
        titleBar!!.apply {
            leftBackIcon.setOnClickListener { finish() }
            titleText.text = this@CircleShowByTagActivity.tagInfo?.name.orEmpty()
            setLineVisible(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the share panel consumes the result, the method returns early and the base class
        // never sees it.
        if (SharePanelPresenter.handleActivityResult(requestCode, resultCode, data)) {
            LogUtils.d("--- share callback")
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The back press is swallowed whenever a registered callback intercepts it.
        if (!ActivityCallbackManager.intercept()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        ActivityCallbackManager.clearCallback()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The key is this instance's hashCode, the same key that onResume adds, so each pause
        // undoes the matching resume.
        ActivityCallbackManager.removeCallback(hashCode())
    }

    override fun onResume() {
        super.onResume()
        ActivityCallbackManager.addCallback(hashCode())
    }
}
