/*
 * Forwards any click on the span to the LinkListener, ignoring the clicked view.
 */
package unnamed

import android.text.style.ClickableSpan
import android.view.View

class LinkClickableSpan(private val link: LinkListener) : ClickableSpan() {
    override fun onClick(widget: View) {
        link.onClick()
    }
}
