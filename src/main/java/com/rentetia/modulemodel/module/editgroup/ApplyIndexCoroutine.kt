/*
 * Passes one progress index to the fragment's updateGifProgress; ImportUriCoroutine runs it on the
 * main dispatcher.
 */
package com.rentetia.modulemodel.module.editgroup

class ApplyIndexCoroutine(private val fragment: EditModelDescFragment,private val index:Int) {
    fun run(){
        fragment.updateGifProgress(index)
    }
}
