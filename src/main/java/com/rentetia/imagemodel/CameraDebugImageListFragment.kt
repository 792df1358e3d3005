/*
 * Builds the page in code with no layout file: a vertical list of images, one per cached frame,
 * wrapped in a scroll view.
 */
package com.rentetia.imagemodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment

/** Debug page: the frames captured on the camera screen, newest first. */
class CameraDebugImageListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // Keys are sorted as strings in descending order. The map is read only when the view is
        // created, so frames added later appear only after the view is rebuilt.
        CameraRepore.getInstance().bitmapCache.entries.sortedByDescending { it.key }.forEach { (key, bitmap) ->
            list.addView(ImageView(requireContext()).apply {
                adjustViewBounds = true
                contentDescription = key
                setImageBitmap(bitmap)
            })
        }
        return ScrollView(requireContext()).apply { addView(list) }
    }
}
