/*
 * Groups a view contract that adds a UI refresh to BaseView3.
 */
package unnamed

interface SliceContract {

    interface V : BaseView3<LanguageSelector> {

        fun refreshUi()
    }
}
