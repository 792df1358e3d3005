/*
 * Narrows BaseCheckable so implementing presenters report canSelect as false by default.
 */
package unnamed

interface CheckablePresenter<Item : IItem<*>> : BaseCheckable<Item> {
    override val canSelect: Boolean
        get() = false
}
