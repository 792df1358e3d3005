package unnamed

import com.rentetia.libutils.language.LanguageBean

class LanguageListPresenter(val rootView: SliceContract) : LanguageSelector {
    private val languages = arrayListOf<LanguageBean>()

    private var selectedIndex = 0

    fun reloadLanguages() {
        languages.clear()
        languages.addAll(LanguageRepository.getLanguageList(AppConfig2.appContext))
    }

    /**
     * Returns the live list, so callers see later reloads.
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
        // Only start recomputes the selection; refresh reloads but keeps the current index.
        selectedIndex = LanguageRepository.findSelectedIndex(languages)
    }

    override fun onDetach() {}
}
