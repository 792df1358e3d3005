/*
 * Holds the list of languages from LanguageHelper and the index of the selected one. start fills
 * the list and takes the selection from LanguageHelper's current index. refresh refills the list
 * and then asks the view to redraw. dataList exposes the same list object, so it changes in place
 * on each reload.
 */
package com.rentetia.sdprinter.module.setting.mvpcontract

import com.rentetia.sdprinter.module.setting.bean.LanguageBean
import unnamed.LanguageContract
import unnamed.LanguageHelper

class LanguagePresenter(rootView: LanguageContract.View) : LanguageContract.Presenter{
    private val view = rootView

    private val languageList = ArrayList<LanguageBean>()
    private var selectedIndex = 0

    override val dataList: List<LanguageBean>
        get() = languageList

    override var selectedItem: Int
        get() = selectedIndex
        set(value) {
            selectedIndex = value
        }

    override fun start() {
        loadLanguages()
        selectedIndex = LanguageHelper.getCurrentIndex(languageList)
    }

    override fun loadMore() {

    }

    override fun refresh() {
        loadLanguages()

        view.notifyDataChanged()
    }

    private fun loadLanguages() {
        // Clearing first keeps repeated loads from appending duplicate entries.
        languageList.clear()
        languageList.addAll(LanguageHelper.getLanguageList())
    }
}
