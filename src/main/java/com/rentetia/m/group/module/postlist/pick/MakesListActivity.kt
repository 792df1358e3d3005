/*
 * Hosts a post-list fragment under a title bar and wires a sort/filter helper to it. initView
 * inflates nothing itself: it relies on setupContentView having already set viewBinding, then
 * reuses or creates the fragment and finally touches the lazy sortHelper, which first builds it.
 * Filter and device choices made in the helper flow back through the companion callbacks into the
 * fragment, and are silently dropped while postListFragment is null.
 */
package com.rentetia.m.group.module.postlist.pick

import android.os.Bundle
import android.view.LayoutInflater
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.m.group.module.postlist.pick.helper.PrintFileSortHelper
import com.rentetia.model.bean.GroupModelSimpleBean
import unnamed.MakesListBinding
import unnamed.SensorsTracker

class MakesListActivity : BaseConfigActivity() {
    /**
     * Lazy, so the helper is built on first use at the end of initView; reading viewBinding
     * earlier, before setupContentView, would throw because it is lateinit.
     */
    private val sortHelper by lazy { createSortHelper(this) }
    private var postListFragment: ModelPickPostListFragment? = null
    private lateinit var viewBinding: MakesListBinding

    companion object {
        /**
         * The activity is passed in explicitly so each callback reads postListFragment at the
         * moment it fires, not when the helper is created.
         */
        private fun createSortHelper(activity: MakesListActivity): PrintFileSortHelper {
            return PrintFileSortHelper(
                activity,
                activity.viewBinding.sortLayout
            ).apply {
                setReportEvent { onPrintPictureFileClick(it) }
                setSortCallback { onFilterSelected(activity, it) }
                setSortPrintCallBack { bean, deviceName ->
                    onDeviceSortSelected(activity, bean, deviceName)
                }
            }
        }

        private fun onPrintPictureFileClick(it: String) {
            SensorsTracker.trackEvent("model_print_picture_file_click", "1", it)
        }

        private fun onFilterSelected(activity: MakesListActivity, it: CircleFilterTypeBean) {
            activity.postListFragment?.filterByCircle(it)
        }

        private fun onDeviceSortSelected(activity: MakesListActivity, bean: DeviceTypeInfoBean?, deviceName: String?) {
            activity.postListFragment?.filterByDevice(bean, deviceName)
        }
    }

    override fun setupContentView() {
        viewBinding = MakesListBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {
        initTitleBar()
        findTitleBar()?.setTitle(getString(com.rentetia.ui.R.string.ui_title_makes_and_print_file))

        // A fragment already in the container is reused instead of stacking a second one on top of
        // it.
        val fg = supportFragmentManager.findFragmentById(viewBinding.fragmentContainer.id) as? ModelPickPostListFragment
        postListFragment = fg ?: ModelPickPostListFragment().apply {
            // With no intent extras the fragment gets an empty bundle rather than null arguments.
            arguments = intent.extras ?: Bundle.EMPTY
        }
        postListFragment?.let {
            supportFragmentManager.beginTransaction().apply {
                // A newly created fragment is never added, so it goes down the add path; the
                // back-stack entry means one back press pops it before the activity closes.
                if (it.isAdded) show(it) else {
                    add(viewBinding.fragmentContainer.id, it, "makes")
                    addToBackStack("makes")
                }
            }.commit()
        }

        // When the groupInfo extra is missing or of another type, the id falls back to orEmpty.
        sortHelper.bindModel((intent.getSerializableExtra("groupInfo") as? GroupModelSimpleBean<*>)?.id.orEmpty())
    }
}
