/*
 * GridLayoutManager whose layout pass catches any Throwable thrown by the standard layout and logs
 * it under the tag "Linear" instead of letting it propagate.
 */
package com.rentetia.baselibrary

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.libutils.LogUtils

class CustomGridLayoutManager : GridLayoutManager {

    constructor(context: Context,spanCount: Int) : super(context, spanCount)
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e : Throwable) {
            LogUtils.d("Linear",e)
        }
    }

}
