package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.rentetia.moduledevices.R

/** The "box not found" help shown when no device is known: the page's content, built once. */
class NotFoundContentView(context: Context) {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.m_devices_activity_net_not_found, null)

    fun getView(): View = view
}
