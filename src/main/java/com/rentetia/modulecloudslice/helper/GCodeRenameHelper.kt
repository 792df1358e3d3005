/*
 * Renames a G-code file through a reusable dialog and CloudSliceRepository.saveGcodeInfo,
 * reporting loading, success and errors to an OperationListener. showRenameDialog lets the user
 * edit only the base name, then renameModel sends the id and the new name, with the original
 * extension, to postGcodeInfo. release clears pending requests and closes the dialog.
 */
package com.rentetia.modulecloudslice.helper

import android.app.Activity
import android.view.View
import com.rentetia.baselibrary.R
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import unnamed.CloudSliceRepository
import unnamed.GcodeFileTypes
import unnamed.LazyClickListener
import unnamed.RenameDialog
import unnamed.ResultCallback2

class GCodeRenameHelper(val listener: OperationListener?) {
    interface OperationListener{
        fun showLoading()
        fun hideLoading()
        fun onSuccess(gCodeInfo: GcodeInfoBean)
        fun onError(msg: Any?)
    }
    private val presenter = CloudSliceRepository()
    private var dialog: RenameDialog?=null

    fun postGcodeInfo(params: HashMap<String, Any?>){
        listener?.showLoading()
        presenter.saveGcodeInfo(params,object : ResultCallback2<GcodeInfoBean?>{
            override fun onFailure(code: Int, msg: String?, t: Throwable?) {
                listener?.hideLoading()
                // Only a null message is replaced by the resource id; an empty one, such as the
                // one sent for a null result, is forwarded unchanged.
                listener?.onError(if(msg == null)R.string.matisse_save_fail else msg)
            }

            override fun onSuccess(t: GcodeInfoBean?) {
                listener?.hideLoading()
                if (t != null) {
                    listener?.onSuccess(t)
                }else{
                    onFailure(0,"",null)
                }
            }
        })
    }

    fun renameModel(bean: GcodeSimpleBean,name: String) {
        val params = HashMap<String, Any?>()
        params["name"] = name
        params["id"] = bean.id
        postGcodeInfo(params)
    }
    fun release() {
        presenter.clearDisposables()
        dialog?.dismiss()
    }
    /**
     * The dialog is created once and reused; its text and confirm listener are reset on every call
     * so that it acts on the bean passed last.
     */
    fun showRenameDialog(gCodeInfoBean: GcodeSimpleBean,context: Activity){
        if(dialog == null){
            dialog = RenameDialog(context)
        }
        val name = gCodeInfoBean.getName()
        // Example: a name ending in extension E is shown without E, and confirming input X sends X
        // followed by E, so the extension cannot be changed here.
        val suffix = GcodeFileTypes.getExtension(name)
        dialog?.setInputText(GcodeFileTypes.stripExtension(name))
        dialog?.setOnConfirmClickListener(object : LazyClickListener{
            override fun onLazyClick(v: View) {
                val input = dialog?.getInputText()
                // Blank input reports an error through the listener and leaves the dialog open.
                if (input.isNullOrBlank()) {
                    listener?.onError(R.string.m_cs_text_tips_name_not_empty)
                    return
                }
                dialog?.dismiss()
                renameModel(gCodeInfoBean, "$input${suffix}")
            }
        })
        dialog?.show()
    }
}
