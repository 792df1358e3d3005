package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.rentetia.moduleaide.R

/** Opens the app's page in the store, where the user can rate the app ("send flowers"). */
class FlowerPageLauncher(private val activity: Activity) {

    fun launch() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.show(R.string.m_aide_tips_open_market)
        }
    }
}
