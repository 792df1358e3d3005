package unnamed

import com.rentetia.libdb.bean.ModelFileInfoBean
import org.greenrobot.eventbus.EventBus

/** Events of a file pick: the end of its saving step, with the files that could not be added. */
object PickFileEventBus {
    fun stopSaveIndicatorEvent(failedFiles: ArrayList<ModelFileInfoBean>) {
        EventBus.getDefault().post(failedFiles)
    }
}
