/*
 * Applies the result of an import on the main thread. A null path shows the failure toast; any
 * other path is stored in the fragment's view model.
 */
package com.rentetia.modulemodel.module.editgroup

import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.model.R

class ImportResultCoroutine(private val gifPath: String?,private val fragment: EditModelDescFragment,private val requestCode:Int) {
    fun run(){
        if(gifPath == null){
            fragment.showToast(fragment.getString(R.string.e_model_create_text_fail))
            fragment.gifProgressDialog?.dismiss()
        }else{
            // The dialog is dismissed in both branches, before the view model is updated.
            fragment.gifProgressDialog?.dismiss()
            // Request code 1113 stores a single picture through setPicture; any other code appends
            // a one-element list.
            if(requestCode == 1113){
                fragment.fragmentViewModel.setPicture(PictureInfoBean(null, gifPath))
            }else{
                fragment.fragmentViewModel.appendPictures(arrayListOf(PictureInfoBean(null, gifPath)))
            }
        }
    }
}
