/*
 * Shows the view model's textures in a four-column grid and turns a tap into adding or removing
 * that texture from the selection. The view model is fetched from the activity, so other screens
 * of the same activity share its textures, selection and counts. A change to either the result or
 * the count live data redraws the whole grid. toggle writes the new selection size into the count
 * after each change.
 */
package com.zhihu.matisse.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.zhihu.matisse.R
import unnamed.ImageSelectViewModel

/**
 * The picker's second tab: the preset pictures, four a row, picked into the same selection as the
 * gallery tab.
 */
class ImageFragment : Fragment() {

    private lateinit var viewModel: ImageSelectViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_media_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, not the fragment, so the selection outlives
        // this fragment's view.
        viewModel = ViewModelProvider(requireActivity()).get(ImageSelectViewModel::class.java)
        val adapter = ImageAdapter(viewModel.textures, viewModel)
        // The position indexes the same list the adapter was given.
        adapter.setOnItemClickListener { _, _, position -> toggle(viewModel.textures[position]) }
        view.findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = GridLayoutManager(context, 4)
            this.adapter = adapter
        }
        // Observing with the view's lifecycle stops the updates once the view is destroyed.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        viewModel.countLiveData.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        viewModel.loadTextures()
    }

    /** A picked picture is dropped; another is added while fewer than the required count are picked. */
    private fun toggle(texture: MoonTextureBean) {
        // Only a result above 0 counts as picked, so 0 or a negative index leads to the add
        // branch.
        if (viewModel.indexOfSelected(textureBean = texture) > 0) {
            viewModel.removeSelected(textureBean = texture)
        } else if (viewModel.selectedItems.size < viewModel.selectedIndex) {
            viewModel.addSelected(textureBean = texture)
        } else {
            // With a full selection nothing changes and the count isn't rewritten.
            return
        }
        // Setting the count fires the count observer above, which redraws the grid.
        viewModel.countLiveData.value = viewModel.selectedItems.size
    }

    companion object {
        fun newInstance() = ImageFragment()
    }
}
