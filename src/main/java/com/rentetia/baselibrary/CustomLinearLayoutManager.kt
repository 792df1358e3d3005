/*
 * LinearLayoutManager whose layout pass swallows any Throwable from the standard layout and logs
 * it under the tag "Linear", so the error never propagates to the caller.
 */
package com.rentetia.baselibrary

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.libutils.LogUtils

class CustomLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context) : super(context)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e : Throwable) {
            LogUtils.d("Linear",e)
        }
    }
}
