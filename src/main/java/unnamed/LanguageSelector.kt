package unnamed

import com.rentetia.sdprinter.module.setting.bean.LanguageBean

/** Presenter of the language list: the languages offered and which one is picked. */
interface LanguageSelector : BasePresenter<LanguageBean> {
    fun getLanguages(): List<LanguageBean>

    fun getSelectedIndex(): Int

    fun setSelectedIndex(position: Int)

    fun start()

    fun onDetach()
}
