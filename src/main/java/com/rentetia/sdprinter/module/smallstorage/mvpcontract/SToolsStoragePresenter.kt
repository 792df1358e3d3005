/*
 * Builds a list of locally stored small tools when started, keeping only entries that have a
 * playItem. The list is rebuilt on every start, and destroy holds nothing to release.
 */
package com.rentetia.sdprinter.module.smallstorage.mvpcontract

import com.rentetia.baselibrary.model.bean.SmallToolsBean
import unnamed.SToolsStorageContract
import unnamed.SmallToolsRepository

class SToolsStoragePresenter(private val view: SToolsStorageContract.View) :
    SToolsStorageContract.Presenter {

    private val tools = ArrayList<SmallToolsBean>()

    override fun start() {
        loadTools()
    }

    override fun destroy() {}

    private fun loadTools() {
        // Clearing first stops a repeated start from duplicating entries.
        tools.clear()
        SmallToolsRepository.getLocalTools().forEach {
            if (it.playItem != null) {
                tools.add(it)
            }
        }
    }
}
