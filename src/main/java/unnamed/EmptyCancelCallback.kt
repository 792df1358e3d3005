/*
 * No-op prompt callback; cancel and confirm both do nothing.
 */
package unnamed

object EmptyCancelCallback : ConfirmPrompt.CancelCallback {

    override fun cancel() {}

    override fun confirm() {}

}
