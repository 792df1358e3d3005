package com.rentetia.modulemodel.module.editgroup

import unnamed.CoroutineLauncher
import unnamed.cg5

/**
 * Runs the error toast inside withContext(cg5.c()) before returning.
 */
class ErrorNotifyCoroutine(private val fragment: EditModelDescFragment) {
    suspend fun run(){
        CoroutineLauncher.withContext(cg5.c()){
            ErrorToastCoroutine(fragment).run()
        }
    }
}
