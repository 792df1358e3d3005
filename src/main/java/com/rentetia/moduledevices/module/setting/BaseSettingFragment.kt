/*
 * Base fragment for settings screens that show a vertical list of BoxDataInfo rows. onViewReady
 * first installs the layout manager, adapter and child-click listener, then lets the subclass fill
 * boxDataList in initData, and finally passes that list to the adapter with setNewData. Taps on
 * each row's card and copy views go to the listener the subclass returns from
 * getItemChildClickListener.
 */
package com.rentetia.moduledevices.module.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataInfo
import unnamed.EditMainBinding
import unnamed.InfoItemBinding

/**
 * Subclasses supply the rows by adding them to boxDataList in initData, and handle taps on each
 * row's itemCv and copyTv.
 */
abstract class BaseSettingFragment : BaseFragment() {

    /**
     * Assigned in createContentView; reading it earlier throws because the property is lateinit.
     */
    lateinit var viewBinding: EditMainBinding
    /**
     * Created lazily on first access, which is in setupRecyclerView.
     */
    val adapter by lazy {
        MyAdapter()
    }
    /**
     * Subclasses fill this in initData before it is handed to the adapter.
     */
    protected val boxDataList = ArrayList<BoxDataInfo>()

    override fun getLayoutId(): Int {
        return R.layout.m_devices_fragment_edit_main
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = EditMainBinding.inflate(inflater,container,false)
        return viewBinding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The order matters: initData must run before setNewData, or the rows it adds would not be
        // in the data first handed to the adapter.
        setupRecyclerView()
        initData()
        adapter.setNewData(boxDataList)
    }

    private fun setupRecyclerView() {
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = adapter
        // The listener must be set before rows are bound, because convert only registers the child
        // views; the taps themselves are delivered to this listener.
        adapter.onItemChildClickListener = getItemChildClickListener()
        (viewBinding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    abstract fun getItemChildClickListener(): BaseQuickAdapter.OnItemChildClickListener

    abstract fun initData()

    inner class MyAdapter : BaseQuickAdapter<BoxDataInfo, DataBindBaseViewHolder>(R.layout.m_devices_fragment_info_item) {
        override fun convert(helper: DataBindBaseViewHolder, item: BoxDataInfo) {
            val binding = helper.binding as? InfoItemBinding
            binding?.item = item
            // Registering both ids sends their taps to onItemChildClickListener, with the row's
            // position, rather than to a whole-row click.
            helper.addOnClickListener(R.id.itemCv)
            helper.addOnClickListener(R.id.copyTv)
            binding?.executePendingBindings()
        }

    }

}
