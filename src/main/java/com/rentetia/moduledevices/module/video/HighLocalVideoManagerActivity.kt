/*
 * Hosts one local-video list fragment in fl_container under the tag "localVideo" and drives a
 * title-bar edit button from it. initView reuses a fragment the manager already holds under that
 * tag, or otherwise creates one from the intent extras. currentFragment keeps that fragment for
 * the click handler and refreshEditButton. Bundles that carry "updateEdit" only refresh the
 * button.
 */
package com.rentetia.moduledevices.module.video

import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R
import unnamed.HighVideoManagerBinding
import unnamed.PagerScrollCallbacks
import unnamed.clickWithTrigger

class HighLocalVideoManagerActivity : BaseActivity() {

    val binding by lazy { HighVideoManagerBinding.inflate(LayoutInflater.from(this)) }
    /**
     * Stays null until initView picks or creates the fragment; while it is null the edit button
     * stays hidden.
     */
    private var currentFragment: BaseFragment? = null

    override fun getLayoutId(): Int = R.layout.m_devices_activity_high_video_manager

    override fun initView() {
        setupTitleBar()

        val args = this@HighLocalVideoManagerActivity.intent.extras ?: Bundle()

        // A fragment already tagged "localVideo" is shown again if hidden, and nothing new is
        // added. On that path currentFragment is taken from the existing fragment.
        val fragment = supportFragmentManager.findFragmentByTag("localVideo")
        if (fragment != null) {
            currentFragment = fragment as? BaseFragment
            if (fragment.isHidden) {
                supportFragmentManager.beginTransaction().show(fragment).commit()
            }
            refreshEditButton()
            return
        }

        // refreshEditButton is not called on this path, so the button stays hidden, as
        // setupTitleBar left it, until an "updateEdit" bundle arrives.
        currentFragment = BoxLocalVideoListFragment.newInstance(args)
        addFragment(
            supportFragmentManager,
            currentFragment as BoxLocalVideoListFragment,
            R.id.fl_container,
            true,
            "localVideo"
        )
    }

    override fun setupContentView() {
        setContentView(binding.root)
    }

    /**
     * Action "update" with "updateEdit" only refreshes the button. Other non-blank actions, and
     * "update" without that key, go to postMessage. A null or blank action uses default delivery.
     */
    override fun postBundleToFragments(bundle: Bundle) {
        val action = bundle.getString("Action")
        when (action) {
            "update" -> {
                if (bundle.containsKey("updateEdit")) {
                    refreshEditButton()
                } else {
                    super.postMessage(action, bundle)
                }
            }

            else -> {
                if (action.isNullOrBlank()) {
                    super.postBundleToFragments(bundle)
                } else {
                    super.postMessage(action, bundle)
                }
            }
        }
    }

    private fun setupTitleBar() {

        initTitleBar()
        // Throws if initTitleBar did not create a title bar.
        val titleBar = getTitleBar()!!

        titleBar.setTitle(com.rentetia.baselibrary.R.string.m_devices_title_video_delay)
        titleBar.rightBtnText.isVisible = true
        // Calls onScrollStopped on the fragment if it implements PagerScrollCallbacks, then
        // refreshes the label.
        titleBar.rightBtnText.clickWithTrigger {
            currentFragment?.run {
                (this as? PagerScrollCallbacks)?.onScrollStopped()
            }
            refreshEditButton()
        }
        titleBar.rightBtnText.setTextColor(
            ContextCompat.getColor(
                titleBar.context,
                com.rentetia.ui.R.color.textNormalColor
            )
        )
        refreshEditButton()
    }

    /**
     * The button is visible only when canScrollBackward returns true. When canScrollForward is
     * true it shows finish_text in c00C651; otherwise it shows text_edit in textNormalColor.
     */
    private fun refreshEditButton() {
        val scrollAble = currentFragment as? PagerScrollCallbacks
        getTitleBar()?.rightBtnText?.isVisible = scrollAble?.canScrollBackward() ?: false
        getTitleBar()?.rightBtnText?.run {
            text = getString(
                if (scrollAble?.canScrollForward() == true) {
                    com.rentetia.baselibrary.R.string.finish_text
                } else com.rentetia.baselibrary.R.string.text_edit
            )
            setTextColor(
                ContextCompat.getColor(
                    this@HighLocalVideoManagerActivity,
                    if (scrollAble?.canScrollForward() == true) {
                        com.rentetia.ui.R.color.c00C651
                    } else com.rentetia.ui.R.color.textNormalColor
                )
            )
        }
    }
}
