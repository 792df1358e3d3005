package unnamed

import androidx.fragment.app.Fragment
import com.rentetia.modulemodel.module.download.DownGroupListFragment

/** The models page of the download centre: the downloaded model groups. */
object ModelDownloadTabs {
    fun createFragment(): Fragment = DownGroupListFragment.newInstance()
}
