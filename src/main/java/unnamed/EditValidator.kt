/*
 * View contract that decides whether an edit string, which may be null, is valid.
 */
package unnamed

interface EditValidator : BaseView2 {
    fun validateEdit(editStr: String?): Boolean
}
