/*
 * Keeps a language list from LanguageHelper and a selected index for a view. start loads the list
 * and sets the index from the current language; refresh reloads the list and asks the view to
 * redraw without changing the index.
 */
package unnamed

import com.rentetia.sdprinter.module.setting.bean.LanguageBean

class LanguageListPresenter(val rootView: SliceContract.V) : LanguageSelector {
    private val languages = arrayListOf<LanguageBean>()

    private var selectedIndex = 0

    fun reloadLanguages() {
        languages.clear()
        languages.addAll(LanguageHelper.getLanguageList())
    }

    /**
     * Returns the live backing list, so callers holding it see later reloads.
     */
    override fun getLanguages(): List<LanguageBean> = languages

    override fun getSelectedIndex(): Int = selectedIndex

    override fun setSelectedIndex(position: Int) {
        selectedIndex = position
    }

    override fun refresh() {
        reloadLanguages()
        rootView.refreshUi()
    }

    override fun start() {
        reloadLanguages()
        selectedIndex = LanguageHelper.getCurrentIndex(languages)
    }

    override fun onDetach() {}
}
