package unnamed

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxNetPageFrom
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.net.BoxNetworkFragment

/**
 * Opens the network settings of a box, telling that page where the user came from.
 */
class BoxNetNavigator(private val from: BoxNetPageFrom) {

    /** Started from [fragment] when given, else from [activity]. */
    fun navigate(activity: Activity, fragment: Fragment?, box: DeviceBoxInfoBean) {
        val bundle = Bundle().apply {
            putSerializable("boxInfo", box)
            putInt("pageFrom", from.v)
        }
        if (fragment != null) {
            CommonActivity.startFromFragment(fragment, R.string.m_devices_title_network_settings, BoxNetworkFragment::class.java, bundle, 0, true)
        } else {
            CommonActivity.startFromActivity(activity, R.string.m_devices_title_network_settings, BoxNetworkFragment::class.java, bundle, 0, true)
        }
    }

    /** Nothing is held between navigations. */
    fun release() {}
}
