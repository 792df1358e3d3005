/*
 * Hosts MakesSceneFragment on a screen with a transparent status bar, a white back button and a
 * guide overlay shown once. Callers use start, which stores the launch data in a companion field
 * and then starts the activity. takePendingBean hands that data out once and clears it, so the
 * data travels outside the Intent, in a static field.
 */
package com.rentetia.m.group.module.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.R.id
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.m.group.R.layout
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.ui.R.color
import com.rentetia.ui.R.mipmap
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.GroupActivityMakesSceneBinding
import unnamed.MakesSceneGuideBinding
import unnamed.SpFlagStore
import unnamed.StatusBarUtils
import unnamed.clickWithTrigger

class MakesSceneActivity : BaseActivity() {
    private val binding: GroupActivityMakesSceneBinding by lazy { inflateBinding(this) }
    private val toolbarBinding: MakesSceneGuideBinding by lazy { inflateToolbarBinding(this) }

    override fun getLayoutId(): Int {
        return layout.m_group_activity_makes_scene
    }

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun initView() {
        StatusBarUtils.transparentStatusBar(this)
        initTitleBar()
        titleBar?.setBackgroundColor(color.transparent)
        titleBar?.setLeftIcon(mipmap.icon_back_white) { onBackClick(this, it) }
        titleBar?.titleTv?.elevation = 5f
        titleBar?.leftBackIv?.elevation = 5f
        titleBar?.titleTv?.setTextColor(ContextCompat.getColor(this, color.white))
        // Looking the fragment up by tag lets one the manager already holds, such as after the
        // activity is recreated, be shown instead of a second copy being added.
        val fragment = supportFragmentManager.findFragmentByTag("mediaScene")
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment == null) {
            transaction.add(id.fl_container, MakesSceneFragment(), "mediaScene")
        } else {
            transaction.show(fragment)
        }
        transaction.commit()

        // One-time guide overlay, removed when tapped
        if (SpFlagStore.isNotFlagged("guide_makes_scene")) {
            SpFlagStore.setFlagged("guide_makes_scene")
            // addView rejects a view that already has a parent, and the lazily inflated guide view
            // is the same object on every call.
            if (toolbarBinding.root.parent == null) {
                // -1 is MATCH_PARENT for both width and height, so the guide covers the whole
                // root.
                binding.clRoot.addView(toolbarBinding.root, ConstraintLayout.LayoutParams(-1, -1))
                toolbarBinding.root.clickWithTrigger { removeGuideView(this, it) }
            }
        }
    }

    companion object {

        /**
         * Launch data passed from start to the launched screen; a later start overwrites it if it
         * has not been taken yet.
         */
        private var pendingBean: MakesIntentBean? = null

        fun getPendingBean(): MakesIntentBean? {
            return pendingBean
        }

        fun setPendingBean(makesIntentBean: MakesIntentBean?) {
            pendingBean = makesIntentBean
        }

        private fun inflateBinding(activity: Activity): GroupActivityMakesSceneBinding =
            GroupActivityMakesSceneBinding.inflate(LayoutInflater.from(activity))

        private fun inflateToolbarBinding(activity: Activity): MakesSceneGuideBinding =
            MakesSceneGuideBinding.inflate(LayoutInflater.from(activity))

        private fun removeGuideView(makesSceneActivity: MakesSceneActivity, it: View) {
            // Removes the tapped view, which is the guide root that the click handler is attached
            // to.
            makesSceneActivity.binding.clRoot.removeView(it)
        }


        fun start(
            context: Any,
            modelId: String,
            fileId: ArrayList<String>?,
            list: ArrayList<PostInfoBean>,
            page: Int,
            postId: String,
            clickPosition: Int
        ) {
            // The data is stored before launching, so it is in place when the new screen reads it.
            // A context that matches none of the branches still leaves it set without launching
            // anything.
            setPendingBean(
                MakesIntentBean(
                    modelId,
                    fileId,
                    list,
                    page,
                    postId,
                    clickPosition
                )
            )
            when (context) {
                is Activity -> {
                    context.startActivity(Intent(context, MakesSceneActivity::class.java))
                }
                is Fragment -> {
                    context.startActivity(Intent(context.context, MakesSceneActivity::class.java))
                }
                is Context -> {
                    context.startActivity(Intent(context, MakesSceneActivity::class.java))
                }
            }
        }

        fun takePendingBean(): MakesIntentBean? {
            // apply returns its receiver, so this returns the value read before clearing, or null
            // if nothing was pending; a second call returns null.
            return getPendingBean().apply { setPendingBean(null) }
        }

    }

    @SensorsDataInstrumented
    private fun onBackClick(makesSceneActivity: MakesSceneActivity, it: View) {
        // Finishes the activity, then reports the click to SensorsData.
        makesSceneActivity.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

}
