/*
 * Shows photos in a three-column grid. The page keeps its own filtered copy of the shared image
 * list and rebuilds it when the view is ready and on "select". The adapter, shared with the edit
 * page, makes square cells a third of the screen wide and reports taps by position.
 */
package com.rentetia.imagemodel.imagelist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.imagemodel.R
import com.rentetia.imagemodel.bean.CameraInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import unnamed.CameraImageListViewModel

/**
 * One page of the photo list: the photos of one angle group (argument "type": 0, 1 or 2), from
 * the page's view model. "select" sent through [handleAction] shows the list as it is now.
 */
class CameraImageListFragment : BaseFragment() {

    private val viewModel by lazy { ViewModelProvider(requireActivity())[CameraImageListViewModel::class.java] }

    /** The photos this page shows. */
    val photos = ArrayList<CameraInfoBean>()

    private var adapter: CameraImageAdapter? = null

    override fun getLayoutId() = R.layout.m_imagemodel_list_item

    override fun onViewReady(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        // Taps do nothing on this page, and the cells show no selection box.
        adapter = CameraImageAdapter(photos, false) {}
        recyclerView.adapter = adapter
        refresh()
    }

    fun handleAction(bundle: Bundle) {
        if (bundle.getString("action") == "select") {
            refresh()
        }
    }

    private fun refresh() {
        // Missing arguments and a missing "type" key both give group 0.
        val type = arguments?.getInt("type") ?: 0
        // Clearing and refilling in place keeps the same list the adapter holds, so
        // notifyDataSetChanged shows the new content.
        photos.clear()
        photos.addAll(viewModel.imageList.filter { it.angle == type })
        adapter?.notifyDataSetChanged()
    }
}

/** Photo cells: the photo file, and with [checkable] its selection box; a tap goes to [onClick]. */
internal class CameraImageAdapter(
    private val items: List<CameraInfoBean>,
    private val checkable: Boolean,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<CameraImageAdapter.Holder>() {

    class Holder(val root: FrameLayout, val image: ImageView, val check: CheckBox) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * The cell side is a third of the screen width, not of the parent, to match the three grid
         * columns.
         */
        val size = parent.resources.displayMetrics.widthPixels / 3
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        /**
         * Not clickable, so a tap on the box reaches the cell's listener and goes through onClick
         * instead of toggling the box itself.
         */
        val check = CheckBox(parent.context).apply { isClickable = false }
        val root = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            addView(image, FrameLayout.LayoutParams(size, size))
            addView(check)
        }
        return Holder(root, image, check)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val photo = items[position]
        ImageLoader.loadImage(photo.url, holder.image, -1, -1, null, null)
        holder.check.visibility = if (checkable) View.VISIBLE else View.GONE
        holder.check.isChecked = photo.isSelect
        // The position is read at click time rather than captured here, so it follows the cell if
        // items move.
        holder.root.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = items.size
}
