package unnamed

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.libdb.bean.ModelFileDBEntity

/** The list of model files being uploaded in the background, and its presenter. */
interface ModelUploadManagerContract {

    interface View {
        /** [len] rows from [index] were loaded. */
        fun refreshItems(index: Int, len: Int, isRefresh: Boolean)

        /** The row at [pos] changed its state. */
        fun notifyItemUpdated(pos: Int)

        fun notifyItemRemoved(pos: Int)

        fun viewContext(): Context?
    }

    interface Presenter : BasePresenter<ModelFileDBEntity>, DefaultLifecycleObserver {
        fun start()

        fun getDataList(): MutableList<ModelFileDBEntity>

        /** Restarts a finished, paused or failed upload; pauses a running one. */
        fun onModelAction(model: ModelFileDBEntity)

        fun cancelUpload(model: ModelFileDBEntity)
    }
}
