package unnamed

import androidx.fragment.app.Fragment
import com.rentetia.modulecloudslice.module.gocde.list.devices.GCodeListFragment

/** The slice page of the download centre: the G-code list. */
object PostDownloadTabs {
    fun createFragment(): Fragment = GCodeListFragment.newInstance()
}
