/*
 * A suspending step that switches to the main dispatcher before running ErrorToastCoroutine, so
 * its UI calls run on the main thread.
 */
package com.rentetia.modulemodel.module.editgroup

import unnamed.CoroutineLauncher
import kotlinx.coroutines.Dispatchers

class ErrorNotifyCoroutine(private val fragment: EditModelDescFragment) {
    suspend fun run(){
        CoroutineLauncher.withContext(Dispatchers.Main){
            ErrorToastCoroutine(fragment).run()
        }
    }
}
