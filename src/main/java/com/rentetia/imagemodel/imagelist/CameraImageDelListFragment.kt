package com.rentetia.imagemodel.imagelist

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.imagemodel.R
import unnamed.CameraImageListViewModel

/**
 * The photo list's edit page: every photo with its selection box. A tap selects or unselects the
 * photo and sends "select" to the page, which counts the selection for its delete button;
 * "select" sent here through [handleAction] shows the list and selection as they are now.
 */
class CameraImageDelListFragment : BaseFragment() {

    private val viewModel by lazy { ViewModelProvider(requireActivity())[CameraImageListViewModel::class.java] }

    private var recyclerView: RecyclerView? = null

    override fun getLayoutId() = R.layout.m_imagemodel_list_item

    override fun onViewReady(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = CameraImageAdapter(viewModel.imageList, true) { position ->
            val photo = viewModel.imageList[position]
            photo.isSelect = !photo.isSelect
            list.adapter?.notifyItemChanged(position)
            host?.handleBundle(Bundle().apply { putString("action", "select") })
        }
        recyclerView = list
    }

    fun handleAction(bundle: Bundle) {
        if (bundle.getString("action") == "select") {
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }
}
