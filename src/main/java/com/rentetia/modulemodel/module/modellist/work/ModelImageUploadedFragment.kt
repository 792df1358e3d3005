/*
 * Shows the image-upload variant of the work model list, keeping all list, menu and search
 * behaviour of WorkModelListFragment. Once the view exists, it asks a ModelImagePresenter for a
 * ProcessInfoBean. The presenter is created on first use, a successful result is stored in
 * processInfo, and errors are ignored, so the field keeps its previous value, which starts as
 * null.
 */
package com.rentetia.modulemodel.module.modellist.work

import android.os.Bundle
import android.view.View
import com.rentetia.modulemodel.module.minestorage.upload.mvpcontract.ProcessInfoBean
import unnamed.ModelImagePresenter
import unnamed.ResultCallback2

/**
 * 图片上传列表，继承自WorkModelList，修改特定逻辑。
 * */
class ModelImageUploadedFragment : WorkModelListFragment() {

    private val imagePresenter: ModelImagePresenter by lazy {
        ModelImagePresenter()
    }

    private var processInfo: ProcessInfoBean? = null

    override fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        super.onDataLoaded(index, len, isRefresh, hasMore)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the parent's view setup, so the fetch starts again each time the view is
        // recreated.
        loadProcessInfo()
    }

    private fun loadProcessInfo() {
        imagePresenter.getProcessInfo(object : ResultCallback2<ProcessInfoBean> {
            override fun onSuccess(bean: ProcessInfoBean?) {
                processInfo = bean
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(isMyWork: Boolean, widgetId: String?, userId: Long): ModelImageUploadedFragment {
            val bundle = Bundle().apply {
                // No pageFrom is stored, so the parent falls back to its default of 1 and hides
                // the search bar.
                putBoolean("onlyMine", isMyWork)
                putLong("userId", userId)
                if (widgetId != null) {
                    putString("widgetId", widgetId)
                }
            }
            return ModelImageUploadedFragment().apply {
                arguments = bundle
            }
        }
    }
}
