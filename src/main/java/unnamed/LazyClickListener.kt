/*
 * Click listener that forwards a click to onLazyClick only for a non-null view that
 * AntiShakeUtils.canTrigger allows, logging the click time and the view's resource entry name
 * first.
 */
package unnamed

import android.view.View
import com.rentetia.libutils.LogUtils

interface LazyClickListener : View.OnClickListener {
    fun onLazyClick(v: View)

    override fun onClick(v: View?) {
        if (v != null && AntiShakeUtils.canTrigger(v)) {
            try {
                val time = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy.MM.dd HH:mm:ss")
                // getResourceEntryName throws for a view whose id has no resource entry. The empty
                // catch makes sure a logging failure never stops onLazyClick from running.
                val viewTag = v.resources.getResourceEntryName(v.id)
                LogUtils.e("Click_Time:" + time + "___View:" + viewTag)
            } catch (_: Exception) {
            }

            onLazyClick(v)
        }
    }
}
